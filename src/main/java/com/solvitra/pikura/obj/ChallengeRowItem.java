/*
 * Models one challenge row of the feed, a ChallengeFeedRowItem that can share a list with other
 * row kinds. A row can be built field by field, by copying each of the twelve values of a
 * ChallengeFeedResponseItem, or from an id alone. equals and hashCode depend only on idChallenge.
 * A row's identity in collections therefore survives changes to its description, counts or photos.
 */
package com.solvitra.pikura.obj;

import java.util.Date;
import java.util.List;

public class ChallengeRowItem extends ChallengeFeedRowItem {
	private long idChallenge;
	private long idCreator;
	private String description;
	private Date creationDate;
	private Date limitDate;
	private String userName;
	private String creatorProfileSrc;
	private boolean favourite;
	private int numPhotos;
	/**
	 * Holds whatever list was given, with no check that it has five or fewer entries.
	 */
	private List<SimplePhotoResponseItem> fiveLastPhotos;
	private int priority;
	private int idCategory;

	public ChallengeRowItem() {
	}

	public ChallengeRowItem(long idChallenge, long idCreator,
			String description, Date creationDate, Date limitDate,
			String userName, String creatorProfileSrc, boolean favourite,
			int numPhotos, List<SimplePhotoResponseItem> fiveLastPhotos, int priority, int idCategory) {
		this.idChallenge = idChallenge;
		this.idCreator = idCreator;
		this.description = description;
		this.creationDate = creationDate;
		this.limitDate = limitDate;
		this.userName = userName;
		this.creatorProfileSrc = creatorProfileSrc;
		this.favourite = favourite;
		this.numPhotos = numPhotos;
		this.fiveLastPhotos = fiveLastPhotos;
		this.priority = priority;
		this.idCategory = idCategory;
	}
	
	/**
	 * Copies each field through the item's getters. The dates and the photo list are stored as the
	 * references the getters return, with no copy made here. A null argument fails with
	 * NullPointerException on the first getter call.
	 */
	public ChallengeRowItem(ChallengeFeedResponseItem challengeFeedResponseItem) {
		this.idChallenge = challengeFeedResponseItem.getIdChallenge();
		this.idCreator = challengeFeedResponseItem.getIdCreator();
		this.description = challengeFeedResponseItem.getDescription();
		this.creationDate = challengeFeedResponseItem.getCreationDate();
		this.limitDate = challengeFeedResponseItem.getLimitDate();
		this.userName = challengeFeedResponseItem.getUserName();
		this.creatorProfileSrc = challengeFeedResponseItem.getCreatorProfileSrc();
		this.favourite = challengeFeedResponseItem.isFavourite();
		this.numPhotos = challengeFeedResponseItem.getNumPhotos();
		this.fiveLastPhotos = challengeFeedResponseItem.getFiveLastPhotos();
		this.priority = challengeFeedResponseItem.getPriority();
		this.idCategory = challengeFeedResponseItem.getIdCategory();
	}
	
	/**
	 * Builds a key-only row: every other field keeps its default of 0, null or false. Even so,
	 * equals matches it against any row with the same idChallenge.
	 */
	public ChallengeRowItem (long idChallenge) {
		this.idChallenge = idChallenge;
	}

	public long getIdChallenge() {
		return idChallenge;
	}

	public void setIdChallenge(long idChallenge) {
		this.idChallenge = idChallenge;
	}

	public long getIdCreator() {
		return idCreator;
	}

	public void setIdCreator(long idCreator) {
		this.idCreator = idCreator;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(Date limitDate) {
		this.limitDate = limitDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreatorProfileSrc() {
		return creatorProfileSrc;
	}

	public void setCreatorProfileSrc(String creatorProfileSrc) {
		this.creatorProfileSrc = creatorProfileSrc;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public List<SimplePhotoResponseItem> getFiveLastPhotos() {
		return fiveLastPhotos;
	}

	public void setFiveLastPhotos(List<SimplePhotoResponseItem> fiveLastPhotos) {
		this.fiveLastPhotos = fiveLastPhotos;
	}

	public int getNumPhotos() {
		return numPhotos;
	}

	public void setNumPhotos(int numPhotos) {
		this.numPhotos = numPhotos;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}	

	public int getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(int idCategory) {
		this.idCategory = idCategory;
	}	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison stops rows of other ChallengeFeedRowItem kinds, and subclasses,
		// from ever equalling a challenge row.
		if (getClass() != obj.getClass())
			return false;
		ChallengeRowItem other = (ChallengeRowItem) obj;
		// Only the id is compared, so two rows with equal ids but different descriptions or photo
		// counts count as equal.
		if (idChallenge != other.idChallenge)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same XOR fold of the high and low 32 bits as Long.hashCode, so equal ids always
		// give equal hashes, as hash-based sets need. For example, idChallenge 8589934594
		// (2·2^32+2) gives 2 XOR 2 = 0.
		return (int) (idChallenge ^ (idChallenge >>> 32));
	}
}

/*
 * Keeps one challenge's data exactly as received, with no checks or derived values. The empty
 * constructor leaves every field at its default for filling outside the constructors, while the
 * other stores all twelve arguments. Only fiveLastPhotos has a setter, so it is the one field that
 * can change after construction. The getters hand back the stored Date and List objects
 * themselves, so a change to them changes this item too.
 */
package com.solvitra.pikura.obj;

import java.util.Date;
import java.util.List;

/**
 * A challenge of a feed reply, with its creator and its last photos. Twin of ChallengeRowItem,
 * which copies every field from it.
 */
public class ChallengeFeedResponseItem extends PikuraResponse {
	private long idChallenge;
	private long idCreator;
	private String description;
	private Date creationDate;
	private Date limitDate;
	private String userName;
	private String creatorProfileSrc;
	private boolean favourite;
	private int numPhotos;
	private List<SimplePhotoResponseItem> fiveLastPhotos;
	private int priority;
	private int idCategory;

	/**
	 * Leaves ids, counts, priority and category at 0, favourite false, and the strings, dates and
	 * photo list null.
	 */
	public ChallengeFeedResponseItem() {
	};

	/**
	 * Each argument is stored as given; null dates, strings or list are kept as null.
	 */
	public ChallengeFeedResponseItem(long idChallenge, long idCreator,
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

	public long getIdChallenge() {
		return idChallenge;
	}

	public long getIdCreator() {
		return idCreator;
	}

	public String getDescription() {
		return description;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getLimitDate() {
		return limitDate;
	}

	public String getUserName() {
		return userName;
	}

	public String getCreatorProfileSrc() {
		return creatorProfileSrc;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public int getNumPhotos() {
		return numPhotos;
	}

	public List<SimplePhotoResponseItem> getFiveLastPhotos() {
		return fiveLastPhotos;
	}

	/**
	 * The given list is kept by reference, so later edits by the caller show here.
	 */
	public void setFiveLastPhotos(List<SimplePhotoResponseItem> fiveLastPhotos) {
		this.fiveLastPhotos = fiveLastPhotos;
	}

	public int getPriority() {
		return priority;
	}

	public int getIdCategory() {
		return idCategory;
	}

}

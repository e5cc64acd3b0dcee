/*
 * Carries one photo entry with its owner's id, name and profile picture source, its like and
 * comment counts, and two flags, hasWon and alreadyLiked. Equality and hashing use idPhoto alone.
 * Two items for the same photo with different counts are therefore treated as the same element in
 * lists and hash-based sets.
 */
package com.solvitra.pikura.obj;

public class ChallengePhotoResponseItem extends PikuraResponse {
	private long idChallenge;
	private long idPhoto;
	private long idUser;
	private String userName;
	private String profilePhotoSrc;
	private String srcPhoto;
	private int likes;
	private int numComments;
	private boolean hasWon;
	private boolean alreadyLiked;

	public ChallengePhotoResponseItem() {
	};

	public ChallengePhotoResponseItem(long idChallenge, long idPhoto,	long idUser, String userName, String profilePhotoSrc, String srcPhoto, int likes, int numComments, boolean hasWon, boolean alreadyLiked) {
		this.idChallenge = idChallenge;
		this.idPhoto = idPhoto;
		this.idUser = idUser;
		this.userName = userName;
		this.profilePhotoSrc = profilePhotoSrc;
		this.srcPhoto = srcPhoto;
		this.likes = likes;
		this.numComments = numComments;
		this.hasWon = hasWon;
		this.alreadyLiked = alreadyLiked;
	}
	
	/**
	 * Fills only idPhoto, leaving the other numbers at 0, the strings null and the flags false.
	 * Because equals compares idPhoto alone, such an item still matches a fully built one with the
	 * same id, for example in indexOf or remove.
	 */
	public ChallengePhotoResponseItem (long idPhoto) {
		this.idPhoto = idPhoto;
	}

	public long getIdChallenge() {
		return idChallenge;
	}

	public void setIdChallenge(long idChallenge) {
		this.idChallenge = idChallenge;
	}

	public long getIdPhoto() {
		return idPhoto;
	}

	public void setIdPhoto(long idPhoto) {
		this.idPhoto = idPhoto;
	}

	public long getIdUser() {
		return idUser;
	}

	public void setIdUser(long idUser) {
		this.idUser = idUser;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProfilePhotoSrc() {
		return profilePhotoSrc;
	}

	public void setProfilePhotoSrc(String profilePhotoSrc) {
		this.profilePhotoSrc = profilePhotoSrc;
	}

	public String getSrcPhoto() {
		return srcPhoto;
	}

	public void setSrcPhoto(String srcPhoto) {
		this.srcPhoto = srcPhoto;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public boolean isHasWon() {
		return hasWon;
	}

	public void setHasWon(boolean hasWon) {
		this.hasWon = hasWon;
	}

	public int getNumComments() {
		return numComments;
	}

	public void setNumComments(int numComments) {
		this.numComments = numComments;
	}	

	public boolean isAlreadyLiked() {
		return alreadyLiked;
	}

	public void setAlreadyLiked(boolean alreadyLiked) {
		this.alreadyLiked = alreadyLiked;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match rather than using instanceof, so a subclass instance never
		// equals an item of this type.
		if (getClass() != obj.getClass())
			return false;
		ChallengePhotoResponseItem other = (ChallengePhotoResponseItem) obj;
		if (idPhoto != other.idPhoto)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves, which keeps it
		// consistent with equals. For example, id 4294967297 has halves 1 and 1, giving hash 0.
		return (int) (idPhoto ^ (idPhoto >>> 32));
	}
}

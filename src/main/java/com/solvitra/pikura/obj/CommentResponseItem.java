/*
 * Holds one comment's text together with the id, name and profile picture source of its user. Its
 * identity is taken from idComment alone.
 */
package com.solvitra.pikura.obj;

public class CommentResponseItem extends PikuraResponse {
	private long idComment;
	private String comment;
	private long idUser;
	private String userName;
	private String profilePhotoSrc;

	public CommentResponseItem() {
	};

	public CommentResponseItem(long idComment, String comment, long idUser, String userName, String profilePhotoSrc) {
		this.idComment = idComment;
		this.comment = comment;
		this.idUser = idUser;
		this.userName = userName;
		this.profilePhotoSrc = profilePhotoSrc;
	}
	
	/**
	 * Sets only idComment, so the text and user fields stay null and idUser stays 0. That is
	 * enough for equals-based lookups, because only idComment is compared.
	 */
	public CommentResponseItem (long idComment) {
		this.idComment = idComment;
	}

	public long getIdComment() {
		return idComment;
	}

	public void setIdComment(long idComment) {
		this.idComment = idComment;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance with the same idComment still compares
		// unequal.
		if (getClass() != obj.getClass())
			return false;
		CommentResponseItem other = (CommentResponseItem) obj;
		if (idComment != other.idComment)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Returns the XOR of the id's upper and lower 32 bits, which is consistent with equals.
		// For example, id 5 gives 5 and id 2^32 gives 1.
		return (int) (idComment ^ (idComment >>> 32));
	}
}

/*
 * Holds one notification: its id and numeric type, the user, challenge and photo it refers to,
 * display text, a read status string and a date. Equality and hashing go by idNotification only. A
 * refreshed copy of the same notification therefore matches the older one in lists and hash-based
 * sets.
 */
package com.solvitra.pikura.obj;

import java.util.Date;

public class NotificationResponseItem extends PikuraResponse {
	/**
	 * These are the three values readStatus is meant to hold. Compare them with equals, because a
	 * status string built elsewhere need not be the same object as these constants.
	 */
	public static final String STATUS_UNSEEN = "UNSEEN";
	public static final String STATUS_SEEN_UNREAD = "SEEN_UNREAD";
	public static final String STATUS_READ = "READ";
	
	private long idNotification;
	/**
	 * A plain int with no range check; this class defines no named values for it.
	 */
	private int type;
	private long idUser;
	private long idChallenge;
	private long idPhoto;
	private String srcPhoto;
	private String description;
	private String customTitle;
	/**
	 * The setter and the constructor accept any string, null included, without checking it against
	 * the three STATUS_ constants.
	 */
	private String readStatus;
	/**
	 * Stored by reference, and Date is mutable, so changing the passed object changes this item's
	 * date.
	 */
	private Date date;

	public NotificationResponseItem() {
	};

	public NotificationResponseItem(long idNotification, int type, long idUser, long idChallenge, long idPhoto,
			String srcPhoto, String description, String customTitle, String readStatus, Date date) {
		this.idNotification = idNotification;
		this.type = type;
		this.idUser = idUser;
		this.idChallenge = idChallenge;
		this.idPhoto = idPhoto;
		this.srcPhoto = srcPhoto;
		this.description = description;
		this.customTitle = customTitle;
		this.readStatus = readStatus;
		this.date = date;
	}	

	public long getIdNotification() {
		return idNotification;
	}

	public void setIdNotification(long idNotification) {
		this.idNotification = idNotification;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getIdUser() {
		return idUser;
	}

	public void setIdUser(long idUser) {
		this.idUser = idUser;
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

	public String getSrcPhoto() {
		return srcPhoto;
	}

	public void setSrcPhoto(String srcPhoto) {
		this.srcPhoto = srcPhoto;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCustomTitle() {
		return customTitle;
	}

	public void setCustomTitle(String customTitle) {
		this.customTitle = customTitle;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NotificationResponseItem other = (NotificationResponseItem) obj;
		if (idNotification != other.idNotification)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id with XOR of its halves. For example, idNotification 4294967299
		// (2^32+3) gives 1 XOR 3 = 2.
		return (int) (idNotification ^ (idNotification >>> 32));
	}
}

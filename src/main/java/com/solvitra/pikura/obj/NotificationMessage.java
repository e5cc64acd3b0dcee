package com.solvitra.pikura.obj;

import java.util.Date;

/**
 * Payload of a push notification. Short twin of NotificationResponseItem: idN is the notification
 * id, idC the challenge id (the follower's user id for type 7), idP the photo id, photo the image
 * url, desc the text and title the custom title.
 */
public class NotificationMessage extends PikuraResponse {
	private long idN;
	private int type;
	private long idC;
	private long idP;
	private String photo;
	private String desc;
	private String title;
	private Date date;

	public NotificationMessage() {
	};

	public long getIdN() {
		return idN;
	}

	public int getType() {
		return type;
	}

	public long getIdC() {
		return idC;
	}

	public long getIdP() {
		return idP;
	}

	public String getPhoto() {
		return photo;
	}

	public String getDesc() {
		return desc;
	}

	public String getTitle() {
		return title;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Messages are equal when idN matches.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NotificationMessage other = (NotificationMessage) obj;
		if (idN != other.idN)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return (int) (idN ^ (idN >>> 32));
	}
}

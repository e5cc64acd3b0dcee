/*
 * Holds a user's id, name and photo source; the empty constructor leaves them 0 and null, and with
 * no setter they stay fixed after construction.
 */
package com.solvitra.pikura.obj;

/**
 * A minimal user reference: id, name and profile photo.
 */
public class SimpleUserResponseItem extends PikuraResponse {
	private long idUser;
	private String name;
	private String srcPhoto;

	public SimpleUserResponseItem() {
	};

	public SimpleUserResponseItem(long idUser, String name, String srcPhoto) {
		this.idUser = idUser;
		this.name = name;
		this.srcPhoto = srcPhoto;
	}

	public long getIdUser() {
		return idUser;
	}

	public String getName() {
		return name;
	}

	public String getSrcPhoto() {
		return srcPhoto;
	}
}

/*
 * Carries two photo ids: the photo acted on and the winning photo.
 */
package com.solvitra.pikura.obj;

public class LikePhotoResponse extends PikuraResponse {
	/**
	 * Sentinel value for idWinningPhoto. The no-argument constructor leaves that field at 0, not
	 * at this value, so it must be set explicitly.
	 */
	public static final int UNKNOWN_WINNER = -1;
	
	private long idPhoto;
	private long idWinningPhoto;

	public LikePhotoResponse() {
	};

	public LikePhotoResponse(long idPhoto, long idWinningPhoto) {
		this.idPhoto = idPhoto;
		this.idWinningPhoto = idWinningPhoto;
	}

	public long getIdPhoto() {
		return idPhoto;
	}

	public void setIdPhoto(long idPhoto) {
		this.idPhoto = idPhoto;
	}

	public long getIdWinningPhoto() {
		return idWinningPhoto;
	}

	public void setIdWinningPhoto(long idWinningPhoto) {
		this.idWinningPhoto = idWinningPhoto;
	}
}

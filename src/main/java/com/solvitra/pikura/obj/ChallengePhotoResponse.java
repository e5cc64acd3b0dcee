/*
 * Wraps a list of ChallengePhotoResponseItem objects as one response.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class ChallengePhotoResponse extends PikuraResponse {
	private ArrayList<ChallengePhotoResponseItem> photos;

	public ChallengePhotoResponse() {
		// The list is empty by default, so callers can iterate without a null check. The other
		// constructor and setPhotos store the caller's own list, null included.
		this.photos = new ArrayList<ChallengePhotoResponseItem>();
	}

	public ChallengePhotoResponse(ArrayList<ChallengePhotoResponseItem> photos) {
		this.photos = photos;
	}

	public ArrayList<ChallengePhotoResponseItem> getPhotos() {
		return this.photos;
	}

	public void setPhotos(ArrayList<ChallengePhotoResponseItem> photos) {
		this.photos = photos;
	}
}

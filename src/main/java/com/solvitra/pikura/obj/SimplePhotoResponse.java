package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class SimplePhotoResponse extends PikuraResponse {
	private ArrayList<SimplePhotoResponseItem> photos;

	public SimplePhotoResponse() {
		this.photos = new ArrayList<SimplePhotoResponseItem>();
	}

	public SimplePhotoResponse(ArrayList<SimplePhotoResponseItem> photos) {
		this.photos = photos;
	}

	public ArrayList<SimplePhotoResponseItem> getPhotos() {
		return this.photos;
	}

	public void setPhotos(ArrayList<SimplePhotoResponseItem> photos) {
		this.photos = photos;
	}
}

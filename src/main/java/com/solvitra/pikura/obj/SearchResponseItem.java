package com.solvitra.pikura.obj;

/**
 * One search result. resultType 1 is a user, 2 a challenge. num is the count shown beside it.
 */
public class SearchResponseItem extends PikuraResponse {
	private short resultType;
	private long id;
	private String description;
	private String imageSrc;
	private int num;

	public SearchResponseItem() {
	};

	public SearchResponseItem(short resultType, long id, String description, String imageSrc, int num) {
		this.resultType = resultType;
		this.id = id;
		this.description = description;
		this.imageSrc = imageSrc;
		this.num = num;
	}

	public short getResultType() {
		return resultType;
	}

	public long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public int getNum() {
		return num;
	}
}

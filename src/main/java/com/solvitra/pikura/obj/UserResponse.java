/*
 * Holds one user's profile data as plain fields with getters and setters: name, photo source,
 * three counts, shutter points and whether the user is already followed.
 */
package com.solvitra.pikura.obj;

/**
 * Class to parse a user's profile response
 * 
 */
public class UserResponse extends PikuraResponse {
	private String name;
	private String profilePhotoSrc;
	private int won;
	private int followers;
	private int following;
	private int shutterPoints;
	private boolean alreadyFollowed;

	/**
	 * Leaves every field at its Java default: null strings, zero counts and false for
	 * alreadyFollowed, so it can be filled through the setters.
	 */
	public UserResponse() {

	}

	/**
	 * Sets every field at once; values are stored as given, with no range check on the counts.
	 */
	public UserResponse(String name, String profilePhotoSrc, int won, int followers, int following, int shutterPoints,
			boolean alreadyFollowed) {
		super();
		this.name = name;
		this.profilePhotoSrc = profilePhotoSrc;
		this.won = won;
		this.followers = followers;
		this.following = following;
		this.shutterPoints = shutterPoints;
		this.alreadyFollowed = alreadyFollowed;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfilePhotoSrc() {
		return profilePhotoSrc;
	}

	public void setProfilePhotoSrc(String profilePhotoSrc) {
		this.profilePhotoSrc = profilePhotoSrc;
	}

	public int getWon() {
		return won;
	}

	public void setWon(int won) {
		this.won = won;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public int getShutterPoints() {
		return shutterPoints;
	}

	public void setShutterPoints(int shutterPoints) {
		this.shutterPoints = shutterPoints;
	}

	public boolean isAlreadyFollowed() {
		return alreadyFollowed;
	}

	public void setAlreadyFollowed(boolean alreadyFollowed) {
		this.alreadyFollowed = alreadyFollowed;
	}

}

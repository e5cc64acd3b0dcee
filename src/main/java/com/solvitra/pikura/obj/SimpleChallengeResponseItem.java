/*
 * Holds a short challenge record of id, description and photo count, compared and hashed by
 * idChallenge only.
 */
package com.solvitra.pikura.obj;

public class SimpleChallengeResponseItem extends  PikuraResponse {
	private long idChallenge;
	private String description;
	private int numPhotos;

	/**
	 * Leaves idChallenge at 0, so all items built this way and not yet given an id compare equal.
	 */
	public SimpleChallengeResponseItem() {
	};
	
	public SimpleChallengeResponseItem(long idChallenge, String description, int numPhotos) {
		this.idChallenge = idChallenge;
		this.description = description;
		this.numPhotos = numPhotos;
	}

	public long getIdChallenge() {
		return idChallenge;
	}

	public void setIdChallenge(long idChallenge) {
		this.idChallenge = idChallenge;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNumPhotos() {
		return numPhotos;
	}

	public void setNumPhotos(int numPhotos) {
		this.numPhotos = numPhotos;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SimpleChallengeResponseItem other = (SimpleChallengeResponseItem) obj;
		if (idChallenge != other.idChallenge)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Returns the XOR of the upper and lower 32 bits of the id. For example, id 3 hashes to 3,
		// and id 4294967299 (2^32+3) gives 1 XOR 3 = 2.
		return (int) (idChallenge ^ (idChallenge >>> 32));
	}
}

/*
 * Holds a photo's id and source string plus a challenge id, with equality and hashing by idPhoto
 * alone.
 */
package com.solvitra.pikura.obj;

public class SimplePhotoResponseItem extends PikuraResponse {
	private long idPhoto;
	private String srcPhoto;
	private long idChallenge;

	public SimplePhotoResponseItem() {
	};

	public SimplePhotoResponseItem(long idPhoto, String srcPhoto, long idChallenge) {
		this.idPhoto = idPhoto;
		this.srcPhoto = srcPhoto;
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
	
	public long getIdChallenge() {
		return idChallenge;
	}

	public void setIdChallenge(long idChallenge) {
		this.idChallenge = idChallenge;
	}	

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SimplePhotoResponseItem other = (SimplePhotoResponseItem) obj;
		// idChallenge and srcPhoto are ignored, so the same photo id under two different challenge
		// ids still counts as equal.
		if (idPhoto != other.idPhoto)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Keeps to the rule of equals by hashing only idPhoto, folding its high 32 bits into its
		// low 32 bits with XOR.
		return (int) (idPhoto ^ (idPhoto >>> 32));
	}
}

/*
 * Bundles a request code with an optional sub-request code and a forced flag. The shorter
 * constructors fill in the missing parts with -1 and false.
 */
package com.solvitra.pikura.obj;

public class RequestInfo {
	private int requestCode;
	private int subRequestCode; //-1 when no sub-request is given
	/**
	 * Stays false unless the three-argument constructor or setForced sets it.
	 */
	private boolean forced;
	
	public RequestInfo(int requestCode) {
		this.requestCode = requestCode;
		this.subRequestCode = -1;
		this.forced = false;
	}
	
	public RequestInfo(int requestCode, int subRequestCode) {
		this.requestCode = requestCode;
		this.subRequestCode = subRequestCode;
		this.forced = false;
	}
	
	public RequestInfo(int requestCode, int subRequestCode, boolean forced) {
		this.requestCode = requestCode;
		this.subRequestCode = subRequestCode;
		this.forced = forced;
	}
	
	public int getRequestCode() {
		return this.requestCode;
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
	
	public int getSubRequestCode() {
		return this.subRequestCode;
	}
	
	/**
	 * Stores any int, including -1, which puts the object back in the no-sub-request state.
	 */
	public void setSubRequestCode(int subRequestCode) {
		this.subRequestCode = subRequestCode;
	}
	
	public boolean isForced() {
		return this.forced;
	}
	
	public void setForced(boolean forced) {
		this.forced = forced;
	}
}

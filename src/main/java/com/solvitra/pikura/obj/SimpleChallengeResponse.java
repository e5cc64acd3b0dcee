/*
 * Wraps a list of SimpleChallengeResponseItem objects as one response.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class SimpleChallengeResponse extends PikuraResponse {
	private ArrayList<SimpleChallengeResponseItem> challenges;

	public SimpleChallengeResponse() {
		// The list is empty by default, so getChallenges returns non-null. The other constructor
		// and setChallenges store the caller's list, which may be null.
		this.challenges = new ArrayList<SimpleChallengeResponseItem>();
	}

	public SimpleChallengeResponse(ArrayList<SimpleChallengeResponseItem> challenges) {
		this.challenges = challenges;
	}

	public ArrayList<SimpleChallengeResponseItem> getChallenges() {
		return challenges;
	}

	public void setChallenges(ArrayList<SimpleChallengeResponseItem> challenges) {
		this.challenges = challenges;
	}
}

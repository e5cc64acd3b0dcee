/*
 * Wraps a list of challenge feed items as one response object.
 */
package com.solvitra.pikura.obj;

import java.util.ArrayList;

public class ChallengeFeedResponse extends PikuraResponse {
	private ArrayList<ChallengeFeedResponseItem> challenges;

	public ChallengeFeedResponse() {
		// Starting with an empty list means getChallenges returns non-null unless null is passed
		// in later through the constructor or the setter.
		this.challenges = new ArrayList<ChallengeFeedResponseItem>();
	}

	public ChallengeFeedResponse(ArrayList<ChallengeFeedResponseItem> challenges) {
		this.challenges = challenges;
	}

	public ArrayList<ChallengeFeedResponseItem> getChallenges() {
		return challenges;
	}

	public void setChallenges(ArrayList<ChallengeFeedResponseItem> challenges) {
		this.challenges = challenges;
	}
}

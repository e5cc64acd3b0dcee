/*
 * Implemented by challenge feed screens so a challenge can be deleted by its id.
 */
package com.solvitra.pikura.fragments;

public interface ChallengeFeedFragment {
	public void deleteChallenge(long idChallenge);
}

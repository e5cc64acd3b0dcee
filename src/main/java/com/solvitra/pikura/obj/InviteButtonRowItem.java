package com.solvitra.pikura.obj;

/**
 * A feed row that carries no data, kept in the same list as ChallengeRowItem.
 */
public class InviteButtonRowItem extends ChallengeFeedRowItem {

	@Override
	public boolean equals(Object obj) {
		//Has no fields, so any two instances are equal
		return obj instanceof InviteButtonRowItem;
	}

	@Override
	public int hashCode() {
		// Equal to every other instance, so one value for all
		return 1;
	}
}

package com.solvitra.pikura.obj;

//A simple parent class to be able to create an ArrayList with both ChallengeRowItem and InviteButtonRowItem
public abstract class ChallengeFeedRowItem {
}

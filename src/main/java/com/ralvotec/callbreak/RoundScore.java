/*
 * Holds one round's bid and score for each of four seats (top, left, right and the local player)
 * as plain int properties, each read or replaced through its own getter and setter. Nothing here
 * checks values or links a bid to its score, so any rule that turns a bid into a score lives with
 * whoever calls these setters.
 */
package com.ralvotec.callbreak;

public class RoundScore {

    /**
     * Every score starts at 0, so a fresh object reads as a round with nothing scored yet.
     */
    private int topUserScore = 0, LeftuserScore = 0, RightuserScore = 0, Myscore = 0;
    /**
     * Bids sit beside the scores with the same seat naming; each setter replaces the stored value
     * and never adds to it.
     */
    private int topUserBid = 0, LeftuserBid = 0, RightuserBid = 0, MyBid = 0;

    public int getTopUserBid() {
        return topUserBid;
    }

    public void setTopUserBid(int topUserBid) {
        this.topUserBid = topUserBid;
    }

    public int getLeftuserBid() {
        return LeftuserBid;
    }

    public void setLeftuserBid(int leftuserBid) {
        LeftuserBid = leftuserBid;
    }

    public int getRightuserBid() {
        return RightuserBid;
    }

    public void setRightuserBid(int rightuserBid) {
        RightuserBid = rightuserBid;
    }

    public int getMyBid() {
        return MyBid;
    }

    public void setMyBid(int myBid) {
        MyBid = myBid;
    }

    public int getLeftuserScore() {
        return LeftuserScore;
    }

    public void setLeftuserScore(int leftuserScore) {
        LeftuserScore = leftuserScore;
    }

    public int getRightuserScore() {
        return RightuserScore;
    }

    public void setRightuserScore(int rightuserScore) {
        RightuserScore = rightuserScore;
    }

    public int getMyscore() {
        return Myscore;
    }

    public void setMyscore(int myscore) {
        Myscore = myscore;
    }

    public int getTopUserScore() {
        return topUserScore;
    }

    public void setTopUserScore(int topUserScore) {
        this.topUserScore = topUserScore;
    }
}

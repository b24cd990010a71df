/*
 * Shared game state and card-picking helpers for computer players in a four-seat trick game. Cards
 * are strings of the form color, dash, value; they are split on "-" to read the color and an
 * integer value from 2 to 14, and 14 is the value the ace helpers look for. The caller fills the
 * seat hands, uttarCards, uttarColor and hukamColor. Robot, built in a field initializer, then
 * reads this state and calls these helpers to choose a card. Color checks use String.contains, so
 * they match the color text anywhere in the card string.
 */
package com.ralvotec.callbreak.cardAi;

import com.ralvotec.callbreak.Playing;
import com.ralvotec.callbreak.utils.MyData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AiData {
    /**
     * Trump color: a card containing it outranks the lead color in findHighCardInChaal and in
     * Robot's turn rules.
     */
    public String hukamColor = "K";
    public int Myscore = 0, LeftScore = 0, RightScore = 0, TopScore = 0;
    public int MyBid = 0, LeftBid = 0, RightBid = 0, TopBid = 0;
    public boolean[] KAPATSEAT = new boolean[4];
    public boolean[] isAcePlayed = new boolean[4];

    public int leftImage = 0, rightImage = 0, topImage = 0;
    public String[] uttarText = {"S", "F", "L", "K"};
    /**
     * Card values in ascending order. getSortedCardByValue walks this array to sort, so a value
     * not listed here is dropped from sorted results.
     */
    public int[] cardValue = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    /**
     * Cards played in the current trick, in play order; index 0 is read as the lead card.
     */
    public ArrayList<String> uttarCards = new ArrayList<String>();
    /**
     * Lead color of the current trick; "N" is the same marker that hasHigherCardThanThis and
     * getHigherCardThanThis read as matching any color.
     */
    public String uttarColor = "N";
    public ArrayList<String> goneCardsArray = new ArrayList<String>();
    /**
     * Seat numbers in play order, from 1 to 2 to 3 to 4 and back to 1. Robot.getCard relies on
     * this order to work out a seat's position from StartIndex, the seat that led.
     */
    public int StartIndex = 1, MySeatIndex = 1, LeftSeatIndex = 2, TopSeatIndex = 3, RightSeatIndex = 4;
    public ArrayList<String> LeftArray = new ArrayList<String>();
    public ArrayList<String> TopArray = new ArrayList<String>();
    public ArrayList<String> RightArray = new ArrayList<String>();
    public ArrayList<String> MyArray = new ArrayList<String>();
    public Random random = new Random();
    public boolean isFirstTurn = true;
    public String myThrowedCard = "", leftThrowedCard = "", topThrowedCard = "", rightThrowedCard = "";


    public boolean hasAce(ArrayList<String> myList) {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains("14"))
                return true;
        }
        return false;
    }

    /**
     * Returns the first card containing "14", or the first card in the list when there is none, so
     * callers check hasAce first; an empty list throws.
     */
    public String getAce(ArrayList<String> myList) {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains("14"))
                return myList.get(i);
        }
        return myList.get(0);
    }

    /**
     * Only the local hand MyArray is checked against the lead color.
     */
    public boolean HasUttarColor() {
        for (int i = 0; i < MyArray.size(); i++) {
            if (MyArray.get(i).contains(uttarColor))
                return true;
        }
        return false;
    }

    public boolean hasAce(ArrayList<String> myList, String color) {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains(color) && myList.get(i).contains("14"))
                return true;
        }
        return false;
    }

    /**
     * Same fallback as the one-argument getAce: with no ace of that color it returns the list's
     * first card, whatever its color.
     */
    public String getAce(ArrayList<String> myList, String color) {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains(color) && myList.get(i).contains("14"))
                return myList.get(i);
        }
        return myList.get(0);
    }

    /**
     * Shuffles the caller's list in place before scanning, so among cards of equal lowest value a
     * random one wins; the strict < keeps the first minimum found after the shuffle. An empty list
     * throws IndexOutOfBoundsException.
     */
    public String getLowestCards(ArrayList<String> myList) {
        Collections.shuffle(myList);
        String str = myList.get(0);
        int value = getValue(str);
        for (int i = 0; i < myList.size(); i++) {
            if (getValue(myList.get(i)) < value) {
                str = myList.get(i);
                value = getValue(str);
            }
        }
        return str;
    }

    /**
     * Returns the lowest card of the given color, taking the earliest in list order on ties. With
     * no card of that color it falls back to the shuffling overall-lowest search, which reorders
     * myList.
     */
    public String getLowestCards(ArrayList<String> myList, String Color) {
        String str = myList.get(0);
        ArrayList<String> myColorList = new ArrayList<String>();
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains(Color)) {
                myColorList.add(myList.get(i));
            }
        }
        if (myColorList.size() == 0)
            return getLowestCards(myList);
        str = myColorList.get(0);
        int value = getValue(str);
        for (int i = 0; i < myColorList.size(); i++) {
            if (getValue(myColorList.get(i)) < value) {
                str = myColorList.get(i);
                value = getValue(str);
            }
        }
        return str;
    }

    /**
     * Parses the part after the dash; for example, a card ending in -12 gives 12. A string without
     * a dash throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    public int getValue(String card) {
        String[] temp = card.split("-");
        return Integer.parseInt(temp[1]);
    }

    public String getCardColor(String card) {
        String[] temp = card.split("-");
        return temp[0];
    }

    public boolean hasColorCard(ArrayList<String> myList, String color) {
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains(color)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if at least one card lacks the color, meaning the hand is not made of that color alone.
     */
    public boolean hasOtherThanColor(ArrayList<String> myList, String color) {
        for (int i = 0; i < myList.size(); i++) {
            if (!myList.get(i).contains(color)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the cards that do not contain Color and returns the lowest of them, with ties
     * broken at random by getLowestCards. If every card has that color, it returns the lowest of
     * the whole list, which shuffles myList.
     */
    public String getLowestCardOtherThanHukam(ArrayList<String> myList, String Color) {
        String str = myList.get(0);
        ArrayList<String> myColorList = new ArrayList<String>();
        for (int i = 0; i < myList.size(); i++) {
            if (!myList.get(i).contains(Color)) {
                myColorList.add(myList.get(i));
            }
        }
        if (myColorList.size() == 0)
            return getLowestCards(myList);
        return getLowestCards(myColorList);
    }

    /**
     * Returns the highest card of the color; the >= keeps the last of several equal values. With
     * no card of that color it returns the smallest card of the whole list instead, without
     * shuffling.
     */
    public String getHighestCard(ArrayList<String> myList, String Color) {
        String str = myList.get(0);
        ArrayList<String> myColorList = new ArrayList<String>();
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains(Color)) {
                myColorList.add(myList.get(i));
            }
        }
        if (myColorList.size() == 0)
            return getSmallestCardFromArray(myList);
        int value = getValue(myColorList.get(0));
        for (int i = 0; i < myColorList.size(); i++) {
            if (getValue(myColorList.get(i)) >= value) {
                value = getValue(myColorList.get(i));
                str = myColorList.get(i);
            }
        }
        return str;
    }

    /**
     * Given a trick, returns its highest trump if any trump was played, otherwise the highest card
     * of the color of index 0. Example: a lead of 9, then 13 of the same color, then a trump 3
     * gives the trump 3.
     */
    public String getHighestCardInChal(ArrayList<String> myList) {
        String str = myList.get(0);
        ArrayList<String> myColorList = new ArrayList<String>();
        ArrayList<String> myHukamColorList = new ArrayList<String>();
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).contains(hukamColor)) {
                myHukamColorList.add(myList.get(i));
            }

            if (myList.get(i).contains(getCardColor(myList.get(0)))) {
                myColorList.add(myList.get(i));
            }
        }

        if (myHukamColorList.size() != 0) {
            int value = getValue(myHukamColorList.get(0));
            for (int i = 0; i < myHukamColorList.size(); i++) {
                if (getValue(myHukamColorList.get(i)) >= value) {
                    value = getValue(myHukamColorList.get(i));
                    str = myHukamColorList.get(i);
                }
            }
            return str;
        }

        if (myColorList.size() == 0)
            return getSmallestCardFromArray(myList);
        int value = getValue(myColorList.get(0));
        for (int i = 0; i < myColorList.size(); i++) {
            if (getValue(myColorList.get(i)) >= value) {
                value = getValue(myColorList.get(i));
                str = myColorList.get(i);
            }
        }
        return str;
    }

    /**
     * Returns only a value, and 0 when no card has been played. Scanning starts from the lead
     * card's value, or from 0 when a trump has cut a non-trump lead, and raises it only for cards
     * of the compared color.
     */
    public int findHighCardInChaal() {
        String currentcolor = "N";
        int order = 0;
        if (uttarCards.size() >= 1) {
            String data[] = uttarCards.get(0).split("-");
            currentcolor = data[0];
            order = Integer.parseInt(data[1]);
        }
        // Example: with a lead value of 9 and a trump 4 played after it, order drops to 0, the
        // color switches to trump and the result is 4. With no trump played, later lead-color
        // cards of 12 and 7 give 12.
        if (isHukumCardInChaal() && !currentcolor.equals(hukamColor))
            order = 0;
        if (isHukumCardInChaal())
            currentcolor = hukamColor;

        for (int i = 1; i < uttarCards.size(); i++) {
            if (uttarCards.get(i).contains(currentcolor)) {
                String temp[] = uttarCards.get(i).split("-");
                int value = Integer.parseInt(temp[1]);
                if (value >= order) {
                    order = value;
                }
            }
        }
        return order;
    }

    /**
     * Returns the first-found minimum over the list, without shuffling; an empty list throws.
     */
    public String getSmallestCardFromArray(ArrayList<String> myList) {
        String card = myList.get(0);
        int value = getValue(myList.get(0));
        for (int i = 0; i < myList.size(); i++) {
            if (getValue(myList.get(i)) < value) {
                value = getValue(myList.get(i));
                card = myList.get(i);
            }
        }
        return card;
    }

    /**
     * With "N", any card of strictly greater value counts. With a color, only cards of that color
     * count, and an equal value also counts. Example: color cards 10 and 12 checked against "12"
     * give true.
     */
    public boolean hasHigherCardThanThis(ArrayList<String> myList, String colorGiven, String value) {
        if (colorGiven.equals("N")) {
            for (int i = 0; i < myList.size(); i++) {
                if (getValue(myList.get(i)) > Integer.valueOf(value))
                    return true;
            }
        } else {
            for (int i = 0; i < myList.size(); i++) {
                if (myList.get(i).contains(colorGiven))
                    if (getValue(myList.get(i)) >= Integer.valueOf(value))
                        return true;

            }
        }
        return false;
    }

    /**
     * Returns the lowest qualifying card, because candidates are sorted ascending first. Under a
     * color, a single card of that color is returned whatever its value, and several are scanned
     * for the first one at or above the value. If there are none, the loop does nothing and the
     * first card of myList comes back. Example: color cards 12, 10, 14 checked against "11" sort
     * to 10, 12, 14 and give 12.
     */
    public String getHigherCardThanThis(ArrayList<String> myList, String colorGiven, String value) {
        String card = myList.get(0);
        ArrayList<String> sortedArray;
        if (colorGiven.equals("N")) {

            sortedArray = getSortedCardByValue(myList);
            for (int i = 0; i < sortedArray.size(); i++) {
                if (getValue(sortedArray.get(i)) > Integer.valueOf(value))
                    return sortedArray.get(i);
            }
        } else {
            ArrayList<String> myColorList = new ArrayList<>();
            for (int i = 0; i < myList.size(); i++) {
                if (myList.get(i).contains(colorGiven))
                    myColorList.add(myList.get(i));
            }

            sortedArray = getSortedCardByValue(myColorList);
            if (sortedArray.size() == 1)
                return sortedArray.get(0);

            for (int i = 0; i < sortedArray.size(); i++) {
                if (getValue(sortedArray.get(i)) >= Integer.valueOf(value))
                    return sortedArray.get(i);
            }
        }

        return card;
    }

    /**
     * Bucket-style sort: for each value in cardValue, in ascending order, it appends every card
     * with that value, keeping input order among equal values. This makes 13 passes over the list.
     */
    private ArrayList<String> getSortedCardByValue(ArrayList<String> tempArray) {
        ArrayList<String> newCardArray = new ArrayList<>();
        for (int i = 0; i < cardValue.length; i++) {
            for (int j = 0; j < tempArray.size(); j++) {
                if (cardValue[i] == getValue(tempArray.get(j)))
                    newCardArray.add(tempArray.get(j));
            }
        }
        return newCardArray;
    }

    /**
     * True as soon as any played card in the trick contains the trump color text, including a
     * trump lead.
     */
    public boolean isHukumCardInChaal() {
        for (int i = 0; i < uttarCards.size(); i++) {
            if (uttarCards.get(i).contains(hukamColor))
                return true;
        }
        return false;
    }

    public boolean[] bottomKapat = new boolean[4], topKapat = new boolean[4], leftKapat = new boolean[4], rightKapat = new boolean[4];
    /**
     * Built while this object is still being constructed, before the constructor body sets
     * Pactivity. Robot only stores the reference, so this order works.
     */
    public Robot robot = new Robot(this);
    public Playing Pactivity;

    MyData myData = MyData.getInstance();

    public AiData(Playing activity) {
        this.Pactivity = activity;
    }


}

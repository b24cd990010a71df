/*
 * Checks which card the bot chooses for each seat. Each case writes AiData's trick state and the
 * seat's hand directly, then asks its robot for a card. A case sets the leading seat, the cards
 * played so far and the led suit, so the expected card follows from the rule named by each test.
 */
package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;

import com.ralvotec.callbreak.cardAi.AiData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Which card a bot (cardAi/Robot) plays as first, second, third and fourth seat; trumps are "K". */
public class CardAiTest {
    /**
     * A single AiData, built with a null argument, serves all cases of a test. play rewrites the
     * lead, trick, led suit and the seat's hand before each choice.
     */
    private final AiData ai = new AiData(null);

    /** Seats 1 me, 2 left, 3 top, 4 right; the trick so far was led by `lead`. */
    private String play(int seat, int lead, String[] hand, String... trick) {
        ai.StartIndex = lead;
        ai.uttarCards = new ArrayList<>(Arrays.asList(trick));
        // The led suit is the text before "-" in the first card, e.g. "F-10" gives "F". An empty
        // trick gives "N", meaning the seat is leading.
        ai.uttarColor = trick.length == 0 ? "N" : trick[0].split("-")[0];
        ArrayList<String> cards = new ArrayList<>(Arrays.asList(hand));
        // Seats 2 and 3 use the left and top hands; any other seat number fills RightArray.
        if (seat == 2) ai.LeftArray = cards;
        else if (seat == 3) ai.TopArray = cards;
        else ai.RightArray = cards;
        return ai.robot.getCard(seat);
    }

    private static String[] hand(String... cards) {
        return cards;
    }

    @Test
    public void firstSeatLeadsItsLowestNonTrump() {
        assertEquals("L-3", play(2, 2, hand("K-2", "F-9", "L-3", "S-5")));
        // With only trumps in hand, the lowest trump is led.
        assertEquals("K-4", play(3, 3, hand("K-9", "K-4", "K-13")));
    }

    @Test
    public void secondSeatPlaysTheAceOrAHigherCardElseItsLowest() {
        assertEquals("F-14", play(2, 1, hand("F-3", "F-14", "F-12"), "F-10"));
        assertEquals("F-12", play(3, 2, hand("F-3", "F-12", "S-14"), "F-10"));
        assertEquals("F-3", play(4, 3, hand("F-3", "F-7", "K-14"), "F-10"));
        // Void in the led suit F, seat 2 cuts with its lowest trump, K-4, rather than playing the
        // spade ace.
        assertEquals("K-4", play(2, 1, hand("K-9", "K-4", "S-14"), "F-10"));
    }

    @Test
    public void thirdSeatTakesWithTheCheapestWinnerOrGivesItsLowest() {
        assertEquals("S-13", play(3, 1, hand("S-2", "S-13", "S-14"), "S-9", "S-12"));
        // A trump has already cut the trick, so no spade can win and the lowest spade is thrown.
        assertEquals("S-2", play(3, 1, hand("S-2", "S-13", "S-14"), "S-9", "K-2"));
        assertEquals("K-7", play(4, 2, hand("K-2", "K-7", "F-4"), "L-5", "K-3"));
        // Holding only a trump lower than K-3, the fourth seat discards F-4 and keeps its trumps.
        assertEquals("F-4", play(4, 2, hand("K-2", "F-4", "F-9"), "L-5", "K-3"));
    }

    @Test
    public void fourthSeatTakesCheaplyOrTrumpsWhenVoid() {
        assertEquals("S-13", play(4, 1, hand("S-2", "S-13", "S-14"), "S-9", "S-12", "S-4"));
        assertEquals("S-2", play(4, 1, hand("S-2", "S-13"), "S-9", "K-2", "S-4"));
        assertEquals("K-2", play(2, 3, hand("K-2", "K-9", "F-4"), "L-5", "L-12", "L-4"));
        // K-12 leads the trick, so the cheapest trump above it, K-13, takes it.
        assertEquals("K-13", play(2, 3, hand("K-2", "K-13", "F-4"), "L-5", "K-12", "L-4"));
    }

    @Test
    public void aTrumpCuttingAHighLeadIsTheHighCardOfTheTrick() {
        ai.uttarCards = new ArrayList<>(Arrays.asList("L-13", "K-2"));
        // The result 2 names the second card, the trump: any trump beats a higher card of the led
        // suit.
        assertEquals(2, ai.findHighCardInChaal());
    }
}

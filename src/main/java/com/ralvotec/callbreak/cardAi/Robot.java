/*
 * Chooses the card a computer seat plays, using the shared AiData state and its helpers. getCard
 * works out from StartIndex, the seat that led, whether the seat plays first, second, third or
 * fourth in the trick, and passes that seat's hand to the matching turn rule. Each rule returns a
 * card string from the hand without removing it and without touching uttarCards or uttarColor, so
 * later seats see the card only once the caller records it. Every rule reads myCards.get(0) first,
 * so an empty hand throws.
 */
package com.ralvotec.callbreak.cardAi;

import com.ralvotec.callbreak.Logging;

import java.util.ArrayList;

public class Robot {

    /**
     * Set once by the constructor and read on every call; each rule reads the live trick and trump
     * state from it.
     */
    AiData aiData;


    public Robot(AiData aiData) {
        this.aiData = aiData;
    }

    /**
     * A seat's offset after the leader is (seat - StartIndex) mod 4, where 0 means it leads. For
     * the left seat (2) when the top seat (3) led, (2 - 3) mod 4 = 3, so it plays fourth. The
     * local seat has no branch, and any unmatched seat or start returns "N", which is not a card.
     */
    public String getCard(int seatIndex) {
        if (seatIndex == aiData.LeftSeatIndex) {
            if (aiData.StartIndex == aiData.LeftSeatIndex)
                return getFirstTurnCard(aiData.LeftArray);
            if (aiData.StartIndex == aiData.TopSeatIndex)
                return getFourthTurnCard(aiData.LeftArray);
            if (aiData.StartIndex == aiData.RightSeatIndex)
                return getThirdTurnCard(aiData.LeftArray);
            if (aiData.StartIndex == aiData.MySeatIndex)
                return getSecondTurnCard(aiData.LeftArray);
        } else if (seatIndex == aiData.TopSeatIndex) {
            if (aiData.StartIndex == aiData.LeftSeatIndex)
                return getSecondTurnCard(aiData.TopArray);
            if (aiData.StartIndex == aiData.TopSeatIndex)
                return getFirstTurnCard(aiData.TopArray);
            if (aiData.StartIndex == aiData.RightSeatIndex)
                return getFourthTurnCard(aiData.TopArray);
            if (aiData.StartIndex == aiData.MySeatIndex)
                return getThirdTurnCard(aiData.TopArray);
        } else if (seatIndex == aiData.RightSeatIndex) {
            if (aiData.StartIndex == aiData.LeftSeatIndex)
                return getThirdTurnCard(aiData.RightArray);
            if (aiData.StartIndex == aiData.TopSeatIndex)
                return getSecondTurnCard(aiData.RightArray);
            if (aiData.StartIndex == aiData.RightSeatIndex)
                return getFirstTurnCard(aiData.RightArray);
            if (aiData.StartIndex == aiData.MySeatIndex)
                return getFourthTurnCard(aiData.RightArray);
        }
        return "N";
    }


    /*
    * This will return the Card which will be played when user is the first player*/
    private String getFirstTurnCard(ArrayList<String> myCards) {
        // Leads the lowest non-trump card, keeping trumps back; only a hand made entirely of
        // trumps leads its lowest trump. Ties are broken at random by the shuffle inside
        // getLowestCards.
        String card = myCards.get(0);

        if (aiData.hasOtherThanColor(myCards, aiData.hukamColor))
            card = aiData.getLowestCardOtherThanHukam(myCards, aiData.hukamColor);
        else
            card = aiData.getLowestCards(myCards, aiData.hukamColor);
        return card;
    }

    /*
    * This will return the Card which will be played when user is the 2nd player*/
    private String getSecondTurnCard(ArrayList<String> myCards) {
        String card = myCards.get(0);
        // When following suit, it plays the lead-color ace if held. Otherwise it plays the highest
        // lead-color card if that beats the lead, the only card down so far, and else the lowest
        // lead-color card. Example: a lead of 9 with own cards 7 and 11 of that color gives 11;
        // with 7 and 8 it gives 7.
        if (aiData.hasColorCard(myCards, aiData.uttarColor)) {
            if (aiData.hasAce(myCards, aiData.uttarColor)) {
                card = aiData.getAce(myCards, aiData.uttarColor);
                Logging.Print("SSSSSSSSSS 6");
            } else {
                String tempCard = aiData.getHighestCard(myCards, aiData.uttarColor);
                if (aiData.getValue(tempCard) > aiData.getValue(aiData.uttarCards.get(0))) {
                    card = tempCard;
                    Logging.Print("SSSSSSSSSS 9");
                } else {
                    card = aiData.getLowestCards(myCards, aiData.uttarColor);
                    Logging.Print("SSSSSSSSSS 11");
                }
            }
        } else {
            // Being unable to follow a trump lead means the hand holds no trump, so this branch
            // ends with the lowest card overall, which shuffles the hand.
            if (aiData.uttarColor.equals(aiData.hukamColor)) {
                if (aiData.hasAce(myCards, aiData.hukamColor)) {
                    card = aiData.getAce(myCards, aiData.hukamColor);
                } else {
                    card = aiData.getLowestCards(myCards);
                }
                Logging.Print("SSSSSSSSSS 17");
            } else if (aiData.hasColorCard(myCards, aiData.hukamColor)) {
                // Holding trump but no lead color: it plays the trump ace if held, else the lowest
                // trump.
                if (aiData.hasAce(myCards, aiData.hukamColor)) {
                    card = aiData.getAce(myCards, aiData.hukamColor);
                } else {
                    card = aiData.getLowestCards(myCards, aiData.hukamColor);
                }
                Logging.Print("SSSSSSSSSS 22");
            } else {
                // With neither lead color nor trump, it discards the lowest card, with ties chosen
                // at random.
                card = aiData.getLowestCards(myCards);
                Logging.Print("SSSSSSSSSS 25");
            }
        }

        return card;
    }

    /*
    * This will return the Card which will be played when user is the 3rd player*/
    private String getThirdTurnCard(ArrayList<String> myCards) {
        String card = myCards.get(0);
        Logging.Print("IIIIIIIIIIIII getThirdTurnCard::isOpenHukamRound mm");
        if (aiData.hasColorCard(myCards, aiData.uttarColor)) {

            // On a trump lead, getHighestCardInChal returns the highest trump already played, and
            // the lowest own trump at or above it is chosen, with ties counting as beating;
            // otherwise the lowest trump. Example: with trumps 9 and 11 down, own trumps 10 and 12
            // give 12.
            if (aiData.uttarColor.equals(aiData.hukamColor)) {
                if (aiData.hasHigherCardThanThis(myCards, aiData.hukamColor, "" + aiData.getValue(aiData.getHighestCardInChal(aiData.uttarCards)))) {
                    card = aiData.getHigherCardThanThis(myCards, aiData.hukamColor, "" + aiData.getValue(aiData.getHighestCardInChal(aiData.uttarCards)));
                } else {
                    Logging.Print("TTTTTTTT 14");
                    card = aiData.getLowestCards(myCards, aiData.uttarColor);
                }
            } else {
                Logging.Print("CCCCCCCCCCCCCC33333333 333333333333:: MY CARD IS SMALL");
                // A trump has already cut the lead color, so a lead-color card cannot win and the
                // lowest one is shed.
                if (aiData.isHukumCardInChaal()) {
                    card = aiData.getLowestCards(myCards, aiData.uttarColor);
                    Logging.Print("TTTTTTTT 22");
                } else {
                    // With no trump down, findHighCardInChaal gives the best lead-color value so
                    // far, and the lowest own card at or above it is played.
                    if (aiData.hasHigherCardThanThis(myCards, aiData.uttarColor, "" + aiData.findHighCardInChaal())) {
                        card = aiData.getHigherCardThanThis(myCards, aiData.uttarColor, "" + aiData.findHighCardInChaal());
                        Logging.Print("TTTTTTTT 27");
                    } else {
                        card = aiData.getLowestCards(myCards, aiData.uttarColor);
                        Logging.Print("TTTTTTTT 29");
                    }
                }
            }
        } else {
            // Void in the lead color but holding trump: if a trump is down, it over-trumps with
            // the lowest trump at or above the highest one played. Failing that, it discards the
            // lowest non-trump, or the lowest card of all if only trumps remain. If no trump is
            // down yet, it cuts with the lowest trump.
            if (aiData.hasColorCard(myCards, aiData.hukamColor)) {
                if (aiData.isHukumCardInChaal()) {
                    if (aiData.hasHigherCardThanThis(myCards, aiData.hukamColor, "" + aiData.getValue(aiData.getHighestCard(aiData.uttarCards, aiData.hukamColor)))) {
                        card = aiData.getHigherCardThanThis(myCards, aiData.hukamColor, "" + aiData.getValue(aiData.getHighestCard(aiData.uttarCards, aiData.hukamColor)));
                    } else {
                        card = aiData.getLowestCardOtherThanHukam(myCards, aiData.hukamColor);
                    }
                } else {
                    card = aiData.getLowestCards(myCards, aiData.hukamColor);
                }
                Logging.Print("TTTTTTTT 46");
            } else {
                Logging.Print("CCCCCCCCCCCCCC33333333 4444444444:: MY CARD IS SMALL");
                // Holding neither lead color nor trump, it plays the lowest card overall.
                card = aiData.getLowestCards(myCards);
                Logging.Print("TTTTTTTT 61");
            }
        }
        return card;
    }

    /*
    * This will return the Card which will be played when user is the 4th player*/
    private String getFourthTurnCard(ArrayList<String> myCards) {
        String card = myCards.get(0);
        Logging.Print("IIIIIIIIIII getFourthTurnCard::isOpenHukamRound nn ");
        if (aiData.hasColorCard(myCards, aiData.uttarColor)) {
            Logging.Print("CCCCCCCCCCCCCC44444444444 1111111111:: MY CARD IS SMALL");
            // The lead color is not trump and a trump has already cut, so following cannot win and
            // the lowest lead-color card goes.
            if (!aiData.uttarColor.equals(aiData.hukamColor) && aiData.isHukumCardInChaal()) {
                card = aiData.getLowestCards(myCards, aiData.uttarColor);
                Logging.Print("FFFFFOUTH 12");
            } else {
                // With no trump down and a hand that can reach the best lead-color value, it plays
                // the lowest card at or above that value.
                if (!aiData.isHukumCardInChaal() && aiData.hasHigherCardThanThis(myCards, aiData.uttarColor, "" + aiData.findHighCardInChaal())) {
                    Logging.Print("FFFFFOUTH 14");
                    card = aiData.getHigherCardThanThis(myCards, aiData.uttarColor, "" + aiData.findHighCardInChaal());
                } else {

                    // On a trump lead, findHighCardInChaal returns the highest trump played, and
                    // the hand matches or beats it with its lowest such trump. Example: with
                    // trumps 8 and 13 down, own trumps 5 and 14 give 14.
                    if (aiData.isHukumCardInChaal() && aiData.uttarColor.equals(aiData.hukamColor)) {
                        Logging.Print("FFFFFOUTH 14");
                        if (aiData.hasHigherCardThanThis(myCards, aiData.uttarColor, "" + aiData.findHighCardInChaal())) {
                            card = aiData.getHigherCardThanThis(myCards, aiData.uttarColor, "" + aiData.findHighCardInChaal());
                        } else {
                            card = aiData.getLowestCards(myCards, aiData.uttarColor);
                            Logging.Print("FFFFFOUTH 15111");
                        }
                    } else {
                        // The remaining case is no trump down and nothing high enough, so the
                        // lowest lead-color card is played.
                        card = aiData.getLowestCards(myCards, aiData.uttarColor);
                        Logging.Print("FFFFFOUTH 151");
                    }
                }
            }
        } else {
            Logging.Print("CCCCCCCCCCCCCC44444444444 22222222222222:: MY CARD IS SMALL");
            // Void in the lead color, it handles trump as the third turn does: over-trump when a
            // trump is down, otherwise cut with the lowest trump.
            if (aiData.hasColorCard(myCards, aiData.hukamColor)) {
                if (aiData.isHukumCardInChaal()) {
                    if (aiData.hasHigherCardThanThis(myCards, aiData.hukamColor, "" + aiData.getValue(aiData.getHighestCard(aiData.uttarCards, aiData.hukamColor)))) {
                        card = aiData.getHigherCardThanThis(myCards, aiData.hukamColor, "" + aiData.getValue(aiData.getHighestCard(aiData.uttarCards, aiData.hukamColor)));
                    } else {
                        card = aiData.getLowestCardOtherThanHukam(myCards, aiData.hukamColor);
                    }
                } else {
                    if (aiData.hasColorCard(myCards, aiData.hukamColor)) {
                        card = aiData.getLowestCards(myCards, aiData.hukamColor);
                        Logging.Print("FFFFFOUTH 25");
                    } else {
                        card = aiData.getLowestCards(myCards);
                    }
                }
            } else {
                // Holding neither lead color nor trump, it plays the lowest card overall, with
                // ties chosen at random.
                card = aiData.getLowestCards(myCards);
                Logging.Print("FFFFFOUTH 29");
            }
        }
        return card;
    }

}

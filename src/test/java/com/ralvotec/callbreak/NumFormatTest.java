/*
 * Checks how PreferenceManager.getNumFormat renders chip balances. Values below a million get
 * comma grouping, millions get " M" and billions get " B", with one decimal kept when the value is
 * not whole.
 */
package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;

import com.ralvotec.callbreak.utils.PreferenceManager;

import org.junit.Test;

public class NumFormatTest {
    @Test
    public void balanceIsGroupedBelowAMillionThenMThenB() {
        assertEquals("10,000", PreferenceManager.getNumFormat(10000));
        assertEquals("999,999", PreferenceManager.getNumFormat(999999));
        assertEquals("1 M", PreferenceManager.getNumFormat(1000000));
        assertEquals("999 M", PreferenceManager.getNumFormat(999000000));
        assertEquals("1 B", PreferenceManager.getNumFormat(1000000000));
        // The L literal is beyond int range, so getNumFormat has to take a long here.
        assertEquals("25 B", PreferenceManager.getNumFormat(25000000000L));
        assertEquals("2.7 M", PreferenceManager.getNumFormat(2700000));
        assertEquals("1.5 B", PreferenceManager.getNumFormat(1500000000L));
    }
}

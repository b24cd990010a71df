package com.ralvotec.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void menuStartsWithBalanceBannerAndClosesOverlay() throws Exception {
        Dashboard menu = TestSupport.startMenu().get();
        TestSupport.idle(500);
        assertEquals("10,000", ((TextView) menu.findViewById(R.id.coin_balance)).getText().toString());
        LinearLayout banner = menu.findViewById(R.id.adViewFacebook);
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, menu.findViewById(R.id.loading_linear).getVisibility());
        assertTrue(menu.findViewById(R.id.ads_linear).getVisibility() == View.VISIBLE);
    }
}

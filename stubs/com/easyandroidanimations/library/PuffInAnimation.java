// Stand-in for the easyandroidanimations library's PuffInAnimation: the view appears enlarged
// (2x) and transparent, then shrinks to its size while fading in, over half a second.
package com.easyandroidanimations.library;

import android.view.View;

public class PuffInAnimation {

    private static final long DURATION_MS = 500;

    private final View view;

    public PuffInAnimation(View view) {
        this.view = view;
    }

    public void animate() {
        view.animate().cancel();
        view.setScaleX(2f);
        view.setScaleY(2f);
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION_MS).start();
    }
}

/*
 * Loads one typeface from the app's assets and exposes it through a public field for reuse.
 */
package com.ralvotec.callbreak.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class Fonts {

    public Typeface font;
    public Fonts(AssetManager mgr) {
        font = Typeface.createFromAsset(mgr, "font.TTF");
    }
}

/*
 * Loads the condensed typeface from the app's assets once per instance, in the constructor, and
 * returns that same Typeface on every getSportTypeFace call.
 */
package com.garmetor.wristband.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FontsHelper {

    private Typeface sportTypeFace;

    @Inject
    public FontsHelper(Context context) {
        sportTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/pt_din_condensed_cyrillic.ttf");
    }

    public Typeface getSportTypeFace(){
        return sportTypeFace;
    }

}

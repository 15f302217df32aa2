/*
 * Loads five weights of the Titillium font from the app's assets in the constructor, then hands
 * them out through getters. Each new instance reads the files again, so callers keep one instance
 * and share it.
 */
package com.branebex.utility;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtility {

    /**
     * Each of these is assigned exactly once in the constructor, so every getter returns the same
     * object on every call.
     */
    final Typeface titillium_thin, titillium_light, titillium_regular, titillium_semibold, titillium_bold;

    public TypefaceUtility(Context context) {
        //initializing fonts
        titillium_thin = Typeface.createFromAsset(context.getAssets(), "titillium_thin.otf");
        // createFromAsset throws if no asset has this file name, so a misspelled name makes
        // construction fail.
        titillium_light = Typeface.createFromAsset(context.getAssets(), "titillium_light.otf");
        titillium_regular = Typeface.createFromAsset(context.getAssets(), "titillium_regular.otf");
        titillium_semibold = Typeface.createFromAsset(context.getAssets(), "titillium_semibold.otf");
        titillium_bold = Typeface.createFromAsset(context.getAssets(), "titillium_bold.otf");
    }

    public Typeface getTypefaceThin(){
        return titillium_thin;
    }

    public Typeface getTypefaceLight(){
        return titillium_light;
    }

    public Typeface getTypefaceRegular(){
        return titillium_regular;
    }

    public Typeface getTypefaceSemiBold(){
        return titillium_semibold;
    }

    public Typeface getTypefaceBold(){
        return titillium_bold;
    }
}

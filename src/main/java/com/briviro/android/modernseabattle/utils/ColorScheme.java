/*
 * Maps a light-or-dark flag to a color int read from app resources, with one method for
 * backgrounds and one for text.
 */
package com.briviro.android.modernseabattle.utils;

import android.content.Context;

import com.briviro.android.modernseabattle.R;

public class ColorScheme {

    public static int getBackgroundColor(boolean colorSchemeIsLight, Context context) {

        if (colorSchemeIsLight)
            return context.getResources().getColor(R.color.color_background_light_scheme);
        else
            return context.getResources().getColor(R.color.color_background_dark_scheme);

    }

    /**
     * The text color reuses the line color resources: the base color for the light scheme and the
     * dark color otherwise.
     */
    public static int getTextViewsTextColor(boolean colorSchemeIsLight, Context context) {

        if (colorSchemeIsLight)
            return context.getResources().getColor(R.color.color_line_base);
        else
            return context.getResources().getColor(R.color.color_line_dark);

    }

}

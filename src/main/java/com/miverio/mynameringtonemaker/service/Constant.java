package com.miverio.mynameringtonemaker.service;

import android.graphics.Bitmap;

/**
 * Preference file and keys shared by the screens, the fonts shipped under assets/fonts, and the
 * last rendered name.
 */
public class Constant {
    public static final String prefname = "mynameringtonemaker";
    public static final String finalImage = "finalImage";
    public static final String textpath = "textpath";
    public static final String animation = "animation";
    public static final String wallpaper = "wallpaper";

    /**
     * Each name is shipped as assets/fonts/<name>.ttf.
     */
    public static final String[] font = {"DejaVuSans", "DejaVuSerif", "DejaVuSansMono", "DejaVuSans-Bold"};
    public static String fontname;
    public static Bitmap textBitmap;
}

/*
 * Replacement for the native androidndkgif encoder (not served by any registry here). It writes a
 * real looping animated GIF through com.madgag:animated-gif-lib.
 */
package com.waynejo.androidndkgif;

import android.graphics.Bitmap;
import android.util.Log;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GifEncoder {
    public enum EncodingType { ENCODING_TYPE_SIMPLE_FAST }

    private AnimatedGifEncoder encoder;
    private FileOutputStream out;

    public void init(int width, int height, String path, EncodingType type) throws FileNotFoundException {
        out = new FileOutputStream(path);
        encoder = new AnimatedGifEncoder();
        encoder.setSize(width, height);
        encoder.setRepeat(0);
        encoder.start(out);
    }

    /**
     * The colour quantizer used here does not dither, so the flag changes nothing.
     */
    public void setDither(boolean dither) {
    }

    /**
     * Adds the bitmap as the next frame, shown for delayMs milliseconds.
     */
    public void encodeFrame(Bitmap bitmap, int delayMs) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        encoder.setDelay(delayMs);
        encoder.addFrame(image);
    }

    public void close() {
        encoder.finish();
        try {
            out.close();
        } catch (IOException e) {
            Log.e("GifEncoder", e.toString());
        }
    }
}

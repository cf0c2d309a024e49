/*
 * Stand-in for the Android host's GIF movie decoder (android.graphics.Movie), whose native code
 * Robolectric does not carry: a Robolectric shadow that decodes the GIF with
 * com.madgag:animated-gif-lib and draws the frame of the set time. Register it with
 * @Config(shadows = ShadowMovie.class).
 */
package com.miverio.mynameringtonemaker.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.madgag.gif.fmsware.GifDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every GIF frame into an ARGB_8888 Bitmap and keeps its delay in a parallel list. The
 * duration is the sum of the delays, the size comes from the first frame, and draw shows the last
 * frame whose running total of delays has not yet passed the set time.
 */
@Implements(Movie.class)
public class ShadowMovie {
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream in) {
        GifDecoder decoder = new GifDecoder();
        if (decoder.read(in) != GifDecoder.STATUS_OK) return null;
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowMovie shadow = Shadow.extract(movie);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            BufferedImage image = decoder.getFrame(i);
            int w = image.getWidth(), h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            shadow.frames.add(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
            shadow.delays.add(decoder.getDelay(i));
        }
        return movie;
    }

    @Implementation
    protected int width() {
        return frames.get(0).getWidth();
    }

    @Implementation
    protected int height() {
        return frames.get(0).getHeight();
    }

    @Implementation
    protected int duration() {
        return delays.stream().mapToInt(Integer::intValue).sum();
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int frame = 0;
        for (int t = delays.get(0); t <= time && frame < frames.size() - 1; t += delays.get(++frame)) {
        }
        canvas.drawBitmap(frames.get(frame), x, y, null);
    }
}

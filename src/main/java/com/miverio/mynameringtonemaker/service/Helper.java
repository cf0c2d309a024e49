package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen size, bitmap rendering and file helpers shared by the screens and the wallpapers.
 */
public class Helper {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void showLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Decodes an image under assets, e.g. "texture/a.png"; null when it cannot be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales the bitmap to the largest size that fits inside width x height with its aspect
     * ratio kept.
     */
    public static Bitmap getBitmapResize(Context context, Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Renders the view as it is laid out into a new bitmap of its size.
     */
    public static Bitmap getBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return save(context, bitmap, "final.png");
    }

    public static String saveBgBitmap(Context context, Bitmap bitmap) {
        return save(context, bitmap, "background.png");
    }

    public static String saveTextBitmap(Context context, Bitmap bitmap) {
        return save(context, bitmap, "text.png");
    }

    /**
     * Writes the bitmap as a PNG into the app's files folder and returns its absolute path.
     */
    private static String save(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            showLog("Helper", e.toString());
        }
        return file.getAbsolutePath();
    }

    public static String getGifDir(Context context) {
        File dir = new File(context.getFilesDir(), "gif");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Draws the text on a transparent bitmap just large enough for it, with a shadow when
     * shadowColor is not 0. The text size is 100 units of the 720-wide design grid.
     */
    public static Bitmap getTextBitmap(Context context, String text, Typeface typeface, int color, int shadowColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(getWidth(context) * 100 / 720f);
        int pad = 0;
        if (shadowColor != 0) {
            pad = 8;
            paint.setShadowLayer(4, 4, 4, shadowColor);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
        int height = text.isEmpty() ? 0 : (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }

    /**
     * A square filled with a diagonal linear gradient from start to end.
     */
    public static Bitmap getGradientBitmap(Context context, int start, int end) {
        int size = 256;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, size, size, start, end, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, size, size, paint);
        return bitmap;
    }

    /**
     * src scaled to the mask's size, kept only where the mask is opaque.
     */
    public static Bitmap makeMaskImage(Bitmap src, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(src, mask.getWidth(), mask.getHeight(), true), 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }
}

/*
 * Draws a bitmap onto a canvas with one of several animations chosen by an integer code, and
 * changes its own position, angle or scale after every draw. The constructor sets the starting
 * offsets, animation code, zoom direction, scale and angle, and stores the bitmap's centre as the
 * pivot for rotating and scaling. drawFrame picks one private step method from currentAnimation.
 * Each step draws with the current state and then changes it, so calling drawFrame once per frame
 * makes the motion. Code 4 and any code not listed draw nothing.
 */
package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Random;

public class MyPoint {
    public int currentAnimation = 3;
    public Bitmap text;
    /**
     * Step of 1 to 3 pixels per frame for both slide animations, drawn once for each instance from
     * the shared static Random.
     */
    int CHANGE_IN_TRANSLATE = random.nextInt(3) + 1;
    private Context context;
    float degree = 0.0f;
    int translateX;
    int translateY;
    boolean isZoomingIn = true;
    Matrix matrix = new Matrix();
    Paint paint = new Paint();
    /**
     * Stays at (0,0) when the constructor's bitmap is null, so rotation and scaling then pivot on
     * the top-left corner.
     */
    Point pointCenterOfBitmap = new Point();
    float scaleFactor = 1.0F;
    private static Random random = new Random();

    public MyPoint(Bitmap text, Context context, int startx, int starty, int currentAnimation, boolean isZoomingIn, float scaleFactor, float degree, int font_size) {
        this.text = text;
        this.context = context;
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setTextSize(font_size);
        this.paint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));

        if (this.text != null) {
            // Integer halves, so a 101x50 bitmap gives (50,25). The pivot comes from the
            // constructor's bitmap rather than the one passed to drawFrame, so it is the centre of
            // the drawn image only when both have the same size.
            this.pointCenterOfBitmap = new Point(this.text.getWidth() / 2, this.text.getHeight() / 2);
        }
        this.translateX = startx;
        this.translateY = starty;
        this.currentAnimation = currentAnimation;
        this.isZoomingIn = isZoomingIn;
        this.degree = degree;
        this.scaleFactor = scaleFactor;
    }

    private void drawRotation(Canvas canvas, Bitmap bitmap) {
        this.matrix.setTranslate(this.translateX, this.translateY);
        // Rotating after translating turns the image about its own centre at its placed position,
        // not about the canvas origin.
        this.matrix.postRotate(this.degree, this.translateX + this.pointCenterOfBitmap.x, this.translateY + this.pointCenterOfBitmap.y);
        canvas.drawBitmap(bitmap, this.matrix, null);
        this.degree += 1.0f;
        // The angle steps 1 degree per frame and wraps only once it passes 360, so 360 is drawn
        // before the reset to 0.
        if (this.degree > 360.0f) {
            this.degree = 0.0f;
        }
    }

    private void drawScale(Canvas canvas, Bitmap bitmap) {
        this.matrix.setTranslate(this.translateX, this.translateY);
        this.matrix.postScale(this.scaleFactor, this.scaleFactor, this.translateX + this.pointCenterOfBitmap.x, this.translateY + this.pointCenterOfBitmap.y);
        canvas.drawBitmap(bitmap, this.matrix, null);
        // Ping-pong: the scale grows 0.01 per frame until it passes 1.5, then shrinks until it
        // drops below 0.3. Starting at 1.0, that takes about 51 frames to turn around, and float
        // rounding makes the turning points approximate.
        if (this.isZoomingIn) {
            this.scaleFactor += 0.01f;
            if (this.scaleFactor > 1.5d) {
                this.isZoomingIn = false;
                return;
            }
            return;
        }
        this.scaleFactor -= 0.01f;
        if (this.scaleFactor < 0.3d) {
            this.isZoomingIn = true;
        }
    }

    /**
     * Once the top edge passes the bottom of the canvas, it restarts one bitmap-height above the
     * top so it slides back in.
     */
    private void drawVerticalTranslation(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, this.translateX, this.translateY, null);
        if (this.translateY > canvas.getHeight()) {
            this.translateY = -bitmap.getHeight();
        }
        // The step is added after the wrap, so a restarted image is first drawn at minus its
        // height plus the step.
        this.translateY += this.CHANGE_IN_TRANSLATE;
    }

    private void drawTranslation(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, this.translateX, this.translateY, null);
        // The wrap needs the left edge strictly past the width. With width 1080 and a 200-pixel
        // bitmap, x 1081 resets to -200 and then moves to -200 plus the step.
        if (this.translateX > canvas.getWidth()) {
            this.translateX = -bitmap.getWidth();
        }
        this.translateX += this.CHANGE_IN_TRANSLATE;
    }

    private void drawRotationAndScale(Canvas canvas, Bitmap bitmap) {
        this.matrix.setTranslate(this.translateX, this.translateY);
        this.matrix.postRotate(this.degree, this.translateX + this.pointCenterOfBitmap.x, this.translateY + this.pointCenterOfBitmap.y);
        // Both transforms share one pivot, so the image spins and pulses about its centre
        // together.
        this.matrix.postScale(this.scaleFactor, this.scaleFactor, this.translateX + this.pointCenterOfBitmap.x, this.translateY + this.pointCenterOfBitmap.y);
        canvas.drawBitmap(bitmap, this.matrix, null);

        this.degree += 1.0f;
        if (this.degree > 360.0f) {
            this.degree = 0.0f;
        }
        // Same zoom ping-pong as drawScale, stepped in the same frame as the rotation.
        if (this.isZoomingIn) {
            this.scaleFactor += 0.01f;
            if (this.scaleFactor > 1.5d) {
                this.isZoomingIn = false;
                return;
            }
            return;
        }
        this.scaleFactor -= 0.01f;
        if (this.scaleFactor < 0.3d) {
            this.isZoomingIn = true;
        }
    }

    public void drawFrame(Canvas canvas, Bitmap bitmap) {
        // Each case returns at once, so only one animation runs per call.
        switch (this.currentAnimation) {
            case 1:
                drawRotation(canvas, bitmap);
                return;
            case 2:
                drawScale(canvas, bitmap);
                return;
            case 3:
                drawTranslation(canvas, bitmap);
                return;
            case 4:
            default:
                return;
            case 5:
                drawVerticalTranslation(canvas, bitmap);
                return;
            case 6:
                drawRotationAndScale(canvas, bitmap);
                return;
        }
    }
}

/*
 * Image view that the user drags with one finger and pinches with two to scale and rotate, moving
 * itself by rewriting its FrameLayout margins. Every constructor runs init, which sets a touch
 * listener that keeps a mode (none, drag or zoom) in the view's fields. The first finger down
 * starts a drag, a second finger more than 10 px away switches to zoom, and any pointer going up
 * sets the mode to none. In zoom, each move compares the pointer distance and angle with the last
 * stored values, applies the change, and stores the new values as the baseline. The listener casts
 * the view, its drawable and its layout params, so it needs a bitmap image inside a FrameLayout.
 */
package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private static final int DRAG = 1;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    /**
     * Separate from the View's built-in alpha; getMyAlpha and setMyAlpha only read and write this
     * field.
     */
    private int alpha = 255;
    public float oldRotation = 0.0f;
    View.OnTouchListener listener = new View.OnTouchListener() {
        float angle = 0.0f;
        float touchOffsetX = 0.0f;
        float touchOffsetY = 0.0f;
        FrameLayout.LayoutParams parms;
        float touchX = 0.0f;
        float touchY = 0.0f;
        int startwidth;
        int startheight;

        public boolean onTouch(View view, MotionEvent event) {
            TouchImageView imageView = (TouchImageView) view;
            // Brings the touched view above its siblings, so it is drawn on top while it moves.
            TouchImageView.this.bringToFront();
            BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
            d.setAntiAlias(true);
            // Masking drops the pointer index, so second-finger down and up are matched for any
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.parms = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    startwidth = this.parms.width;
                    startheight = this.parms.height;
                    // Keeps the finger's distance from the view's corner so the view does not jump
                    // to the finger. A raw x of 300 with leftMargin 100 gives an offset of 200,
                    // and a later x of 350 sets the margin to 150.
                    this.touchOffsetX = event.getRawX() - this.parms.leftMargin;
                    this.touchOffsetY = event.getRawY() - this.parms.topMargin;
                    TouchImageView.this.mode = DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                    // Reports a click on every lift of the last finger, including after a drag.
                    TouchImageView.this.performClick();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (TouchImageView.this.mode == TouchImageView.DRAG) {
                        this.touchX = event.getRawX();
                        this.touchY = event.getRawY();
                        this.parms.leftMargin = (int) (this.touchX - this.touchOffsetX);
                        this.parms.topMargin = (int) (this.touchY - this.touchOffsetY);
                        this.parms.rightMargin = 0;
                        this.parms.bottomMargin = 0;
                        this.parms.rightMargin = this.parms.leftMargin + (this.parms.width * 5);
                        this.parms.bottomMargin = this.parms.topMargin + (this.parms.height * 10);
                        imageView.setLayoutParams(this.parms);
                        break;
                    } else if (TouchImageView.this.mode == TouchImageView.ZOOM && event.getPointerCount() == 2) {
                        TouchImageView.this.newRot = TouchImageView.this.rotation(event);
                        // The angle and the distance are measured from the last move, which then
                        // becomes the baseline, so each movement is applied once.
                        this.angle = TouchImageView.this.newRot - TouchImageView.this.oldRotation;
                        TouchImageView.this.oldRotation = TouchImageView.this.newRot;
                        this.touchX = event.getRawX();
                        this.touchY = event.getRawY();
                        float newDist = TouchImageView.this.spacing(event);
                        if (newDist > 10.0f) {
                            // The new size is the distance ratio times the current scale. Going
                            // from 200 to 220 px at scale 1.0 gives 1.1. A distance of 10 px or
                            // less is skipped, which avoids dividing by tiny jittery values.
                            float scale = (newDist / TouchImageView.this.oldDist) * imageView.getScaleX();
                            TouchImageView.this.oldDist = newDist;
                            // Results of 0.6 or below are ignored, so the image never shrinks past
                            // that floor. oldDist still moves on, though.
                            if (scale > 0.6d) {
                                TouchImageView.this.scalediff = scale;
                                imageView.setScaleX(scale);
                                imageView.setScaleY(scale);
                            }
                        }
                        // A zero-length animation applies the rotation change at once.
                        imageView.animate().rotationBy(this.angle).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                        this.touchX = event.getRawX();
                        this.touchY = event.getRawY();
                        // Margins follow the finger as in a drag, shifted by scalediff, the last
                        // accepted scale, in pixels.
                        this.parms.leftMargin = (int) (this.touchX - this.touchOffsetX + TouchImageView.this.scalediff);
                        this.parms.topMargin = (int) (this.touchY - this.touchOffsetY + TouchImageView.this.scalediff);
                        this.parms.rightMargin = 0;
                        this.parms.bottomMargin = 0;
                        this.parms.rightMargin = this.parms.leftMargin + (this.parms.width * 5);
                        this.parms.bottomMargin = this.parms.topMargin + (this.parms.height * 10);
                        imageView.setLayoutParams(this.parms);
                        break;
                    } else {
                        // Any other move resets the distance and angle baselines, the same as a
                        // second finger going down. A single finger left after a pinch has no
                        // second pointer to measure to, so it changes nothing.
                        if (event.getPointerCount() < 2) {
                            break;
                        }
                        TouchImageView.this.oldDist = TouchImageView.this.spacing(event);
                        if (TouchImageView.this.oldDist > 10.0f) {
                            TouchImageView.this.mode = TouchImageView.ZOOM;
                        }
                        TouchImageView.this.oldRotation = TouchImageView.this.rotation(event);
                        break;
                    }
                // Sets the baselines for the pinch; pointers 10 px apart or closer leave the mode
                // unchanged.
                case MotionEvent.ACTION_POINTER_DOWN:
                    TouchImageView.this.oldDist = TouchImageView.this.spacing(event);
                    if (TouchImageView.this.oldDist > 10.0f) {
                        TouchImageView.this.mode = TouchImageView.ZOOM;
                    }
                    TouchImageView.this.oldRotation = TouchImageView.this.rotation(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the gesture. Moves after this fall to the last
                    // branch rather than resuming a drag.
                    TouchImageView.this.mode = NONE;
                    break;
                default:
                    break;
            }
            // Consuming every event makes the listener receive the later move and up events of the
            // same gesture.
            return true;
        }
    };
    public int mode = NONE;
    public float newRot = 0.0f;
    /**
     * Starts non-zero and is always replaced by a measured distance before a zoom divides by it.
     */
    public float oldDist = 1.0f;
    float scalediff;

    public TouchImageView(Context context) {
        super(context);
        init();
    }

    public TouchImageView(Context context, AttributeSet as) {
        super(context, as);
        init();
    }

    public TouchImageView(Context context, AttributeSet as, int defStyle) {
        super(context, as, defStyle);
        init();
    }

    private void init() {
        setOnTouchListener(this.listener);
    }

    /**
     * Distance between pointers 0 and 1, so the event must hold two pointers.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Pointers 30 px apart in x and 40 px in y give 50.
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public float rotation(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180. A difference
        // of (0, 100) gives 90.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    public int getMyAlpha() {
        return this.alpha;
    }

    public void setMyAlpha(int alpha) {
        this.alpha = alpha;
    }
}

package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Live wallpaper that loops an animated image, decoded as a Movie from the file path stored in
 * preferences.
 */
public class MyWallpaper extends WallpaperService {
    /**
     * Static, so all engines share this handler. Each engine removes only its own runnable.
     */
    static final Handler mNyanHandler = new Handler();
    static final String TAG = "NYAN";
    Context wallpaperContext = this;

    String path = "Nopath";

    class NyanEngine extends Engine {
        private final Movie mNyan;
        private final int mNyanDuration;
        // Redraws the next frame of the animation
        private final Runnable mNyanNyan = new Runnable() {
            public void run() {
                nyan();
            }
        };
        float mScaleX;
        float mScaleY;
        long mStart;
        int mWhen;

        /**
         * A missing file throws from the FileInputStream constructor, and onCreateEngine catches
         * it. mWhen of -1 makes the first tick record the start time.
         */
        NyanEngine() throws IOException {
            super();
            Log.e("GGG", "main File call");
            path = PreferenceStore.getString(wallpaperContext, Constant.prefname, Constant.wallpaper);
            FileInputStream istr = new FileInputStream(new File(path));
            try {
                mNyan = Movie.decodeStream(istr);
                mNyanDuration = mNyan.duration();
                istr.close();
                mWhen = -1;
                nyan();
            } catch (Throwable th) {
                istr.close();
                throw th;
            }
        }

        public void onDestroy() {
            Log.e("GGG", "onDestroy");
            super.onDestroy();
            MyWallpaper.mNyanHandler.removeCallbacks(this.mNyanNyan);
        }

        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                Log.e("GGG", "visi call");
                nyan();
                return;
            }
            Log.e("GGG", "visi stop");
            MyWallpaper.mNyanHandler.removeCallbacks(this.mNyanNyan);
        }

        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.e("GGG", "onSurfaceChanged");
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // Each axis is scaled on its own to fill the surface, so the aspect ratio is not kept.
            // A 540x960 movie on a 1080x1920 surface gives 2.0 on both axes.
            this.mScaleX = (((float) width) * 1.0f) / (((float) this.mNyan.width()) * 1.0f);
            this.mScaleY = (((float) height) * 1.0f) / (((float) this.mNyan.height()) * 1.0f);
            nyan();
        }

        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            Log.e("GGG", "onOffsetsChanged");
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            nyan();
        }

        /**
         * Draws one frame, then schedules the next in 40 ms while visible. Removing first keeps
         * calls from several callbacks from stacking pending redraws.
         */
        public void nyan() {
            tick();
            SurfaceHolder holder = getSurfaceHolder();
            try {
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    nyanNyan(canvas);
                }
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                MyWallpaper.mNyanHandler.removeCallbacks(this.mNyanNyan);
                if (isVisible()) {
                    MyWallpaper.mNyanHandler.postDelayed(this.mNyanNyan, 40);
                }
            } catch (Throwable th) {
                throw th;
            }
        }

        /**
         * Maps elapsed time into one loop of the movie. For example, 2500 ms elapsed with a 1000
         * ms duration gives frame time 500. A still image, with no duration, stays at time 0.
         */
        public void tick() {
            if (((long) this.mWhen) == -1) {
                this.mWhen = 0;
                this.mStart = android.os.SystemClock.uptimeMillis();
                return;
            }
            this.mWhen = (int) ((SystemClock.uptimeMillis() - this.mStart) % Math.max(1L, (long) this.mNyanDuration));
        }

        public void nyanNyan(Canvas canvas) {
            // save/restore keeps the stretch scale from leaking into later drawing on this canvas.
            canvas.save();
            canvas.scale(this.mScaleX, this.mScaleY);
            this.mNyan.setTime(this.mWhen);
            this.mNyan.draw(canvas, 0.0f, 0.0f);
            canvas.restore();
        }
    }

    public void onCreate() {
        super.onCreate();
        Log.e("GGG", "onCreate");
    }

    public Engine onCreateEngine() {
        try {
            Log.e("GGG", "onCreateEngine");
            return new NyanEngine();
        } catch (IOException e) {
            Log.w("NYAN", "Error creating NyanEngine", e);
            // The service stops, and an engine that draws nothing is returned, when the file
            // cannot be opened.
            stopSelf();
            return new Engine();
        }
    }
}

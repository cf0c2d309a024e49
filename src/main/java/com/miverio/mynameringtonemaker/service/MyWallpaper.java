/*
 * Live wallpaper service that plays an animated image file, whose path is read from preferences,
 * and loops it by elapsed time. Each engine decodes the file once with Movie. draw() then works
 * out the frame time, renders that frame stretched to the surface, and reposts itself every 40 ms
 * on the shared static Handler while visible. Hiding the wallpaper or destroying the engine
 * removes the pending callback, which ends the loop. Surface, visibility and offset changes each
 * start an immediate redraw. If the file cannot be opened, the service stops itself and returns a
 * plain Engine.
 */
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

public class MyWallpaper extends WallpaperService {
    /**
     * Static, so every engine posts to one Handler, bound to the looper of the thread that first
     * initializes this class.
     */
    static final Handler mHandler = new Handler();
    static final String TAG = "NYAN";
    /**
     * The service itself, used as the Context for the preference lookup in each engine
     * constructor.
     */
    Context wallpaperContext = this;

    String path = "Nopath";

    class MovieEngine extends Engine {
        private final Movie mMovie;
        private final int mMovieDuration;
        // Redraws the next frame of the animation
        private final Runnable mDrawRunnable = new Runnable() {
            public void run() {
                draw();
            }
        };
        float mScaleX;
        float mScaleY;
        long mStart;
        int mWhen;

        MovieEngine() throws IOException {
            super();
            Log.e("GGG", "main File call");
            path = PreferenceStore.getString(wallpaperContext, Constant.prefname, Constant.wallpaper);
            // A missing or unreadable file throws FileNotFoundException, an IOException, which
            // onCreateEngine catches.
            FileInputStream istr = new FileInputStream(new File(path));
            try {
                mMovie = Movie.decodeStream(istr);
                mMovieDuration = mMovie.duration();
                istr.close();
                // -1 tells the first tick to start the clock rather than compute a frame time.
                mWhen = -1;
                // This runs before onSurfaceChanged, so the scale factors are still 0 and the
                // canvas may be null; draw skips drawing when no canvas is given.
                draw();
            } catch (Throwable th) {
                istr.close();
                throw th;
            }
        }

        public void onDestroy() {
            Log.e("GGG", "onDestroy");
            super.onDestroy();
            // Removing the callback after destruction stops any queued draw from touching the
            // released surface.
            MyWallpaper.mHandler.removeCallbacks(this.mDrawRunnable);
        }

        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                Log.e("GGG", "visi call");
                draw();
                return;
            }
            Log.e("GGG", "visi stop");
            MyWallpaper.mHandler.removeCallbacks(this.mDrawRunnable);
        }

        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.e("GGG", "onSurfaceChanged");
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // Each axis is scaled on its own to fill the surface, so the aspect ratio can change.
            // A 1080x1920 surface with a 540x960 movie gives 2.0 and 2.0.
            this.mScaleX = ((float) width) / this.mMovie.width();
            this.mScaleY = ((float) height) / this.mMovie.height();
            draw();
        }

        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            Log.e("GGG", "onOffsetsChanged");
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            draw();
        }

        public void draw() {
            tick();
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                drawFrame(canvas);
            }
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            // Clearing before posting keeps at most one draw queued, even though several callbacks
            // call draw directly.
            MyWallpaper.mHandler.removeCallbacks(this.mDrawRunnable);
            if (isVisible()) {
                // 40 ms between frames is about 25 frames per second. A hidden wallpaper posts
                // nothing, and onVisibilityChanged restarts the loop.
                MyWallpaper.mHandler.postDelayed(this.mDrawRunnable, 40);
            }
        }

        /**
         * Maps elapsed time into one loop of the movie. For example, 2500 ms elapsed with a 1000
         * ms duration gives frame time 500. A still image, with no duration, stays at time 0.
         */
        public void tick() {
            if (this.mWhen == -1) {
                this.mWhen = 0;
                this.mStart = SystemClock.uptimeMillis();
                return;
            }
            // uptimeMillis does not advance during deep sleep, so playback resumes where it
            // paused. The result stays below the duration, so the int cast cannot overflow.
            this.mWhen = (int) ((SystemClock.uptimeMillis() - this.mStart) % Math.max(1L, this.mMovieDuration));
        }

        public void drawFrame(Canvas canvas) {
            // save and restore keep the scale from carrying over to later drawing on this canvas.
            canvas.save();
            canvas.scale(this.mScaleX, this.mScaleY);
            this.mMovie.setTime(this.mWhen);
            this.mMovie.draw(canvas, 0.0f, 0.0f);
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
            return new MovieEngine();
        } catch (IOException e) {
            Log.w(TAG, "Error creating MovieEngine", e);
            // The service stops, and an engine that draws nothing is returned, when the file
            // cannot be opened.
            stopSelf();
            return new Engine();
        }
    }
}

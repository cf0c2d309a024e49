/*
 * Each AnimEngine decodes the saved background and name images once when it is built. It rebuilds
 * the stretched background and the MyPoint list on every surface change, and keeps a redraw loop
 * on its Handler in which draw posts itself again while visible. Hiding, surface destruction and
 * engine destruction each remove the pending post, which stops the loop. A new mode takes effect
 * only at the next surface change, and new images only in a new engine.
 */
package com.miverio.mynameringtonemaker.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * Live wallpaper that draws the background saved under finalImage, stretched to the surface, with
 * the name from textpath moved by MyPoint in the mode stored under animation. It redraws every
 * 40 ms while visible.
 */
public class AnimWallpaper extends WallpaperService {
    /**
     * Mode 4 (shuffle all) draws one point in each of the other modes, since MyPoint draws
     * nothing in mode 4.
     */
    static final int[] SHUFFLE = {1, 2, 3, 5, 6};

    @Override
    public Engine onCreateEngine() {
        return new AnimEngine();
    }

    public class AnimEngine extends Engine {
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            public void run() {
                draw();
            }
        };
        Bitmap background, text, scaled;
        ArrayList<MyPoint> points = new ArrayList<>();

        AnimEngine() {
            // An unreadable file gives a null bitmap: a null background leaves the frame black,
            // and a null name adds no movers.
            background = BitmapFactory.decodeFile(PreferenceStore.getString(AnimWallpaper.this, Constant.prefname, Constant.finalImage));
            text = BitmapFactory.decodeFile(PreferenceStore.getString(AnimWallpaper.this, Constant.prefname, Constant.textpath));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                draw();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            scaled = background == null ? null : Bitmap.createScaledBitmap(background, width, height, true);
            // Clearing first keeps movers from piling up when the surface changes more than once.
            points.clear();
            if (text != null) {
                int mode = PreferenceStore.getInt(AnimWallpaper.this, Constant.prefname, Constant.animation);
                int count = mode == 4 ? SHUFFLE.length : 1;
                for (int i = 0; i < count; i++) {
                    // Rows sit at (i+1)/(count+1) of the height, centred on the name. For example,
                    // a height of 1000 and a 90-tall name give y=455 for one row, and y=121 for
                    // the first of five.
                    int y = (i + 1) * height / (count + 1) - text.getHeight() / 2;
                    points.add(new MyPoint(text, AnimWallpaper.this, (width - text.getWidth()) / 2, y,
                            mode == 4 ? SHUFFLE[i] : mode, true, 1.0f, 0.0f, 0));
                }
            }
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunner);
        }

        void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas returns null when the surface is not ready; that frame is skipped, but
            // the loop still goes on.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                drawFrame(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
            // Removing any pending post first keeps a single loop alive when draw is called from
            // visibility and surface changes as well as from the runner.
            handler.removeCallbacks(drawRunner);
            if (isVisible()) {
                handler.postDelayed(drawRunner, 40);
            }
        }

        public void drawFrame(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (scaled != null) {
                canvas.drawBitmap(scaled, 0, 0, null);
            }
            for (MyPoint point : points) {
                point.drawFrame(canvas, text);
            }
        }
    }
}

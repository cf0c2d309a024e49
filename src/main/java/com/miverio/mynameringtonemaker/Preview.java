/*
 * Decodes the file once in onCreate into the image view and starts it if it animates. option saves
 * the path to preferences before opening the chooser, because the chooser intent carries only the
 * wallpaper component, not the file.
 */
package com.miverio.mynameringtonemaker;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miverio.mynameringtonemaker.service.Constant;
import com.miverio.mynameringtonemaker.service.Helper;
import com.miverio.mynameringtonemaker.service.MyWallpaper;
import com.miverio.mynameringtonemaker.service.PreferenceStore;

import java.io.File;
import java.io.IOException;

/**
 * Shows the GIF whose path comes in the "gif" extra. Done stores it under Constant.wallpaper and
 * opens the live wallpaper chooser preset to MyWallpaper, which plays it.
 */
public class Preview extends AppCompatActivity {
    String gif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        gif = getIntent().getStringExtra("gif");
        ((TextView) findViewById(R.id.my_header_text)).setText("Preview");
        ((ImageView) findViewById(R.id.ivoption)).setImageResource(R.drawable.btn_done);
        try {
            // ImageDecoder needs API 28 or later; for a multi-frame GIF it yields an
            // AnimatedImageDrawable.
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(gif)));
            ((ImageView) findViewById(R.id.ivgif)).setImageDrawable(drawable);
            // A single-frame file decodes to a plain drawable that is not Animatable, so it is
            // shown still.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        } catch (IOException e) {
            // On a read failure the error is only logged, and the image view keeps what the layout
            // gave it.
            Helper.showLog("Preview", e.toString());
        }
    }

    public void option(View v) {
        // apply updates the in-memory preferences at once, so readers in this process see the
        // value before the disk write ends.
        PreferenceStore.saveString(this, Constant.prefname, Constant.wallpaper, gif);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaper.class));
        startActivity(intent);
    }

    public void back(View v) {
        finish();
    }
}

/*
 * Loads the path into one MediaPlayer in onCreate, prepares it synchronously and starts playing at
 * once; playPause then toggles on isPlaying and relabels the button, and onDestroy releases the
 * player when the screen goes.
 */
package com.miverio.mynameringtonemaker;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Plays the file whose path comes in the "audiourl" extra, with a play/pause button. Playback
 * stops when the screen closes.
 */
public class Player extends AppCompatActivity {
    MediaPlayer player;
    Button btnplay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        String path = getIntent().getStringExtra("audiourl");
        ((TextView) findViewById(R.id.tvtitle)).setText(new File(path).getName());
        btnplay = findViewById(R.id.btnplay);
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks until the file is ready to play; start is only valid after it.
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A file that cannot be opened or read shows a toast, and the screen stays open.
            Toast.makeText(this, "Unable to play this file", Toast.LENGTH_SHORT).show();
        }
    }

    public void playPause(View v) {
        if (player.isPlaying()) {
            player.pause();
            // The label names the action the next tap will take.
            btnplay.setText("Play");
        } else {
            player.start();
            btnplay.setText("Pause");
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}

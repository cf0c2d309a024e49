package com.miverio.mynameringtonemaker;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The app's start under Robolectric (not part of the plain test run): starts each launcher
 * activity through its MAIN/LAUNCHER intent, prints what its screen shows and writes
 * target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.install();
        for (Intent intent : Host.launchers()) {
            Activity activity = Host.launch(intent);
            String name = activity.getClass().getSimpleName();
            Host.savePng(Host.screen(activity), name);
            System.out.println(name + " shows " + Host.texts(activity.getWindow().getDecorView(), new ArrayList<>())
                    + " -> target/screens/" + name + ".png");
        }
    }
}

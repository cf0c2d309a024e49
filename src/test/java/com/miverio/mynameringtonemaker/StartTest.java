/*
 * Launches each intent that Host.launchers() returns and reads the texts of its window. TextEdit
 * must show "Set Name" with its font and options controls working, and any other screen must show
 * "My Ringtones" with a working back button. The launched class names must then be exactly
 * MyRingtoneList and TextEdit.
 */
package com.miverio.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachLauncherOpensWithItsHeaderAndControls() throws Exception {
        Host.install();
        List<String> started = new ArrayList<>();
        for (Intent intent : Host.launchers()) {
            Activity activity = Host.launch(intent);
            started.add(activity.getClass().getSimpleName());
            List<String> texts = Host.texts(activity.getWindow().getDecorView(), new ArrayList<>());
            if (activity instanceof TextEdit) {
                assertEquals("Set Name", texts.get(0));
                assertEquals(View.VISIBLE, activity.findViewById(R.id.ivtfont).getVisibility());
                assertTrue(activity.findViewById(R.id.ivoption).hasOnClickListeners());
            } else {
                assertEquals("My Ringtones", texts.get(0));
                assertTrue(activity.findViewById(R.id.btn_back).hasOnClickListeners());
            }
        }
        // Sorting makes the check ignore launch order, while a missing, extra or repeated launcher
        // still fails it.
        assertEquals(List.of("MyRingtoneList", "TextEdit"), started.stream().sorted().toList());
    }
}

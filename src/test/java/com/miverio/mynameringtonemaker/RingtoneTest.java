/*
 * Robolectric tests drive the ringtone list screen, its player and its contact picker from end to
 * end. setUp creates audio files with matching media rows and two contacts through the content
 * resolver, then builds the list activity. Each test taps a row or picks from a row's options
 * menu, then checks the files on disk, the media rows, the system ringtone setting, toasts and
 * alert messages. The helpers menu and rename open a row's options dialog and choose an item.
 * waitFor pumps the main looper until work done off the main thread shows up.
 */
package com.miverio.mynameringtonemaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    /**
     * Every media row here is inserted into and queried from this collection, and uriOf builds its
     * content URIs from it.
     */
    static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * song.mp3 is also marked as a ringtone but lies outside this folder, and the listing test
     * expects only the two files inside it.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "My Name Ringtone Maker");
    File older = new File(folder, "older.mp3"), newer = new File(folder, "newer.mp3");
    MyRingtoneList list;

    @Before
    public void setUp() throws Exception {
        // Called before any file, row or activity is created.
        Host.install();
        folder.mkdirs();
        // The DATE_ADDED values order the rows: newer (2000) comes before older (1000). song.mp3
        // (3000) would come first of all if it were listed, so the expected count of 2 shows the
        // listing leaves it out.
        audio(older, 1000);
        audio(newer, 2000);
        File music = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        music.getParentFile().mkdirs();
        audio(music, 3000);
        // Bob is starred and Ann is not; the contact test expects Bob in the first row with his
        // star shown.
        contact("Ann", 0);
        contact("Bob", 1);
        // setup() carries the activity through create, start and resume, and idle() then runs the
        // main-thread work it posted so the list has child rows.
        list = Robolectric.buildActivity(MyRingtoneList.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsTheAppsRingtonesNewestFirst() {
        assertEquals(2, list.listview.getCount());
        assertEquals("newer", title(0));
        assertEquals("older", title(1));
    }

    @Test
    public void tapPlaysTheRowsFileInPlayer() {
        // Row 1 is older, because the rows run newest first.
        shadowOf(list.listview).performItemClick(1);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(older.getPath(), play.getStringExtra("audiourl"));
        // Gives the shadow player a 5000 ms duration for this path so it can prepare and play the
        // file; this must be done before Player is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(older.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Player player = Robolectric.buildActivity(Player.class, play).setup().get();
        assertTrue(player.player.isPlaying());
        // Pressing the button while the file plays pauses it and sets the label back to "Play".
        player.btnplay.performClick();
        assertFalse(player.player.isPlaying());
        assertEquals("Play", player.btnplay.getText().toString());
    }

    @Test
    public void deleteRemovesFileAndRowAndRefreshesTheList() {
        // Row 0 is newer; item 0 is delete.
        menu(0, 0);
        // A redraw while the confirmation is open binds the other row.
        list.listview.getAdapter().getView(1, null, list.listview);
        // Confirming must act on newer even though the redraw above moved the adapter's cursor to
        // older.
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(newer.exists());
        assertEquals(0, rows(newer.getPath()));
        // The list is reloaded, so only older is left.
        assertEquals(1, list.listview.getCount());
        assertEquals("older", title(0));
    }

    @Test
    public void deleteOfAFileAlreadyGoneShowsTheError() {
        // The media row stays, so the list still shows older while its file is gone.
        older.delete();
        menu(1, 0);
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Unable to delete file", message.getText().toString());
    }

    @Test
    public void shareSendsTheRowsMediaUri() {
        // Item 1 is share, on newer in row 0.
        menu(0, 1);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uriOf(newer), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameMovesTheFileAndItsMediaRow() {
        // The name is typed without an extension, and the file is expected as renamed.mp3.
        rename(0, "renamed");
        File renamed = new File(folder, "renamed.mp3");
        assertTrue(renamed.exists());
        assertFalse(newer.exists());
        assertEquals(1, rows(renamed.getPath()));
        assertEquals(0, rows(newer.getPath()));
    }

    @Test
    public void renameWithAnEmptyOrExistingNameOrAGoneFileAlertsAndRenamesNothing() {
        // Each pair holds a typed name and the alert it must raise: a blank name, and the name of
        // the other file.
        String[][] cases = {{" ", "Enter File name !"}, {"older", " File name Already Exists !"}};
        for (String[] c : cases) {
            rename(0, c[0]);
            TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
            assertEquals(c[1], message.getText().toString());
            // Neither file has been moved and newer keeps its single media row.
            assertTrue(newer.exists() && older.exists());
            assertEquals(1, rows(newer.getPath()));
        }
        // A file that can no longer be moved keeps its row, and the user is told.
        newer.delete();
        rename(0, "renamed");
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals("Unable to rename file", message.getText().toString());
        assertEquals(1, rows(newer.getPath()));
        assertEquals(0, rows(new File(folder, "renamed.mp3").getPath()));
    }

    @Test
    public void setAsDefaultSetsTheSystemRingtone() {
        // Item 3 sets row 1 (older) as the default ringtone.
        menu(1, 3);
        assertEquals(uriOf(older).toString(), Settings.System.getString(resolver, Settings.System.RINGTONE));
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assignToContactListsFiltersAndWritesTheRingtone() {
        // Item 4 opens the contact picker for older.
        menu(1, 4);
        Intent pick = shadowOf(list).getNextStartedActivity();
        CreateContactList contacts = Robolectric.buildActivity(CreateContactList.class, pick).setup().get();
        ListView rows = contacts.listview;
        // The picker fills its list asynchronously, so the test polls instead of asserting at
        // once.
        waitFor(() -> rows.getCount() == 2);
        // Binding with a null convertView builds fresh views, so their visibility reflects only
        // each row's own data.
        View first = rows.getAdapter().getView(0, null, rows), second = rows.getAdapter().getView(1, null, rows);
        assertEquals("Bob", ((TextView) first.findViewById(R.id.row_display_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.row_starred).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.row_starred).getVisibility());
        // Ann has no custom ringtone yet, so her ringtone icon is hidden.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.row_ringtone).getVisibility());

        // Opening search hides the rev_main header.
        Host.click(contacts.btn_search);
        assertEquals(View.GONE, contacts.rev_main.getVisibility());
        // Only Ann remains, and "An" in "Ann" matches "an" only if the filter ignores case.
        contacts.mFilter.setText("an");
        waitFor(() -> rows.getCount() == 1);
        // Closing search shows the header again and restores both contacts.
        Host.click(contacts.btn_close);
        assertEquals(View.VISIBLE, contacts.rev_main.getVisibility());
        waitFor(() -> rows.getCount() == 2);

        // Row 1 is Ann, since Bob comes first.
        shadowOf(rows).performItemClick(1);
        try (Cursor ann = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, "display_name=?", new String[]{"Ann"}, null)) {
            ann.moveToFirst();
            assertEquals(uriOf(older).toString(), ann.getString(ann.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        }
        assertEquals("Successfully assigned ringtone to: Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(contacts.isFinishing());
    }

    /** Opens the row's context menu from its options button and picks the item at index. */
    void menu(int position, int index) {
        // getChildAt counts from the first visible row, which is row 0 here because both rows are
        // laid out.
        View row = list.listview.getChildAt(position);
        Host.click(row.findViewById(R.id.row_options_button));
        // A redraw while the menu is open binds the other row, moving the shared cursor.
        list.listview.getAdapter().getView(list.listview.getCount() - 1 - position, null, list.listview);
        // With 2 rows, position 0 rebinds row 1 - 0 = 1, so the chosen item must act on the row
        // whose button was pressed, not on where the cursor now points.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // Runs what the choice posted, such as dialogs, toasts and list reloads.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Item 2 opens a plain Dialog, not an AlertDialog, holding the filename field and the save
     * button.
     */
    void rename(int position, String name) {
        menu(position, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        Host.click(dialog.findViewById(R.id.save));
    }

    String title(int position) {
        return ((TextView) list.listview.getChildAt(position).findViewById(R.id.row_title)).getText().toString();
    }

    /**
     * Creates an empty file and a matching media row marked as a ringtone, titled with the file
     * name minus ".mp3".
     */
    void audio(File file, long added) throws Exception {
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, file.getName().replace(".mp3", ""));
        values.put(MediaStore.Audio.Media.DATE_ADDED, added);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        resolver.insert(AUDIO, values);
    }

    void contact(String name, int starred) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.STARRED, starred);
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    Uri uriOf(File file) {
        // The file must have a media row; otherwise moveToFirst fails and getString throws.
        try (Cursor c = resolver.query(AUDIO, new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            c.moveToFirst();
            return Uri.withAppendedPath(AUDIO, c.getString(0));
        }
    }

    int rows(String path) {
        try (Cursor c = resolver.query(AUDIO, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            // 0 means the path has no media row; 1 means exactly one.
            return c.getCount();
        }
    }

    /**
     * Tries at most 200 rounds of a 10 ms sleep, about 2 seconds. The sleep gives other threads
     * time to run, and idle() delivers what they posted to the main thread. The final assertion
     * makes a timeout fail the test instead of letting it go on.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

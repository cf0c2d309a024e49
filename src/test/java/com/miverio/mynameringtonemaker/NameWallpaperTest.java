/*
 * Drives the app's screens under Robolectric. Before each test a fresh TextEdit is built with
 * "Anna" typed, and each test taps views with Host.click, then reads the outcome from the views'
 * bitmaps, the preferences file, toasts and the shadowed started intents. Activity results are
 * handed back by hand, either with receiveResult or by calling onActivityResult, since activities
 * built separately are not linked. The png helper writes solid 60x90 images so that colour counts
 * and pixel checks stay exact after drawing.
 */
package com.miverio.mynameringtonemaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.miverio.mynameringtonemaker.host.ShadowMovie;
import com.miverio.mynameringtonemaker.service.AnimWallpaper;
import com.miverio.mynameringtonemaker.service.Constant;
import com.miverio.mynameringtonemaker.service.MyWallpaper;
import com.miverio.mynameringtonemaker.service.PreferenceStore;
import com.miverio.mynameringtonemaker.service.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMovie.class)
public class NameWallpaperTest {
    TextEdit textEdit;

    @Before
    public void setUp() {
        // Registers the stub media and contacts providers and blocks the ad identifier service
        // before any activity starts.
        Host.install();
        textEdit = Robolectric.buildActivity(TextEdit.class).setup().get();
        // A non-empty name gives the preview and the saved text image something to draw.
        textEdit.ettext.setText("Anna");
    }

    @Test
    public void previewDrawsTheTypedName() {
        Host.click(textEdit.ivprebtn);
        Bitmap shown = shown(textEdit.ivpre);
        // More than 50 exactly black pixels are required, since anti-aliased edges are not pure
        // black; the test expects the default text colour to be black.
        assertTrue(count(shown, Color.BLACK) > 50);
    }

    @Test
    public void pickedFontChangesFieldAndPreview() {
        Host.click(textEdit.ivprebtn);
        Bitmap plain = shown(textEdit.ivpre);
        Host.click(textEdit.ivtfont);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.spinlist);
        // The dialog has one row per entry of Constant.font.
        assertEquals(Constant.font.length, list.getAdapter().getCount());
        // Position 2 picks Constant.font[2], "DejaVuSansMono".
        shadowOf(list).performItemClick(2);
        assertEquals(Constant.font[2], Constant.fontname);
        assertFalse(dialog.isShowing());
        assertEquals(textEdit.externalFont, textEdit.ettext.getTypeface());
        // The preview must differ from the one taken before the pick, so the new face has to reach
        // the rendered bitmap and not just the edit field.
        assertFalse(plain.sameAs(shown(textEdit.ivpre)));
    }

    @Test
    public void pickedColourSetsFieldAndPreview() {
        Host.click(textEdit.ivtcolor);
        // The test expects a touch a third of the way down the hue bar to give a strong blue.
        pickColour(1 / 3f);
        int colour = textEdit.ettext.getCurrentTextColor();
        assertTrue(Color.blue(colour) > 200 && Color.red(colour) < 60);
        // The exact picked colour must fill over 50 preview pixels, so the preview uses it
        // unchanged.
        assertTrue(count(shown(textEdit.ivpre), colour) > 50);
    }

    @Test
    public void gradientFillsTheNameWithBothColours() {
        Host.click(textEdit.ivstart);
        // A touch near the top of the hue bar gives a red start colour; the end colour is the blue
        // from a third of the way down.
        pickColour(0.01f);
        Host.click(textEdit.ivend);
        pickColour(1 / 3f);
        Bitmap shown = shown(textEdit.ivpre);
        int reddish = 0, bluish = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                int p = shown.getPixel(x, y);
                // Only fully opaque pixels count, so the anti-aliased edges of the letters cannot
                // pass as either colour.
                if (Color.alpha(p) == 255 && Color.red(p) > 150 && Color.blue(p) < 100) reddish++;
                if (Color.alpha(p) == 255 && Color.blue(p) > 150 && Color.red(p) < 100) bluish++;
            }
        }
        // Each end colour must show in more than 20 pixels, so a single flat colour fails.
        assertTrue(reddish > 20 && bluish > 20);
    }

    @Test
    public void pickedTextureFillsTheNameAndBackKeepsIt() {
        Host.click(textEdit.ivtexture);
        // The texture button starts TextureList for a result, and the same intent builds the list
        // activity here.
        Intent request = shadowOf(textEdit).getNextStartedActivity();
        TextureList list = Robolectric.buildActivity(TextureList.class, request).setup().get();
        tapItem(list.rcv, 0);
        // Robolectric does not carry the list's result back, so onActivityResult is called with
        // the code and intent the list set.
        textEdit.onActivityResult(textEdit.REQUEST_TEXTURE, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The first texture's colour must fill over 50 preview pixels.
        assertTrue(count(shown(textEdit.ivpre), 0xFFE53935) > 50);

        TextureList again = Robolectric.buildActivity(TextureList.class, request).setup().get();
        // Backing out of a second pick sets RESULT_CANCELED with no data.
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        textEdit.onActivityResult(textEdit.REQUEST_TEXTURE, shadowOf(again).getResultCode(), null);
        assertTrue(textEdit.texture_status);
        // The earlier texture stays on and still fills the preview after the cancelled pick.
        assertTrue(count(shown(textEdit.ivpre), 0xFFE53935) > 50);
    }

    @Test
    public void shadowTogglesImageAndPreview() {
        Host.click(textEdit.ivprebtn);
        Bitmap plain = shown(textEdit.ivpre);
        Host.click(textEdit.ivshadow);
        // The shadow icon's pixel at (2,2) shows one colour when the shadow is on and another when
        // it is off.
        assertEquals(0xFF43A047, shown(textEdit.ivshadow).getPixel(2, 2));
        Bitmap shadowed = shown(textEdit.ivpre);
        // The shadow makes the rendered name wider than the plain one.
        assertTrue(shadowed.getWidth() > plain.getWidth());
        Host.click(textEdit.ivshadow);
        assertEquals(0xFF9E9E9E, shown(textEdit.ivshadow).getPixel(2, 2));
        // Switching the shadow off again must give a bitmap identical to the plain preview, so the
        // toggle leaves nothing behind.
        assertTrue(shown(textEdit.ivpre).sameAs(plain));
    }

    @Test
    public void doneSavesTheNameAndOpensBgListEvenWhenEmpty() {
        // Both a real name and an empty one must get through Done.
        for (String name : new String[]{"Anna", ""}) {
            textEdit.ettext.setText(name);
            Host.click(textEdit.ivdone);
            Bitmap saved = BitmapFactory.decodeFile(pref(Constant.textpath));
            // An empty name is expected to save a 1-pixel-wide image, which matches getTextBitmap
            // raising a zero width to 1; "Anna" must give a wider one.
            assertEquals(name.isEmpty(), saved.getWidth() == 1);
            // getNextStartedActivity consumes the intent, so each pass checks only the BgList
            // start that it caused.
            assertEquals(BgList.class.getName(), shadowOf(textEdit).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void textureGridListsTheAssetsAndATapReturnsItsPath() throws Exception {
        TextureList list = Robolectric.buildActivity(TextureList.class).setup().get();
        // The item count must equal the number of files in assets/texture.
        assertEquals(list.getAssets().list("texture").length, list.rcv.getAdapter().getItemCount());
        tapItem(list.rcv, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The tapped item's path comes back relative to assets, the form getBitmapFromAsset opens.
        assertEquals("texture/tex_yellow.png", shadowOf(list).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void backgroundTapSavesItAndOpensEffects() {
        BgList bgList = Robolectric.buildActivity(BgList.class).setup().get();
        // The test expects exactly two background assets.
        assertEquals(2, bgList.rcv.getAdapter().getItemCount());
        tapItem(bgList.rcv, 0);
        // The saved file's pixel must match the first background's colour.
        assertEquals(0xFF1E88E5, BitmapFactory.decodeFile(pref(Constant.finalImage)).getPixel(5, 5));
        assertEquals(EffectList.class.getName(), shadowOf(bgList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPickSavesTheImageAndCancelShowsToast() throws Exception {
        BgList bgList = Robolectric.buildActivity(BgList.class).setup().get();
        // The more button asks for an image with ACTION_PICK.
        Host.click(bgList.ivmore);
        Intent pick = shadowOf(bgList).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = png(Color.MAGENTA, "picked.png");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, image.getPath());
        // Inserting a row with a DATA path into the stub media provider gives the returned uri a
        // file behind it.
        Uri uri = bgList.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // receiveResult answers the recorded pick intent, which routes into the activity's
        // onActivityResult.
        shadowOf(bgList).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(pref(Constant.finalImage)).getPixel(1, 1));
        assertEquals(EffectList.class.getName(), shadowOf(bgList).getNextStartedActivity().getComponent().getClassName());

        // An image from a provider with no file path is read through its stream.
        Uri shared = Uri.parse("content://com.example.photos/7");
        // openInputStream on this uri now returns the yellow PNG.
        shadowOf(bgList.getContentResolver()).registerInputStream(shared, new FileInputStream(png(Color.YELLOW, "shared.png")));
        shadowOf(bgList).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shared));
        assertEquals(Color.YELLOW, BitmapFactory.decodeFile(pref(Constant.finalImage)).getPixel(1, 1));
        assertEquals(EffectList.class.getName(), shadowOf(bgList).getNextStartedActivity().getComponent().getClassName());
        // A picked row whose file is gone saves nothing and says so.
        row.put(MediaStore.Images.Media.DATA, image.getPath() + ".gone");
        uri = bgList.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The new row points at a file that does not exist.
        shadowOf(bgList).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("Sorry! Failed to load image", ShadowToast.getTextOfLatestToast());
        // null means no activity was started.
        assertEquals(null, shadowOf(bgList).getNextStartedActivity());

        // A cancelled pick carries no data and must show its own toast without moving on.
        shadowOf(bgList).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled image load", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(bgList).getNextStartedActivity());
    }

    @Test
    public void eachEffectRowOpensEditAndStoresItsAnimation() {
        EffectList effects = Robolectric.buildActivity(EffectList.class).setup().get();
        // The six effect rows, in the order of the animation numbers 1 to 6 that they store.
        View[] rows = {effects.lspin, effects.lzoom, effects.lmq, effects.lsh, effects.lhmq, effects.lhy};
        for (int i = 0; i < rows.length; i++) {
            Host.click(rows[i]);
            Intent edit = shadowOf(effects).getNextStartedActivity();
            assertEquals(Edit.class.getName(), edit.getComponent().getClassName());
            // Edit's RESULT_OK is what makes EffectList store the mode and open the chooser; null
            // data is enough.
            shadowOf(effects).receiveResult(edit, Activity.RESULT_OK, null);
            // Row i stores mode i+1, the numbering AnimWallpaper reads, where 4 is the shuffle
            // mode.
            assertEquals(i + 1, PreferenceStore.getInt(effects, Constant.prefname, Constant.animation));
            Intent chooser = shadowOf(effects).getNextStartedActivity();
            // The literal strings are the values of WallpaperManager's change-live-wallpaper
            // action and component extra.
            assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
            assertEquals(new ComponentName(effects, AnimWallpaper.class),
                    chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        }
        // Effects 1 to 3 store no animation, but the progress view still goes away.
        effects.effect1(null);
        shadowOf(effects).receiveResult(shadowOf(effects).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(View.GONE, effects.relpbar.getVisibility());
    }

    @Test
    public void editOverlaysTheNameAndDoneSavesTheComposite() throws Exception {
        save(Constant.finalImage, png(Color.MAGENTA, "bg.png"));
        // Both images are solid 60x90 fills, magenta for the background and cyan for the name.
        save(Constant.textpath, png(Color.CYAN, "name.png"));
        Edit edit = Robolectric.buildActivity(Edit.class).setup().get();
        // Idling runs work that the activity posted during setup.
        shadowOf(getMainLooper()).idle();
        Bitmap fitted = shown(edit.ivmain);
        // The 60x90 image is 2:3, so the shown height is 1.5 times the width, within 2 px of
        // rounding.
        assertEquals(fitted.getWidth() * 3 / 2f, fitted.getHeight(), 2);
        // The image fits inside the view and touches it on at least one side.
        assertTrue(fitted.getWidth() == edit.ivmain.getWidth() || fitted.getHeight() == edit.ivmain.getHeight());
        // The name view is the frame's first child.
        TouchImageView name = (TouchImageView) edit.frame.getChildAt(0);
        // Dragging from (5,5) to (15,25) moves the name by 10 and 20.
        drag(name, 10, 20);
        assertEquals(10, ((FrameLayout.LayoutParams) name.getLayoutParams()).leftMargin);
        Host.click(edit.ivmore);
        Bitmap saved = BitmapFactory.decodeFile(pref(Constant.finalImage));
        assertEquals(fitted.getWidth(), saved.getWidth());
        // The composite is saved at the shown size with the name at its dragged place: (12,22)
        // lies inside the name and (5,5) outside it.
        assertEquals(Color.CYAN, saved.getPixel(12, 22));
        assertEquals(Color.MAGENTA, saved.getPixel(5, 5));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        Edit back = Robolectric.buildActivity(Edit.class).setup().get();
        TouchImageView pinched = (TouchImageView) back.frame.getChildAt(0);
        // A pinch scales and turns the name once per finger movement, and after one finger
        // lifts, the other may go on moving.
        pointers(pinched, MotionEvent.ACTION_DOWN, 200, 200);
        // (1 << 8) puts pointer index 1 into the action, so the second finger goes down at
        // (300,300).
        pointers(pinched, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 200, 200, 300, 300);
        pointers(pinched, MotionEvent.ACTION_MOVE, 200, 200, 200, 400);
        // The second move repeats the first; if it were applied again the scale would be 2 and the
        // turn 90 degrees, so the checks below prove it counts once.
        pointers(pinched, MotionEvent.ACTION_MOVE, 200, 200, 200, 400);
        shadowOf(getMainLooper()).idle();
        // The finger spacing goes from 141.4 (100,100 apart) to 200 (0,200 apart), a ratio of
        // sqrt(2), and its angle goes from 45 to 90 degrees, a turn of 45.
        assertEquals(Math.sqrt(2), pinched.getScaleX(), 0.01);
        assertEquals(45, pinched.getRotation(), 0.5);
        pointers(pinched, MotionEvent.ACTION_POINTER_UP | (1 << 8), 200, 200, 200, 400);
        // Only pointer 0 is left, and moving it must not fail.
        pointers(pinched, MotionEvent.ACTION_MOVE, 210, 210);
        pointers(pinched, MotionEvent.ACTION_UP, 210, 210);
        back.onBackPressed();
        // Backing out without Done reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void animWallpaperDrawsTheBackgroundAndMovesTheNameInEachMode() throws Exception {
        save(Constant.finalImage, png(Color.MAGENTA, "bg.png"));
        save(Constant.textpath, png(Color.CYAN, "name.png"));
        int single = 0;
        // single is set in mode 3, before mode 4 compares against it.
        for (int mode = 1; mode <= 6; mode++) {
            PreferenceStore.saveInt(RuntimeEnvironment.getApplication(), Constant.prefname, Constant.animation, mode);
            // Each mode gets a fresh service and engine, since each engine reads the mode in
            // onSurfaceChanged.
            AnimWallpaper.AnimEngine engine = (AnimWallpaper.AnimEngine) Robolectric.buildService(AnimWallpaper.class).create().get().onCreateEngine();
            // The surface is 200x1000 with no holder; frame() below draws at the same size.
            engine.onSurfaceChanged(null, 0, 200, 1000);
            Bitmap first = frame(engine), later = first;
            // Thirty more frames must move the name enough that the image changes.
            for (int i = 0; i < 30; i++) later = frame(engine);
            // The background is stretched over the whole surface, so even the corner is magenta.
            assertEquals(Color.MAGENTA, first.getPixel(1, 1));
            assertFalse(first.sameAs(later));
            if (mode == 3) single = count(first, Color.CYAN);
            // Shuffle draws five names, so its first frame needs more than four times the pixels
            // of one name.
            if (mode == 4) assertTrue(count(first, Color.CYAN) > 4 * single);
        }
        // One whole 60x90 name shows unscaled in mode 3's first frame, giving 5400 cyan pixels.
        assertEquals(60 * 90, single);
    }

    @Test
    public void gifFromEffectListPreviewsAndBecomesTheGifWallpaper() throws Exception {
        EffectList effects = Robolectric.buildActivity(EffectList.class).setup().get();
        // The screen's fields are set directly in place of its own setup: a magenta background and
        // two list bitmaps.
        effects.bitmap = BitmapFactory.decodeFile(png(Color.MAGENTA, "bg.png").getPath());
        effects.list_bitmap.add(effects.getBitmapGif(BitmapFactory.decodeFile(png(Color.CYAN, "a.png").getPath())));
        effects.list_bitmap.add(effects.getBitmapNogif());
        // The GifThread steps run in order on the test thread rather than through execute.
        EffectList.GifThread task = effects.new GifThread();
        task.onPreExecute();
        task.doInBackground();
        task.onPostExecute(null);
        // onPostExecute starts Preview with the written file's path in the "gif" extra.
        Intent request = shadowOf(effects).getNextStartedActivity();
        String gif = request.getStringExtra("gif");

        Preview preview = Robolectric.buildActivity(Preview.class, request).setup().get();
        // A non-null drawable means ImageDecoder read the written file.
        assertNotNull(((ImageView) preview.findViewById(R.id.ivgif)).getDrawable());
        Host.click(preview.findViewById(R.id.ivoption));
        // Done stores the same path under Constant.wallpaper.
        assertEquals(gif, pref(Constant.wallpaper));
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(new ComponentName(preview, MyWallpaper.class),
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // The wallpaper engine is built as the system would build it, then given a 160x235
        // surface.
        WallpaperService.Engine engine = Robolectric.buildService(MyWallpaper.class).create().get().onCreateEngine();
        engine.onSurfaceChanged(null, 0, 160, 235);
        Bitmap shown = Bitmap.createBitmap(160, 235, Bitmap.Config.ARGB_8888);
        // drawFrame is reached by reflection; setAccessible lets the call through even when the
        // engine's class is not accessible from this package.
        Method draw = engine.getClass().getMethod("drawFrame", Canvas.class);
        draw.setAccessible(true);
        draw.invoke(engine, new Canvas(shown));
        // A pixel near the bottom-right corner must show the cyan frame.
        assertEquals(Color.CYAN, shown.getPixel(150, 230));
        // A still image has no duration, and the wallpaper's next frame does not fail on it.
        File still = new File(RuntimeEnvironment.getApplication().getCacheDir(), "still.gif");
        // ImageIO writes a single-frame 4x4 GIF.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", still);
        save(Constant.wallpaper, still);
        engine = Robolectric.buildService(MyWallpaper.class).create().get().onCreateEngine();
        // The test passes if becoming visible does not throw.
        engine.onVisibilityChanged(true);
    }

    /**
     * Renders one frame straight through drawFrame, skipping the Handler loop, into a bitmap the
     * size of the surface set above.
     */
    static Bitmap frame(AnimWallpaper.AnimEngine engine) {
        Bitmap bitmap = Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888);
        engine.drawFrame(new Canvas(bitmap));
        return bitmap;
    }

    static void save(String key, File file) {
        // The path goes where the app's screens read it from.
        PreferenceStore.saveString(RuntimeEnvironment.getApplication(), Constant.prefname, key, file.getPath());
    }

    /**
     * Sends a down at (5,5), a move by dx and dy, and an up, 10 ms apart, then idles so posted
     * layout changes apply.
     */
    static void drag(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
        shadowOf(getMainLooper()).idle();
    }

    static Bitmap shown(ImageView view) {
        // Assumes the view shows a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only an exact ARGB match counts, so blended edge pixels never count.
                if (bitmap.getPixel(x, y) == colour) n++;
            }
        }
        return n;
    }

    static String pref(String key) {
        return PreferenceStore.getString(RuntimeEnvironment.getApplication(), Constant.prefname, key);
    }

    static File png(int colour, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The 60x90 size gives the 2:3 ratio and the 5400-pixel count that the tests check.
        Bitmap bitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Touches full saturation and brightness, then the hue bar at the given height, then OK. */
    static void pickColour(float hueAt) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View satVal = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // x is width-1 so the touch stays inside the square.
        touch(satVal, satVal.getWidth() - 1, 0);
        // x=1 keeps the touch inside the hue bar, and y picks the hue.
        touch(hue, 1, hue.getHeight() * hueAt);
        // OK applies the colour to whatever the dialog was opened for.
        Host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * A down and an up at one point, with no move, read as a tap.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A touch event with one pointer at each given x, y pair. */
    static void pointers(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Ids 0, 1 and so on match the indices, as the pointer-index action bits used above
            // expect.
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state and buttons 0, precision 1 in x and y, then
        // device, edge flags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tapItem(RecyclerView list, int position) {
        // Idling first lets the list lay out, so findViewByPosition finds the item.
        shadowOf(getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // The touch lands at the item's centre in the list's coordinates.
        touch(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
        // Idling afterwards runs whatever the tap posted.
        shadowOf(getMainLooper()).idle();
    }
}

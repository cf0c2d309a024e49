/*
 * Shows a list of effect rows; each row's click handler stores an effect number and opens the Edit
 * screen for a result. When the editor returns RESULT_OK, onActivityResult decodes the image whose
 * path the editor saved in preferences, then applies the stored effect. Effects 4 to 9 save an
 * animation index and hand off to the system live wallpaper chooser. A second path, saveGif, runs
 * GifThread in the background to encode list_bitmap into a GIF and write a PNG of the background,
 * then opens Preview. Row sizes are scaled from a 720 x 1280 design grid to the screen size read
 * in onCreate.
 */
package com.miverio.mynameringtonemaker;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miverio.mynameringtonemaker.service.AnimWallpaper;
import com.miverio.mynameringtonemaker.service.PreferenceStore;
import com.miverio.mynameringtonemaker.service.Constant;
import com.miverio.mynameringtonemaker.service.Helper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.waynejo.androidndkgif.GifEncoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EffectList extends AppCompatActivity {

    Context context;
    LinearLayout lspin,lzoom,lsh,lmq,lhy,lhmq;
    ImageView ivmore;
    /**
     * Request code passed to startActivityForResult in editImage and matched in onActivityResult,
     * so results from other launches are ignored.
     */
    int REQUEST_EDIT=101;
    RelativeLayout relpbar;
    /**
     * bitmap is the decoded edited image; bitres is a copy scaled to width x height, built on
     * first use and reused for every later frame.
     */
    Bitmap bitmap,bitres;
    TextView header,tvspin,tvzoom,tvsh,tvmq,tvhy,tvhmq;
    Typeface typeface;
    String fontName;
    /**
     * effect keeps the last chosen row number until the editor returns; width and height are the
     * screen size used for layout scaling and GIF frame size.
     */
    int effect,width,height;
    File gifDir;
    /**
     * Set in doInBackground and read in onPostExecute to hand the GIF path to Preview.
     */
    File f_final;
    /**
     * Frames encoded into the GIF in list order; null entries are skipped and the rest are
     * recycled once the GIF is written.
     */
    ArrayList<Bitmap> list_bitmap;
    /**
     * Timestamp taken in init and shared by both output names, so the GIF and PNG from one session
     * carry the same stamp.
     */
    long current;
    /**
     * Passed unchanged as the second argument of encodeFrame for every frame; applyEffect resets
     * it to 100.
     */
    int fps;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    public EffectList() {
        super();
        effect = 1;
        fontName = "roboto_condensed.ttf";
        fps = 100;
        list_bitmap = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        AdView adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        ivmore = findViewById(R.id.ivoption);
        header = findViewById(R.id.my_header_text);
        relpbar = findViewById(R.id.relpbar);
        lhmq = findViewById(R.id.linearhmarq);
        lhy = findViewById(R.id.linearhybrid);
        lmq = findViewById(R.id.linearmarquee);
        lsh = findViewById(R.id.linearshufall);
        lspin = findViewById(R.id.linearspin);
        lzoom = findViewById(R.id.linearzoom);
        tvhmq = findViewById(R.id.tvhmarq);
        tvhy = findViewById(R.id.tvhybrid);
        tvmq = findViewById(R.id.tvmarquee);
        tvsh = findViewById(R.id.tvshufall);
        tvspin = findViewById(R.id.tvspin);
        tvzoom = findViewById(R.id.tvzoom);

        // for responsive width and height
        width = Helper.getWidth(context);
        height = Helper.getHeight(context);
        // Called after width and height are set; before that both are 0 and every scaled size
        // would come out as 0.
        forUI();

        init();
    }

    /**
     * Converts design measures to pixels. On a 1080 x 1920 screen a row is 1080*672/720 = 1008
     * wide and 1920*155/1280 = 232 high (232.5 truncated). Only the spin row gets a top margin of
     * 29; the other five share one params object with a top margin of 14.
     */
    public void forUI(){
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(getCountWidth(672),getCountHeight(155));
        params.setMargins(getCountWidth(29),getCountHeight(29),getCountWidth(19),0);
        lspin.setLayoutParams(params);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(getCountWidth(672),getCountHeight(155));
        params1.setMargins(getCountWidth(29),getCountHeight(14),getCountWidth(19),0);
        lzoom.setLayoutParams(params1);
        lsh.setLayoutParams(params1);
        lmq.setLayoutParams(params1);
        lhy.setLayoutParams(params1);
        lhmq.setLayoutParams(params1);
        lspin.setPadding(getCountWidth(5),getCountHeight(5),getCountWidth(15),getCountHeight(15));
        lzoom.setPadding(getCountWidth(5),getCountHeight(5),getCountWidth(15),getCountHeight(15));
        lmq.setPadding(getCountWidth(5),getCountHeight(5),getCountWidth(15),getCountHeight(15));
        lhmq.setPadding(getCountWidth(5),getCountHeight(5),getCountWidth(15),getCountHeight(15));
        lhy.setPadding(getCountWidth(5),getCountHeight(5),getCountWidth(15),getCountHeight(15));
        lsh.setPadding(getCountWidth(5),getCountHeight(5),getCountWidth(15),getCountHeight(15));

    }

    /**
     * Takes the timestamp that later names the output files, hides the option icon, and loads the
     * asset font into the header and all six row labels.
     */
    public void init(){

        header.setText(R.string.effects);
        ivmore.setVisibility(View.INVISIBLE);
        current = System.currentTimeMillis();

        typeface= Typeface.createFromAsset(getAssets(), fontName);
        header.setTypeface(typeface);
        tvhmq.setTypeface(typeface);
        tvhy.setTypeface(typeface);
        tvmq.setTypeface(typeface);
        tvsh.setTypeface(typeface);
        tvspin.setTypeface(typeface);
        tvzoom.setTypeface(typeface);

    }

    /**
     * The number is only recorded here; it is acted on after the editor returns. Values 1 to 3
     * reach applyEffect's default branch, which just hides the progress view again.
     */
    public void effect1(View v){
        effect = 1;
        editImage();
    }

    public void effect2(View v){
        effect = 2;
        editImage();
    }

    public void effect3(View v){
        effect = 3;
        editImage();
    }

    /**
     * Like effect1 to effect3, records the choice and opens the editor; applyEffect acts on it
     * once the edit returns RESULT_OK.
     */
    public void effect4(View v){
        effect = 4;
        editImage();
    }

    public void effect5(View v){
        effect = 5;
        editImage();
    }

    public void effect6(View v){
        effect = 6;
        editImage();
    }

    public void effect7(View v){
        effect = 7;
        editImage();
    }

    public void effect8(View v){
        effect = 8;
        editImage();
    }

    public void effect9(View v){
        effect = 9;
        editImage();
    }



    /**
     * Cases 4 to 9 store animation index effect - 3 (4 gives 1, 9 gives 6), clear the current
     * wallpaper and open the live wallpaper chooser preset to AnimWallpaper. Any other value only
     * hides the progress view again. A failure hides it and is shown in a toast.
     */
    public void applyEffect(int effect){
        try{
            relpbar.setVisibility(View.VISIBLE);
            fps = 100;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;

            switch(effect){

                case 4:

                    // Nothing runs in the background in these branches, so the progress view is
                    // hidden before the chooser opens.
                    relpbar.setVisibility(View.GONE);
                    PreferenceStore.saveInt(context, Constant.prefname,Constant.animation , 1);
                    try {
                        // Clearing the current wallpaper is best effort: a failure is only logged,
                        // and the chooser below still opens.
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    }
                    catch (Exception e){
                        Helper.showLog ("AAA", e.toString());
                    }


                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // Naming AnimWallpaper in this package makes the chooser open on that service,
                    // which reads the animation index saved just above.
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, AnimWallpaper.class));
                    startActivity(intent);

                    break;
                case 5:

                    relpbar.setVisibility(View.GONE);
                    PreferenceStore.saveInt(context,Constant.prefname,Constant.animation,2);
                    try {
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    }
                    catch (Exception e){
                        Helper.showLog ("AAA", e.toString());
                    }


                    Intent intent1 = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent1.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, AnimWallpaper.class));
                    startActivity(intent1);

                    break;
                case 6:

                    relpbar.setVisibility(View.GONE);
                    PreferenceStore.saveInt(context,Constant.prefname,Constant.animation,3);
                    try {
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    }
                    catch (Exception e){
                        Helper.showLog ("AAA", e.toString());
                    }


                    Intent intent3 = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent3.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, AnimWallpaper.class));
                    startActivity(intent3);

                    break;
                case 7:

                    relpbar.setVisibility(View.GONE);
                    PreferenceStore.saveInt(context,Constant.prefname,Constant.animation,4);
                     try {
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    }
                    catch (Exception e){
                        Helper.showLog ("AAA", e.toString());
                    }


                    Intent intent4= new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent4.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, AnimWallpaper.class));
                    startActivity(intent4);

                    break;
                case 8:

                    relpbar.setVisibility(View.GONE);
                    PreferenceStore.saveInt(context,Constant.prefname,Constant.animation,5);
                    try {
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    }
                    catch (Exception e){
                        Helper.showLog ("AAA", e.toString());
                    }


                    Intent intent5= new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent5.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, AnimWallpaper.class));
                    startActivity(intent5);

                    break;
                case 9:

                    relpbar.setVisibility(View.GONE);
                    PreferenceStore.saveInt(context,Constant.prefname,Constant.animation,6);
                    try {
                        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
                        wm.clear();
                    }
                    catch (Exception e){
                        Helper.showLog ("AAA", e.toString());
                    }


                    Intent intent6= new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent6.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, AnimWallpaper.class));
                    startActivity(intent6);

                    break;
                default:
                    relpbar.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // Reached if anything in the switch throws, for example startActivity finding no
            // activity for the intent.
            relpbar.setVisibility(View.GONE);
            Toast.makeText(context, "Sorry! Failed to apply the effect", Toast.LENGTH_SHORT).show();
        }

    } // for apply effect


    /**
     * The result arrives in onActivityResult under REQUEST_EDIT; effect keeps its value while the
     * editor is open.
     */
    private void editImage() {
        Intent it= new Intent(context,Edit.class);
        startActivityForResult(it,REQUEST_EDIT);
    }

    /**
     * Runs only after an image is decoded, since GifThread scales bitmap to build the background
     * PNG.
     */
    private void saveGif() {
        if(bitmap!=null){
            new GifThread().execute();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and touch views; doInBackground does the
     * encoding and file writes off it.
     */
    public class GifThread extends AsyncTask<Void,Void,Void> {

        @Override
        public void onPreExecute() {
            // Resolved on the UI thread before the background work starts, so doInBackground can
            // use gifDir directly.
            gifDir = new File(Helper.getGifDir(context));
            relpbar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids) {

            f_final = new File(gifDir,generoNombre());

            GifEncoder gifEncoder = new GifEncoder();
            try {
                // A FileNotFoundException here is only printed; frame encoding and close still run
                // afterwards.
                gifEncoder.init(width, height, f_final.getAbsolutePath(),
                        GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            gifEncoder.setDither(true);

            // to make gif
            for(Bitmap bm: list_bitmap){
                if(bm!=null){
                    gifEncoder.encodeFrame(bm, fps);
                }
            }
            gifEncoder.close();
            // simple png of the background
            Bitmap tempBitmap = getBitmapNogif();
            try {
                OutputStream fOutStream = new FileOutputStream(new File(gifDir, generoNombre2()));
                // For PNG the quality value 80 is ignored, since the format is lossless.
                tempBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOutStream);
                fOutStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tempBitmap.recycle();

            return null;
        }

        /**
         * With current 5000 and effect 2 this gives liveWallpaper5000-2.gif; generoNombre2 then
         * gives simple5000-2.png.
         */
        private String generoNombre(){
            return  "liveWallpaper" + current + "-" + effect + ".gif";
        }

        private String generoNombre2(){
            return "simple" + current + "-" + effect + ".png";
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Skips view updates and the Preview launch when the activity is already finishing.
            if(!isFinishing()){
                relpbar.setVisibility(View.GONE);
                for(Bitmap b:list_bitmap){
                    if(b!=null)
                        b.recycle();
                }
                Log.e("GGG",f_final.getAbsolutePath());
                Intent intent = new Intent(context,Preview.class);
                // Preview receives the GIF's absolute path under the key "gif".
                intent.putExtra("gif",f_final.getAbsolutePath());
                startActivity(intent);
            }
        }
    }


    /**
     * Draws the scaled background and then the mask, stretched to the same size, on top of it in a
     * new ARGB_8888 bitmap. On OutOfMemoryError the caller gets null instead of a crash.
     */
    public Bitmap getBitmapGif(Bitmap maskImg){

        // bitmap is background && maskImg is mask
        try{
            // Scaled only once; every later frame and the background PNG reuse this copy.
            if(bitres==null)
                bitres = Bitmap.createScaledBitmap(bitmap, width, height, false);
            Bitmap output = Bitmap.createBitmap(bitres.getWidth(), bitres.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Bitmap imgRes = Bitmap.createScaledBitmap(maskImg, output.getWidth(),bitres.getHeight(),false);

            canvas.drawBitmap(bitres, 0, 0, null);
            canvas.drawBitmap(imgRes, 0, 0, null);

            return output;
        }
        catch (OutOfMemoryError e){
            return null;
        }
    }

    /**
     * Same background as getBitmapGif without a mask layer. It is returned as a new bitmap so the
     * caller can recycle it without touching bitres.
     */
    public Bitmap getBitmapNogif(){

        // bitmap is background

        if(bitres==null)
            bitres = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap output = Bitmap.createBitmap(bitres.getWidth(), bitres.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(bitres, 0, 0, null);

        return output;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            bitmap = BitmapFactory.decodeFile(PreferenceStore.getString(context,Constant.prefname,Constant.finalImage));

            // Uses the effect value recorded by the row's handler before the editor was opened.
            applyEffect(effect);
        }
    }

    /**
     * Click handler for the header's back control; it follows the same path as the system back
     * key.
     */
    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Click handler with an empty body; a view bound to it takes the click with no further action.
     */
    public void nothing(View v){

    }

    /**
     * Multiplies before dividing so integer division does not lose the scale factor: with width
     * 1080, 29 becomes 31320/720 = 43 (43.5 truncated).
     */
    public int getCountWidth(int x){
        return width * x / 720;
    }

    /**
     * Same scaling against a 1280 tall design: with height 1920, 14 becomes 26880/1280 = 21.
     */
    public int getCountHeight(int y){
        return height * y / 1280;
    }

}

/*
 * Lets the user pick a background image, either from the bundled asset folder shown as a
 * two-column grid or from the device gallery, and then opens EffectList. Both paths end the same
 * way: the chosen bitmap goes through Helper.saveBgBitmap, and the returned string is stored under
 * Constant.finalImage, which Edit later reads back and decodes as a file path. A banner ad is
 * loaded into banner_container when the screen is created.
 */
package com.miverio.mynameringtonemaker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miverio.mynameringtonemaker.service.AssetAdapter;
import com.miverio.mynameringtonemaker.service.PreferenceStore;
import com.miverio.mynameringtonemaker.service.Constant;
import com.miverio.mynameringtonemaker.service.Helper;
import com.miverio.mynameringtonemaker.service.RVGridSpacing;
import com.miverio.mynameringtonemaker.service.RecyclerTouchListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BgList extends AppCompatActivity {
    Context context;
    ImageView ivmore;
    TextView header;
    RecyclerView rcv;
    AssetAdapter adapter;
    /**
     * Screen size in pixels from Helper; getCountWidth and getCountHeight scale design values
     * against it.
     */
    int width, height;

    /**
     * Asset folder handed to AssetAdapter; grid items carry paths with an /android_asset/ prefix,
     * which the click handler strips.
     */
    String bg_folder = "background";
    /**
     * Request code for the gallery picker; onActivityResult branches only on the result code.
     */
    int REQUEST_GALLERY = 101;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font handling to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context=this;
        AdView adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        ivmore=findViewById(R.id.ivoption);
        header=findViewById(R.id.my_header_text);
        rcv=findViewById(R.id.rcvbg);
        width = Helper.getWidth(context);
        height = Helper.getHeight(context);
        fullUI();
        // init must run after width is set, because the grid spacing is scaled through
        // getCountWidth.
        init();
    }

    public void init(){
        header.setText(R.string.background);
        ivmore.setImageResource(R.drawable.btn_gallery);
        header.setTypeface(Typeface.createFromAsset(getAssets(),"roboto_condensed.ttf"));
        rcv.setLayoutManager(new GridLayoutManager(context,2));
        // Spacing of 25 on a 720-wide design; on a 1080-pixel screen that is 25*1080/720 = 37
        // pixels after integer division.
        rcv.addItemDecoration(new RVGridSpacing(2,getCountWidth(25),true));
        adapter = new AssetAdapter(context,bg_folder,true);
        rcv.setAdapter(adapter);
        // Taps are reported with the adapter position; long presses do nothing.
        rcv.addOnItemTouchListener(new RecyclerTouchListener(context, rcv, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Strips every /android_asset/ occurrence so getBitmapFromAsset gets an
                // asset-relative path, e.g. /android_asset/background/x.jpg becomes
                // background/x.jpg. The bitmap is saved through saveBgBitmap and the result is
                // stored under finalImage before EffectList opens.
                PreferenceStore.saveString(getApplicationContext(), Constant.prefname,Constant.finalImage,Helper.saveBgBitmap(context,Helper.getBitmapFromAsset(context,adapter.getItem(position).getPath().replaceAll("/android_asset/",""))));
                startActivity(new Intent(context,EffectList.class));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    public void option(View v){
        // The picker's answer arrives in onActivityResult.
        chooseImage(REQUEST_GALLERY);
    }

    public void chooseImage(int REQ) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQ);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reads data; a cancel or any other code shows a toast and keeps this
        // screen open.
        if (resultCode == RESULT_OK) {
            // The picked content URI is turned into a file path before it is decoded. Without a
            // readable path, the image is read through the provider's stream.
            Bitmap picked = BitmapFactory.decodeFile(getRealPathFromURI(data.getData()));
            // decodeFile returns null for the empty string that getRealPathFromURI gives on
            // failure, as well as for an unreadable file, and either case falls through to the
            // stream read.
            if (picked == null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    picked = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // picked stays null, and the failure is shown below.
                }
            }
            if (picked == null) {
                Toast.makeText(context, "Sorry! Failed to load image", Toast.LENGTH_SHORT).show();
                // Returning here keeps a null bitmap from being saved and EffectList from opening.
                return;
            }
            PreferenceStore.saveString(getApplicationContext(), Constant.prefname,Constant.finalImage,Helper.saveBgBitmap(context,picked));
            startActivity(new Intent(context,EffectList.class));
        } else if(resultCode == RESULT_CANCELED) {
            Toast.makeText(context, "Cancelled image load", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Sorry! Failed to load image", Toast.LENGTH_SHORT).show();
        }
    }

    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        // An empty path is returned when the query gives no cursor, no path column or no row.
        if (cursor == null) return "";
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) return "";
        // With a row present, the DATA column of the first row is returned.
        return cursor.getString(column_index);
    }

    public int getCountWidth(int count){
        // Scales a length from a 720-pixel-wide design to this screen; integer math truncates, and
        // count*width must fit in an int.
        return (count*width)/720;
    }

    public int getCountHeight(int count){
        // Same scaling against a 1280-pixel-high design, e.g. 100 on a 1920-high screen gives 150.
        return (count*height)/1280;
    }

    public void fullUI(){
    }
}

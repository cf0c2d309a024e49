/*
 * A picker that shows the images in the "texture" asset folder as a two-column grid. Tapping an
 * image returns its asset-relative path in the "path" extra with RESULT_OK and closes the screen.
 * Back returns RESULT_CANCELED, which TextEdit ignores. Layout sizes use the same 720x1280
 * reference scaling as TextEdit.
 */
package com.miverio.mynameringtonemaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miverio.mynameringtonemaker.service.AssetAdapter;
import com.miverio.mynameringtonemaker.service.Helper;
import com.miverio.mynameringtonemaker.service.RVGridSpacing;
import com.miverio.mynameringtonemaker.service.RecyclerTouchListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TextureList extends AppCompatActivity {

    Context context;
    ImageView ivmore;
    RecyclerView rcv;
    TextView header;
    AssetAdapter adapter;
    int width, height;

    /**
     * Asset folder name handed to AssetAdapter as the image source.
     */
    String texture_folder="texture";

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texture_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context=this;

        AdView adView =new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        ivmore=findViewById(R.id.ivoption);
        header=findViewById(R.id.my_header_text);
        rcv=(RecyclerView)findViewById(R.id.rcvtexture);

        width=Helper.getWidth(context);
        height=Helper.getHeight(context);
        forUI();
        init();
    }

    public void forUI() {

    }

    public void init() {
        header.setText("Texture");
        ivmore.setVisibility(View.INVISIBLE);
        header.setTypeface(Typeface.createFromAsset(getAssets(), "roboto_condensed.ttf"));
        rcv.setLayoutManager(new GridLayoutManager(context,2));
        // Grid gaps of 24 reference units, for example 36 px on a 1080-wide screen.
        rcv.addItemDecoration(new RVGridSpacing(2,getCountWidth(24),true));
        adapter=new AssetAdapter(context,texture_folder,false);
        rcv.setAdapter(adapter);
        rcv.addOnItemTouchListener(new RecyclerTouchListener(context,rcv,new RecyclerTouchListener.ClickListener(){
            @Override
            public void onClick(View view, int position) {
                String txt=adapter.getItem(position).getPath();
                // Removes every "/android_asset/" occurrence, so TextEdit gets a path it can pass
                // to Helper.getBitmapFromAsset.
                txt=txt.replaceAll("/android_asset/","");
                Helper.showLog("HHH",txt);
                Intent intent=new Intent();
                intent.putExtra("path",txt);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Sets an explicit cancel result so the caller's onActivityResult skips its RESULT_OK
        // branch.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Same 720-based scaling as in TextEdit; width must be set before this is called.
     */
    public int getCountWidth(int w) {
        return ((width * w) / 720);
    }


    public int getCountHeight(int h) {
        return ((height * h) / 1280);
    }
}

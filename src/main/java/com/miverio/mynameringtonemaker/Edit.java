/*
 * Shows the image whose path is stored under Constant.finalImage, with a second bitmap from the
 * path under Constant.textpath placed over it in a TouchImageView. On confirm, it saves relmain's
 * rendering as the new finalImage. init loads both: the overlay is added at once, while the
 * background is scaled and placed in a posted runnable once ivmain has a size. option finishes
 * with RESULT_OK after saving, and the back path finishes with RESULT_CANCELED instead.
 */
package com.miverio.mynameringtonemaker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miverio.mynameringtonemaker.service.PreferenceStore;
import com.miverio.mynameringtonemaker.service.Constant;
import com.miverio.mynameringtonemaker.service.Helper;
import com.miverio.mynameringtonemaker.service.TouchImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Edit extends AppCompatActivity{
    Context context;
    ImageView ivmain,ivmore;
    TextView header;
    /**
     * Overlay bitmap decoded from the textpath preference; addText sizes its view from it, so it
     * must be non-null.
     */
    Bitmap text;
    int width, height;
    FrameLayout frame;
    String path;
    RelativeLayout relmain;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context=this;
        ivmore=findViewById(R.id.ivoption);
        header=findViewById(R.id.my_header_text);
        frame=findViewById(R.id.framelayout);
        ivmain=findViewById(R.id.ivmain);
        relmain=findViewById(R.id.relmain);
        width = Helper.getWidth(context);
        height = Helper.getHeight(context);
        forUI();
        init();
    }


    public void init(){
        header.setText(R.string.edit);
        ivmore.setImageResource(R.drawable.btn_done);
        header.setTypeface(Typeface.createFromAsset(getAssets(),"roboto_condensed.ttf"));
        path = PreferenceStore.getString(context, Constant.prefname, Constant.finalImage);
        // Posting waits for layout, so ivmain's width and height are measured values rather than 0
        // when the background is scaled to fit them.
        ivmain.post(new Runnable() {
            @Override
            public void run() {
                Bitmap b = Helper.getBitmapResize(context,BitmapFactory.decodeFile(path),ivmain.getWidth(),ivmain.getHeight());
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(b.getWidth(),b.getHeight());
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                // relmain is resized to the scaled bitmap and centered, so its bounds match the
                // image that option later captures.
                relmain.setLayoutParams(param);
                ivmain.setImageBitmap(b);
            }});
        // The overlay is decoded and added right away, before the posted runnable places the
        // background.
        text=BitmapFactory.decodeFile(PreferenceStore.getString(getApplicationContext(), Constant.prefname,Constant.textpath));
        addText();
    }

    private void addText(){
        TouchImageView imageView = new TouchImageView(context);
        // The view takes the bitmap's pixel size and, with no gravity set, sits at the frame's
        // top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(text.getWidth(),text.getHeight());
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(text);
        frame.addView(imageView);
    }

    public void option(View v){
        // Renders relmain to a bitmap, saves it and overwrites finalImage with the returned value,
        // so the caller reads the edited image from the same preference.
        PreferenceStore.saveString(context, Constant.prefname,Constant.finalImage,Helper.saveBitmap(context,Helper.getBitmap(relmain)));
        setResult(RESULT_OK);
        finish();
    }

    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED lets the caller tell a back press from a confirmed edit.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException when the DATA column is absent;
        // otherwise the first row's path is returned.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void forUI(){
    }
}

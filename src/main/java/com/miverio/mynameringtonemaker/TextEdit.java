/*
 * A screen for building a styled image of the typed name. The user can pick a font, a solid text
 * colour, a two-colour gradient, a texture image or a shadow. Most of these controls then call
 * addText(true) to redraw the preview. The flags gradient and texture_status pick the fill source,
 * and each choice resets them, so the most recent kind of choice wins. Textures come from
 * TextureList through startActivityForResult as an asset path. The finished bitmap goes into the
 * static Constant.textBitmap; option() saves it and opens BgList.
 */
package com.miverio.mynameringtonemaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miverio.mynameringtonemaker.service.Constant;
import com.miverio.mynameringtonemaker.service.Helper;
import com.miverio.mynameringtonemaker.service.ListViewAdapter;
import com.miverio.mynameringtonemaker.service.PreferenceStore;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextEdit extends AppCompatActivity {

    Context context;
    Typeface externalFont;
    EditText ettext;
    TextView header;
    ImageView ivprebtn,ivdone,ivpre,ivtcolor,ivtfont,ivtexture,ivstart,ivend,ivshadow;

    /**
     * Request code matched in onActivityResult to recognise a texture pick.
     */
    int REQUEST_TEXTURE = 101;
    /**
     * Colours are ARGB ints. enableShadow and shadowColor always change together in shadow().
     */
    int pickedColor = Color.BLACK,enableShadow=0,endColor=Color.BLACK,startColor=Color.BLACK,text_color=Color.BLACK,shadowColor=Color.TRANSPARENT;
    /**
     * In addText gradient takes priority over texture_status; when both are false the plain text
     * bitmap is used.
     */
    boolean gradient=false,texture_status=false;
    /**
     * Set only from a texture pick; it is kept even after another choice clears texture_status.
     */
    Bitmap bitTexture;
    LinearLayout lgradient,lshadow,lb1,lb2,lmain;
    /**
     * Screen size in pixels; the base for getCountWidth and getCountHeight, so it must be set
     * before forUI runs.
     */
    int width, height;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context=this;

        AdView adView =new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        ivdone=findViewById(R.id.ivoption);
        header=findViewById(R.id.my_header_text);
        ettext=findViewById(R.id.ettext);
        ivpre=findViewById(R.id.ivtpreview);
        ivshadow=findViewById(R.id.ivshadow);
        lb1=findViewById(R.id.linearb1);
        lb2=findViewById(R.id.linearb2);
        lgradient=findViewById(R.id.lineargradient);
        ivstart=findViewById(R.id.ivstart);
        ivend=findViewById(R.id.ivend);
        lshadow=findViewById(R.id.linearshadow);
        ivprebtn=findViewById(R.id.ivpreview);
        lmain=findViewById(R.id.lineartmain);
        ivtfont=findViewById(R.id.ivtfont);
        ivtcolor=findViewById(R.id.ivtcolor);
        ivtexture=findViewById(R.id.ivtexture);

        // Must come before forUI, otherwise width and height are still 0 and every scaled size
        // comes out 0.
        width=Helper.getWidth(context);
        height=Helper.getHeight(context);
        forUI();
        init();
    }

    public void forUI(){
        // Sizes are design values on a 720x1280 reference, scaled to the real screen; on a
        // 1080-wide screen the side padding 25 becomes 37 px.
        lmain.setPadding(getCountWidth(25),getCountHeight(85),getCountWidth(25),0);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getCountHeight(86));
        lparams.setMargins(0,getCountHeight(10),0,0);
        ettext.setLayoutParams(lparams);
        ettext.setPadding(getCountWidth(20),0,getCountWidth(20),0);
        lb1.setPadding(0,getCountHeight(30),0,0);
        lb2.setPadding(0,getCountHeight(35),0,getCountHeight(26));
        lparams=new LinearLayout.LayoutParams(getCountWidth(223),getCountHeight(92));
        ivtexture.setLayoutParams(lparams);
        ivtfont.setLayoutParams(lparams);
        ivtcolor.setLayoutParams(lparams);
        lgradient.getLayoutParams().height=getCountHeight(115);
        lshadow.getLayoutParams().height=getCountHeight(115);
        lgradient.setPadding(getCountWidth(15),0,getCountWidth(15),0);
        lshadow.setPadding(getCountWidth(15),0,getCountWidth(15),0);
        // Both sides come from the height scale, so these buttons stay square whatever the
        // screen's aspect ratio.
        lparams=new LinearLayout.LayoutParams(getCountHeight(102),getCountHeight(102));
        ivstart.setLayoutParams(lparams);
        ivend.setLayoutParams(lparams);
        ivshadow.getLayoutParams().width=getCountWidth(80);
        ivshadow.getLayoutParams().height=getCountHeight(50);
        lparams=new LinearLayout.LayoutParams(getCountWidth(203),getCountHeight(103));
        lparams.setMargins(0,getCountHeight(30),0,0);
        ivprebtn.setLayoutParams(lparams);
        // Reuses the preview's existing layout params and changes only the top margin.
        LinearLayout.LayoutParams lpram=(LinearLayout.LayoutParams)ivpre.getLayoutParams();
        lpram.setMargins(0,getCountHeight(60),0,0);
        ivpre.setLayoutParams(lpram);
    }

    public void init() {
        header.setText(R.string.set_name);
        ivdone.setImageResource(R.drawable.btn_done);
        header.setTypeface(Typeface.createFromAsset(getAssets(), "roboto_condensed.ttf"));
        ivshadow.setImageResource(R.drawable.off);
    }

    /**
     * Picking a font loads "fonts/<name>.ttf" from assets and stores the name in the static
     * Constant.fontname. It clears gradient and texture, so the text returns to solid text_color,
     * then redraws the preview.
     */
    public void tfont(View v) {
        hideKeyboard();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.font_dialog, null, false);
        final Dialog dialog = new Dialog(context, R.style.Widget_AppCompat_ActionMode);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView lv = layout.findViewById(R.id.spinlist);
        ImageView btn = layout.findViewById(R.id.ivclose);
        LinearLayout ld=layout.findViewById(R.id.lineardialog);
        LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(getCountWidth(566),getCountHeight(823));
        lparams.gravity= Gravity.CENTER;
        ld.setLayoutParams(lparams);
        // A square close button sized from the height scale, like the gradient buttons.
        lparams=new LinearLayout.LayoutParams(getCountHeight(50),getCountHeight(50));
        lparams.setMargins(0,0,getCountWidth(25),0);
        btn.setLayoutParams(lparams);

        ListViewAdapter adapter = new ListViewAdapter(context, Constant.font);
        lv.setAdapter(adapter);

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Constant.fontname = Constant.font[i];
                externalFont = Typeface.createFromAsset(context.getAssets(), "fonts/"+Constant.fontname+".ttf");
                ettext.setTypeface(externalFont);
                texture_status=false;
                gradient=false;
                dialog.dismiss();
                addText(true);
            }
        });
        dialog.show();
    }

    public void tcolor(View v) {
        hideKeyboard();
        // Action codes for showColor: 0 is the text colour, 1 the gradient start and 2 the
        // gradient end, applied in setAction.
        showColor(false, 0);
    }

    public void texture(View v) {
        hideKeyboard();
        // The chosen path comes back in onActivityResult under REQUEST_TEXTURE.
        startActivityForResult(new Intent(context,TextureList.class),REQUEST_TEXTURE);
    }

    public void scolor(View v) {
        hideKeyboard();
        showColor(false, 1);
    }

    public void ecolor(View v) {
        hideKeyboard();
        showColor(false, 2);
    }

    /**
     * Flips enableShadow and shadowColor together; when off, a transparent shadow colour is passed
     * to getTextBitmap.
     */
    public void shadow(View v){
        hideKeyboard();
        if(enableShadow==0){
            enableShadow=1; shadowColor=Color.BLACK;
            ivshadow.setImageResource(R.drawable.on);
        }else{
            enableShadow=0; shadowColor=Color.TRANSPARENT;
            ivshadow.setImageResource(R.drawable.off);
        }
        addText(true);
    }

    public void preview(View v){
        hideKeyboard();
        addText(true);
    }

    /**
     * Builds the same image as the preview, but saves it and moves on to BgList instead of only
     * showing it.
     */
    public void option(View v) {
        hideKeyboard();
        addText(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (TextureList sends RESULT_CANCELED on back) leaves all styling state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TEXTURE) {
                // An asset-relative path; TextureList has already removed the "/android_asset/"
                // prefix.
                String path=data.getStringExtra("path");
                bitTexture=Helper.getBitmapFromAsset(context,path);
                texture_status=true;
                gradient=false;
                addText(true);
            }
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void showColor(boolean supportsAlpha, final int action) {
        // The dialog opens on pickedColor, which all three targets share, so it starts from the
        // last colour chosen for any of them.
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(context, pickedColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

                dialog.getDialog().dismiss();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // pickedColor changes only on OK; cancelling leaves every colour as it was.
                pickedColor = color;
                setAction(action);
                dialog.getDialog().dismiss();
            }
        });
        ambilWarnaDialog.show();
    }

    /**
     * Action 0 sets a solid text colour and turns off gradient and texture; 1 and 2 set one
     * gradient endpoint and turn the gradient on. Setting only the start keeps the other endpoint
     * at its current value, black by default. Any other code skips the switch and only redraws.
     */
    public void setAction(int action){
        switch (action) {
            case 0 :
                ettext.setTextColor(pickedColor);
                text_color=pickedColor;
                texture_status=false;
                gradient=false;
                break;
            case 1:
                startColor=pickedColor;
                texture_status=false;
                gradient=true;
                break;
            case 2 :
                endColor=pickedColor;
                texture_status=false;
                gradient=true;
                break;
        }
        addText(true);
    }

    public void addText(boolean preview) {
        String txt=ettext.getText().toString();
        if(!TextUtils.isEmpty(txt)) {
            Bitmap bit = Helper.getTextBitmap(context, txt, externalFont, text_color, shadowColor);
            Bitmap src = null;
            // Fill source priority: gradient, then plain text, then texture.
            if (gradient == true) {
                src = Helper.getGradientBitmap(context, startColor, endColor);
            } else if (texture_status == false) {
                // Copies the text bitmap itself as the fill, so the result keeps text_color.
                src = Bitmap.createBitmap(bit);
            } else if (texture_status == true) {
                if (bitTexture != null) {
                    src = Bitmap.createBitmap(bitTexture);
                } else {
                    // If the texture flag is set but no bitmap is loaded, this uses a screen-sized
                    // ARGB_8888 bitmap, whose new pixels are fully transparent.
                    src= Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
                }
            }
            // Fallback in case Helper.getGradientBitmap returns null.
            if (src == null) {
                src = Bitmap.createBitmap(bit);
            }
            // Helper.makeMaskImage combines the fill with the text bitmap; the result is shared
            // through the static Constant.textBitmap for later screens.
            Constant.textBitmap = Helper.makeMaskImage(src, bit);
            if (preview) {
                ivpre.setImageBitmap(Constant.textBitmap);
            } else {
                // Stores whatever Helper.saveTextBitmap returns under Constant.textpath in the
                // Constant.prefname preferences, then opens the background list.
                PreferenceStore.saveString(context, Constant.prefname, Constant.textpath, Helper.saveTextBitmap(context, Constant.textBitmap));
                startActivity(new Intent(context, BgList.class));
            }
        }else{
            Bitmap bit = Helper.getTextBitmap(context, txt, externalFont, text_color, shadowColor);
            Bitmap src = null;
            if (gradient == true) {
                src = Helper.getGradientBitmap(context, startColor, endColor);
            } else if (texture_status == false) {
                src = Bitmap.createBitmap(bit);
            } else if (texture_status == true) {
                if (bitTexture != null) {
                    src = Bitmap.createBitmap(bitTexture);
                } else {
                    src= Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
                }
            }
            if (src == null) {
                src = Bitmap.createBitmap(bit);
            }
            Constant.textBitmap = Helper.makeMaskImage(src, bit);
            if (preview) {
                ivpre.setImageBitmap(Constant.textBitmap);
            } else {
                PreferenceStore.saveString(context, Constant.prefname, Constant.textpath, Helper.saveTextBitmap(context, Constant.textBitmap));
                startActivity(new Intent(context, BgList.class));
            }
        }
    }

    /**
     * Does nothing when no view has focus; any exception from the input manager is swallowed.
     */
    public void hideKeyboard() {
        try {
            View v = this.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }catch(Exception e){}
    }

    /**
     * Scales a 720-wide design value by integer division, which truncates: on a 1080-wide screen,
     * w=25 gives 27000/720 = 37.
     */
    public int getCountWidth(int w) {
        return ((width * w) / 720);
    }

    /**
     * Same for heights against 1280: on a 1920-high screen, h=85 gives 163200/1280 = 127 after
     * truncation.
     */
    public int getCountHeight(int h) {
        return ((height * h) / 1280);
    }
}

/*
 * The constructor lists assets/<folder> once, and that array fixes the count and order of the
 * items; if listing fails it stays empty and the grid shows nothing. Each created row gets its
 * height from the screen size, and each bind decodes its asset anew.
 */
package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miverio.mynameringtonemaker.R;

import java.io.File;
import java.io.IOException;

/**
 * Grid items for the images in assets/<folder>. Backgrounds are screen-shaped, textures square,
 * each half the screen wide.
 */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.Holder> {
    Context context;
    String folder;
    String[] names = new String[0];
    boolean background;

    public AssetAdapter(Context context, String folder, boolean background) {
        this.context = context;
        this.folder = folder;
        this.background = background;
        try {
            names = context.getAssets().list(folder);
        } catch (IOException e) {
            Helper.showLog("AssetAdapter", e.toString());
        }
    }

    /**
     * The item as a file under /android_asset/, e.g. "/android_asset/texture/a.png".
     */
    public File getItem(int position) {
        return new File("/android_asset/" + folder + "/" + names[position]);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_asset, parent, false);
        int side = Helper.getWidth(context) / 2;
        // For example, on a 1080x1920 screen a texture row is 540 tall and a background row is
        // 960.
        view.getLayoutParams().height = background ? Helper.getHeight(context) / 2 : side;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A failed decode gives null, which leaves the row blank rather than keeping a recycled
        // row's old image.
        holder.image.setImageBitmap(Helper.getBitmapFromAsset(context, folder + "/" + names[position]));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        Holder(View view) {
            super(view);
            // The row layout's root has to be an ImageView, or this cast fails.
            image = (ImageView) view;
        }
    }
}

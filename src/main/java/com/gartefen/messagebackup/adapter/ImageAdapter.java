/*
 * Backs a grid with one ImageView per drawable resource id in the given list; the list is held as
 * passed, so its size and order are the grid's.
 */
package com.gartefen.messagebackup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image tile per drawable id, for the dashboard grid.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Integer> mImages;

    public ImageAdapter(Context context, ArrayList<Integer> images) {
        mContext = context;
        mImages = images;
    }

    public int getCount() {
        return mImages.size();
    }

    public Object getItem(int pos) {
        return mImages.get(pos);
    }

    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view the grid recycles is reused and a new ImageView is made only when none is passed;
        // either way its image is reset for this position.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
        }
        image.setImageResource(mImages.get(position));
        return image;
    }
}

package com.ba.core.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bitmaps an ImageGallery shows, one ImageView each.
 */
class GalleryAdapter extends BaseAdapter {
    final ImageGallery gallery;
    private List items = new ArrayList();

    GalleryAdapter(ImageGallery gallery) {
        this.gallery = gallery;
    }

    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                : new ImageView(gallery.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                Gallery.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap((Bitmap) items.get(position));
        return imageView;
    }
}

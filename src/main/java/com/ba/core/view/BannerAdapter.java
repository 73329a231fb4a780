/*
 * An adapter that feeds ad items to a Gallery as an endless loop of images. Positions wrap modulo
 * the item count, so getCount reports Integer.MAX_VALUE whenever there are items. Each getView
 * starts from an asset placeholder, sizes the cell by screen density, and uses the item's cached
 * image from external storage if it exists. If it does not, getView starts a download whose
 * listener reports through the handler given to the constructor.
 */
package com.ba.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ad.core.AdItem;
import com.ad.core.DownloadListener;
import com.ad.core.DownloadManager;
import com.ba.download.DownloadTask;
import com.ka.ads.util.AssetBitmapCache;
import com.ka.ads.util.FileBitmapCache;
import com.ba.core.util.AdUtils;

import java.io.File;
import java.util.Map;

public class BannerAdapter extends BaseAdapter {

    private Map items;
    private Context context;
    private ImageView imageView;

    public BannerAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setItems(Map list) {
        items = list;
    }

    @Override
    public int getCount() {
        // Any non-empty map reports Integer.MAX_VALUE so the gallery can scroll with no visible
        // end, and an empty map reports 0. items starts null, so setItems must be called before
        // the adapter is used.
        return items.size() > 0 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Maps the virtual position back to a real key. With 3 items, position 7 becomes key 1.
        // The map is looked up by this Integer key, so its keys are expected to be 0 to size-1.
        int position = i % items.size();
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private DownloadListener callback;
    private Handler handler;
    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
    	int position = i % items.size();
    	// The asset image is the placeholder, and its intrinsic size becomes the cell size unless
    	// one of the density cases below matches.
    	Drawable drawable = AssetBitmapCache.toDrawable(context,
    			 AssetBitmapCache.loadBitmap(context,"b_res/a.jpg"));
    	int width = drawable.getIntrinsicWidth();
    	int height = drawable.getIntrinsicHeight();
    	
    	int density = AdUtils.getDensityDpi(context);
		// Each known density bucket gets a fixed cell size; for example, 160 dpi gives 98 by 68.
		// Any other density keeps the placeholder's size.
		if (density == 120) {
			height = 52;
			width = 74;
		} else if (density == 160) {
			height = 68;
			width = 98;
		} else if (density == 240) {
			height = 100;
			width = 145;
		} else if (density == 320) {
			height = 171;
			width = 247;
		}
		
    	// The per-item cache file is checked only while external storage is mounted. Otherwise the
    	// placeholder stays and no download starts.
    	if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory()
					+ "/download/kbanner/"
					+ ((AdItem) items.get(position)).id + "/recommend.png.dat";
			File file = new File(path);
			if (file.exists()) {
				drawable = FileBitmapCache.loadDrawable(context, path);
			} else {
				// With no cached file, the item's imageUrl is downloaded to the path from
				// AdUtils.getFilePath, and the placeholder shows for now. callback is replaced on
				// every miss.
				callback = new DownloadListener(context,(AdItem) items.get(position),handler);
				final DownloadTask downloadTask = new DownloadTask(
						((AdItem) items.get(position)).imageUrl,
						AdUtils.getFilePath(
								context,
								"recommend.png.dat",
								((AdItem) items.get(position)).id), 0);
				downloadTask.setTag(-2);
				DownloadManager.start(context, downloadTask, callback);
			}
		}
    	View itemView;
    	// A new ImageView gets the computed size. A recycled view keeps its earlier layout params,
    	// and only its drawable changes.
    	if (convertview == null) {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(width,height);
            imageView.setLayoutParams(layoutParams);
            itemView = imageView;
        } else {
            itemView = convertview;
        }
        ((ImageView) itemView).setImageDrawable(
                drawable
        );
        return itemView;
    }
}

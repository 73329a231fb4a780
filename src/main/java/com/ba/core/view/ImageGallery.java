/*
 * A Gallery of bitmaps supplied by GalleryAdapter that paints a row of page-indicator dots on top
 * of itself after its normal drawing. The dots appear only when both dot bitmaps are set and the
 * adapter has items, and the selected position gets the selected bitmap. Items change through the
 * adapter, and a fling moves one item left or right as a D-pad key would.
 */
package com.ba.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.List;

public class ImageGallery extends Gallery {
	int mode = -2;
	
	private Bitmap dotSelected;
	private Bitmap dotNormal;
	
	public ImageGallery(Context context) {
		this(context, null);
	}
	
	public ImageGallery(Context context, int mode) {
		this(context, null);
		this.mode = mode;
	}
	
	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Each instance makes its own GalleryAdapter. setItems and setItemBitmap cast getAdapter()
		// back to that type, so they assume no other adapter has been set.
		setAdapter(new GalleryAdapter(this));
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		drawDots(canvas);
	}
	
	private void drawDots(Canvas canvas) {		
		int itemCount = getAdapter().getCount();
		
		if(itemCount > 0) {
			if(dotNormal!=null && dotSelected!=null) {
				int dotWidth = dotNormal.getWidth();
				int dotHeight = dotNormal.getHeight();
				
				int selected = getSelectedItemPosition();
				
				int galleryWidth = getWidth();
				
				// Centres the row: n dots of width w with 10-px gaps span n*w + 10*(n-1). For a
				// width of 480 and 3 dots of 20 px, that gives (480 - 60 - 20) / 2 = 200.
				int dotxOffset = (galleryWidth - dotWidth*itemCount - 10*(itemCount-1))/2;
				// Dots sit 10 px above the bottom edge, and the normal dot's size is used for both
				// bitmaps.
				int dotyOffset = getHeight() - dotHeight - 10;
				
				for(int i=0; i<itemCount; i++) {
					if(i != selected) {
						canvas.drawBitmap(dotNormal, dotxOffset, dotyOffset, null);
					}else {
						canvas.drawBitmap(dotSelected, dotxOffset, dotyOffset, null);
					}
					
					dotxOffset += dotWidth + 10;
				}
			}
		}
	}
	
	public void setDotBitmaps(Bitmap normal, Bitmap selected) {
		this.dotNormal = normal;
		this.dotSelected = selected;
	}
	
	public void setItems(List items) {
		GalleryAdapter adapter = (GalleryAdapter) getAdapter();
		adapter.setItems(items);
	}
	
	public void setItemBitmap(Bitmap bitmap, int position) {
		GalleryAdapter adapter = (GalleryAdapter) getAdapter();
		// position must fall inside the list that getItems returns. The bitmap replaces that
		// entry, and notifyDataSetChanged redraws the gallery.
		adapter.getItems().set(position, bitmap);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right shows the previous item, and moving left shows the next.
		// super.onFling is not called, and true marks the fling as handled.
		onKeyDown(movedRight(e1, e2)?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	private boolean movedRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
}

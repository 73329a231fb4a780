/*
 * A collapsible section: a tappable title row (text and arrow) above a body image, followed by an
 * optional content view. Tapping the title row switches between fold and unfold. fold hides the
 * content and resets the arrow's matrix; unfold shows the content and turns the arrow 180 degrees
 * about its drawable's centre. The folded flag starts true and is shared by the toggle and
 * setContent, so content added later gets the visibility that matches the current state.
 */
package com.ba.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ka.ads.util.AssetBitmapCache;

public class FoldView extends LinearLayout implements View.OnClickListener{
	
	private ImageView arrow;
	private TextView title;
	private ImageView body;
	private View contentView;
	
	private boolean folded = true;
	
	public FoldView(Context context) {
		this(context, null);
	}

	public FoldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOrientation(VERTICAL);
		
		LinearLayout titleContainer = new LinearLayout(context);
		titleContainer.setOrientation(HORIZONTAL);
		// Only the title row listens for clicks, so taps on the body or the content do not toggle
		// the section.
		titleContainer.setOnClickListener(this);
		this.addView(titleContainer, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		title = new TextView(context);
		// Weight 1 gives the title the row's spare width and pushes the arrow to the right end.
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1);
		titleContainer.addView(title, titleParams);
		
		arrow = new ArrowView(this, context);
		// The MATRIX scale type is what lets fold and unfold turn the arrow through
		// setImageMatrix.
		arrow.setScaleType(ImageView.ScaleType.MATRIX);
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		titleContainer.addView(arrow, arrowParams);
		
		body = new ImageView(context);
		body.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams bodyParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(body, bodyParams);
	}

	@Override
	public void onClick(View v) {
		if(folded) {
			unfold();
		}else {
			fold();
		}
	}
	
	public void fold() {
		this.folded = true;
		if(contentView!=null) {
			contentView.setVisibility(GONE);
		}
		
		// An identity matrix draws the arrow unrotated.
		Matrix matrix = new Matrix();
		arrow.setImageMatrix(matrix);
	}
	
	public void unfold() {
		this.folded = false;
		if(contentView != null) {
			contentView.setVisibility(VISIBLE);
		}
		
		Drawable drawable = arrow.getDrawable();
		
		if(drawable!=null) {
			Matrix matrix = new Matrix();
			// The rotation pivots on the drawable's centre, so the arrow turns in place; a 20 by
			// 12 arrow pivots at 10,6. With no arrow drawable set, the content still shows but
			// nothing turns.
			matrix.setRotate(180, drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);
			arrow.setImageMatrix(matrix);
		}
	}
	
	public void setTitle(String text) {
		title.setText(text);
	}
	
	public void setTitleSize(int size) {
		title.setTextSize(size);
	}
	
	public void setTitleColor(int color) {
		title.setTextColor(color);
	}
	
	public void setBodyImage(Bitmap bitmap) {
		Drawable bodyImage = AssetBitmapCache.toDrawable(getContext(), bitmap);
		body.setImageDrawable(bodyImage);
	}
	
	public void setBodyColor(int color, int height) {
		// Makes a strip 10 px wide of solid colour. The body's FIT_XY scaling stretches it to the
		// full width, and height sets the strip's pixel height.
		Bitmap bitmap = Bitmap.createBitmap(10, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		
		setBodyImage(bitmap);
	}
	
	public void setArrowImage(Bitmap bitmap) {
		Drawable drawable = AssetBitmapCache.toDrawable(getContext(), bitmap);
		arrow.setImageDrawable(drawable);
	}
	
	public void setContent(View container) {
		// Only one content view is kept: the earlier one is removed before the new one is added
		// after the body.
		if(contentView != null) {
			this.removeView(contentView);
		}
		
		this.contentView = container;
		// container must not be null, and it is hidden or shown to match folded before it is
		// added.
		this.contentView.setVisibility(folded?GONE:VISIBLE);
		this.addView(container, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
}

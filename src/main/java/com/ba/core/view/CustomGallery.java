/*
 * A Gallery that advances on its own on a timer and moves one item per fling. A Timer fires
 * AutoScrollTask every 3000 ms, and the task posts the last drag distance to AutoScrollHandler.
 * Touch down stops the timer, and touch up or cancel restarts it; setAdapter and attaching to a
 * window also start it, and detaching stops it. Static transformations are switched on so each
 * child gets a per-child callback while drawing, and the drawing order is custom when there are
 * more than three children.
 */
package com.ba.core.view;

import android.content.Context;
import android.graphics.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import java.util.Timer;

public class CustomGallery extends Gallery {
	/**
	 * AutoScrollTask posts here from the timer thread. The handler is created as the gallery is
	 * built, so it runs on the looper of the constructing thread.
	 */
	Handler handler = new AutoScrollHandler(this);

	/**
	 * Raw screen x of the last ACTION_DOWN and ACTION_UP; AutoScrollTask reports upX minus downX.
	 */
	float downX = 0;
	float upX = 0;

	int pressedIndex = -1;

	private Camera camera;

	private int centerX;

	private Timer timer;

	// 获得View的中心X坐标
	private static int getCenterX(final View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	// 目前只保存并恢复 camera，不修改 matrix
	private void applyTransform(final ImageView imageView,
			final Transformation transformation, final float scale) {
		camera.save();
		camera.restore();
	}

	private void initCamera() {
		camera = new Camera();

		// Makes the Gallery call getChildStaticTransformation for each child it draws.
		setStaticTransformationsEnabled(true);
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCamera();
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCamera();
	}

	public CustomGallery(Context context) {
		super(context);
		initCamera();
	}

	/**
	 * A cancelled Timer cannot be scheduled again, which is why startAutoScroll always builds a
	 * new one.
	 */
	public void stopAutoScroll(){
		if(timer != null){
			timer.cancel();
		}
	}
	/**
	 * Each call cancels the earlier Timer and creates a new one. The first tick comes after 3000 ms,
	 * then one every 3000 ms.
	 */
	public void startAutoScroll() {
		stopAutoScroll();
		timer = new Timer();
		timer.schedule(new AutoScrollTask(this), 3000, 3000);
	}

	@Override
	protected int getChildDrawingOrder(final int childCount, final int index) {

		final int selectedItemPosition = getSelectedItemPosition();
		

		// With three or fewer children, the Gallery's own drawing order is kept.
		if (childCount <= 3) {
			return super.getChildDrawingOrder(childCount, index);
		} else {
			if (childCount == 3) {
				return selectedItemPosition < childCount / 2 ? childCount
						- index - 1 : index;
			} else if (childCount == 4) {
				// With four children, the order depends on whether the selected position is below
				// 2: it is either 0,3,2,1 or 0,1,3,2.
				return selectedItemPosition < childCount / 2 ? index < 1 ? index
						: childCount - index
						: index < childCount / 2 ? index : childCount - index
								+ 1;
			} else {
				// With five or more children, the first half is drawn in order and the rest in
				// reverse. With 5 children the order is 0,1,4,3,2, so the middle child is drawn
				// last, on top.
				return index < childCount / 2 ? index : childCount - index - 1
						+ childCount / 2;
			}
		}
	}

	@Override
	protected boolean getChildStaticTransformation(final View child,
			final Transformation transformation) {
		// 得到view中心点X坐标
		final int childCenterX = getCenterX(child);
		// 得到view宽度
		final int childWidth = child.getWidth();

		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		transformation.clear();

		// Signed offset of the child's centre from the gallery's centre, in child widths: a 100-px
		// child centred 50 px left of centre gives 0.5.
		final float scale = ((float) (centerX - childCenterX))
				/ childWidth;
		applyTransform((ImageView) child, transformation, scale);

		// Returning true tells the Gallery to apply the transformation to this child.
		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// A positive velocityX (finger moving right) steps to the previous item through a
		// DPAD_LEFT press; anything else steps to the next item. super.onFling is not called, so
		// no momentum scroll follows.
		if (velocityX > 0) {
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		// Horizontal centre of the area between the paddings: a width of 480 with padding 20 on
		// each side gives 220 + 20 = 240.
		centerX = (w - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final float x = event.getRawX();
		// Touching stops auto-scroll so it cannot advance under the finger, and up or cancel
		// starts a fresh 3000 ms wait.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			downX = x;
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
			startAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
			upX = x;
			startAutoScroll();
			break;
		}
		// super still gets every event, so normal dragging and fling detection work.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		startAutoScroll();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Auto-scroll restarts on reattach only if an adapter is set; with no adapter, setAdapter
		// starts it later.
		if (getAdapter() != null) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping first keeps the timer thread from posting to a gallery that is no longer in a
		// window.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

}

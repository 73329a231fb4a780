/*
 * A banner shown in its own WindowManager window at the given x and y, which can be dragged with a
 * finger if that is allowed. onTouchEvent drives the state: down records the raw press point, and
 * move places the window at the saved position plus the offset from that point. Up counts as a
 * click when the finger moved less than 13 dp on both axes, then writes the offset into xPos and
 * yPos.
 */
package com.ba.core.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ad.core.BManager;
import com.ba.core.util.AdUtils;

public class FloatingBanner extends BannerBase {

	private float downRawY;
	private float downRawX;
	private float rawX;
	private float rawY;
	private float pressX;
	private float pressY;
	private boolean draggable = true;
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private int yPos;
	private int xPos;

	public FloatingBanner(Context context, int x, int y, boolean draggable) {
		super(context);
		this.draggable = draggable;
		this.context = context;

		// An x equal to BManager.RIGHT is turned into that value minus the display width in
		// pixels.
		if (x == BManager.RIGHT) {
			x = x - getDisplayWidthPixels(this.context);
		}

		// Likewise, a y equal to BManager.BOTTOM is reduced by 32 dp converted to pixels.
		if (y == BManager.BOTTOM) {
			y = y - AdUtils.dipToPx(this.context, 32);
		}

		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE puts the window above application windows. NOT_FOCUSABLE and NOT_TOUCH_MODAL
		// let key input, and touches outside the banner, go to the windows behind it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// -1 表示在该方向上居中
		if (x == -1) {
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			layoutParams.y = y;
		} else if (y == -1) {
			layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			layoutParams.x = x;
		} else {
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.x = x;
			layoutParams.y = y;
		}

		// When both are -1, this replaces the gravity set by the first branch, which centred only
		// horizontally.
		if (x == -1 && y == -1) {
			layoutParams.gravity = Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL;
		}

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		this.yPos = y;
		this.xPos = x;
		// The view is added in the constructor, so building a FloatingBanner puts it on screen at
		// once.
		windowManager.addView(this, layoutParams);
	}

	private void updatePosition() {

		// The new position is the saved position plus the drag offset. Pressed at raw 100,200 and
		// now at 130,180, with xPos 10 and yPos 50, the window moves to 40,30.
		layoutParams.x = (int) (rawX - this.downRawX) + this.xPos;
		layoutParams.y = (int) (rawY - this.downRawY) + this.yPos;

		try {
			// Exceptions from updateViewLayout are swallowed, so a failed move leaves the window
			// where it was.
			windowManager.updateViewLayout(this, layoutParams);
		} catch (Exception e) {
		}
	}

	private void handleClick() {
		onBannerClicked();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downRawX = event.getRawX();
			this.downRawY = event.getRawY();

			pressX = this.downRawX;
			pressY = this.downRawY;
			break;
		case MotionEvent.ACTION_UP: {
			// A release within 13 dp of the press point on both axes counts as a tap and fires
			// onBannerClicked; a longer drag does not.
			float offsetX = Math.abs(rawX - pressX);
			float offsetY = Math.abs(rawY - pressY);

			if (offsetX < AdUtils.dipToPx(context, 13)
					&& offsetY < AdUtils.dipToPx(context, 13)) {
				handleClick();
			}

			// Saves the drag into the base position so the next drag starts from where the window
			// now sits.
			xPos = (int) (rawX - this.downRawX) + xPos;
			yPos = (int) (rawY - this.downRawY) + yPos;
			this.downRawY = 0;
			this.downRawX = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (this.draggable) {
				updatePosition();
			}
			break;
		}
		// Always consumes the event, so the rest of the gesture keeps coming to this view.
		return true;
	}

	/**
	 * Only VISIBLE and GONE are handled, and each pairs the visibility change with resuming or
	 * pausing the BannerBase timer.
	 */
	public void applyVisibility(int visibility) {
		switch (visibility) {
		case View.VISIBLE:
			setVisibility(visibility);
			resumeTimer();
			break;
		case View.GONE:
			setVisibility(visibility);
			pauseTimer();
			break;
		}
	}

}

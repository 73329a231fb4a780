package com.ba.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ka.ads.util.AssetBitmapCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.AdTestBase;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewsTest extends AdTestBase {
	private Activity activity;
	private final List<CustomGallery> scrolling = new ArrayList<CustomGallery>();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = startActivity();
	}

	/** Their timers would go on scrolling them in later tests. */
	@After
	public void stopScrolling() {
		for (CustomGallery gallery : scrolling) {
			gallery.stopAutoScroll();
		}
	}

	private static Bitmap bitmap() {
		return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
	}

	private static void frames(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void pageViewShowsEachDownloadedImageAndSelectsATappedRecommendation() throws Exception {
		PageView page = new PageView(activity);
		CustomGallery gallery = page.gallery;
		scrolling.add(gallery);
		show(activity, page);
		gallery.stopAutoScroll(); // CustomGallery's own test covers it
		waitFor(() -> gallery.getVisibility() == View.VISIBLE);
		assertEquals("Stand-in game", page.recommends.get(0).title);
		assertEquals(Integer.MAX_VALUE, page.bannerAdapter.getCount());

		// Each cell on screen switches from the bundled image to its downloaded one.
		Bitmap bundled = AssetBitmapCache.loadBitmap(activity, "b_res/a.jpg");
		waitFor(() -> {
			frames(50);
			for (int i = 0; i < 3; i++) {
				ImageView cell = (ImageView) gallery.getChildAt(i);
				if (cell == null || ((BitmapDrawable) cell.getDrawable()).getBitmap() == bundled) {
					return false;
				}
			}
			return true;
		});

		// A finger tap on the second cell scrolls it to the centre and selects it.
		View second = gallery.getChildAt(1 - gallery.getFirstVisiblePosition());
		float x = (second.getLeft() + second.getRight()) / 2f;
		float y = (second.getTop() + second.getBottom()) / 2f;
		long now = SystemClock.uptimeMillis();
		gallery.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		gallery.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		gallery.stopAutoScroll();
		frames(1000);
		assertEquals(1, gallery.getSelectedItemPosition());
		View selected = gallery.getSelectedView();
		assertEquals(gallery.getWidth() / 2, (selected.getLeft() + selected.getRight()) / 2);
	}

	@Test
	public void customGalleryScrollsByItselfUntilTouched() throws Exception {
		CustomGallery gallery = new CustomGallery(activity);
		scrolling.add(gallery);
		ImageGallery source = new ImageGallery(activity);
		source.setItems(new ArrayList(Arrays.asList(bitmap(), bitmap(), bitmap(), bitmap())));
		gallery.setAdapter(source.getAdapter());
		show(activity, gallery);
		waitFor(() -> {
			frames(500);
			return gallery.getSelectedItemPosition() == 1;
		});
		long now = SystemClock.uptimeMillis();
		gallery.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(3500);
		frames(1000);
		assertEquals(1, gallery.getSelectedItemPosition());

		MotionEvent e1 = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0);
		MotionEvent e2 = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 0, 0);
		gallery.onFling(e1, e2, 800, 0);
		frames(1000);
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void customGalleryRunsOneTimerAndNoneWhileDetached() throws Exception {
		CustomGallery gallery = new CustomGallery(activity);
		scrolling.add(gallery);
		int[] ticks = {0};
		gallery.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ticks[0]++;
			}
		};
		ImageGallery source = new ImageGallery(activity);
		source.setItems(new ArrayList(Arrays.asList(bitmap(), bitmap())));
		gallery.setAdapter(source.getAdapter());
		gallery.setAdapter(source.getAdapter());
		show(activity, gallery);
		activity.setContentView(new View(activity));
		Thread.sleep(3500);
		frames(10);
		assertEquals(0, ticks[0]);
		show(activity, gallery);
		Thread.sleep(3500);
		frames(10);
		assertEquals(1, ticks[0]);
	}

	@Test
	public void imageGalleryShowsItsBitmapsAndMovesOneItemPerFling() {
		ImageGallery gallery = new ImageGallery(activity);
		List items = new ArrayList(Arrays.asList(bitmap(), bitmap(), bitmap()));
		gallery.setItems(items);
		show(activity, gallery);
		Bitmap replaced = bitmap();
		gallery.setItemBitmap(replaced, 0);
		frames(100);
		ImageView first = (ImageView) gallery.getSelectedView();
		assertSame(replaced, ((BitmapDrawable) first.getDrawable()).getBitmap());
		Bitmap normal = bitmap();
		Bitmap selected = bitmap();
		gallery.setDotBitmaps(normal, selected);
		List<Bitmap> dots = new ArrayList<Bitmap>();
		gallery.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				dots.add(bitmap);
			}
		});
		// the dots come last, over the items
		assertEquals(Arrays.asList(selected, normal, normal), dots.subList(dots.size() - 3, dots.size()));

		long now = SystemClock.uptimeMillis();
		MotionEvent e1 = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 0, 0);
		MotionEvent e2 = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0);
		assertTrue(gallery.onFling(e1, e2, -5000, 0));
		frames(1000);
		assertEquals(1, gallery.getSelectedItemPosition());
	}
}

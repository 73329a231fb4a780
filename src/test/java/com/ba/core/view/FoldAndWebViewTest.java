package com.ba.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoldAndWebViewTest {

	@Test
	public void foldViewUnfoldsAndFoldsOnATapOnTheTitle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FoldView fold = new FoldView(activity);
		fold.setTitle("More");
		fold.setArrowImage(Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888));
		fold.setBodyColor(0xFF336699, 4);
		View content = new TextView(activity);
		fold.setContent(content);
		activity.setContentView(fold);
		ViewGroup titleRow = (ViewGroup) fold.getChildAt(0);
		ImageView arrow = (ImageView) titleRow.getChildAt(1);
		assertEquals("More", ((TextView) titleRow.getChildAt(0)).getText().toString());
		assertEquals(View.GONE, content.getVisibility());

		titleRow.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, content.getVisibility());
		float[] values = new float[9];
		arrow.getImageMatrix().getValues(values);
		assertEquals(-1f, values[Matrix.MSCALE_X], 0.001f);

		titleRow.performClick();
		assertEquals(View.GONE, content.getVisibility());
		assertTrue(arrow.getImageMatrix().isIdentity());
	}

	@Test
	public void adWebViewShowsProgressTitleAndButtonsAndTellsWhenLoaded() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdWebView view = new AdWebView(activity);
		view.setTag("page");
		Object[] loaded = new Object[1];
		view.setOnPageLoadedListener(tag -> loaded[0] = tag);
		view.loadUrl("http://localhost/page");
		assertEquals("http://localhost/page", shadowOf(view.webView).getLastLoadedUrl());

		shadowOf(view.webView).setCanGoBack(true);
		view.webView.getWebChromeClient().onProgressChanged(view.webView, 40);
		assertEquals(View.VISIBLE, view.progressBar.getVisibility());
		assertEquals(40, view.progressBar.getProgress());
		assertEquals("正在载入...", view.titleView.getText().toString());
		assertTrue(view.backButton.isEnabled());
		assertFalse(view.forwardButton.isEnabled());

		view.backButton.performClick();
		assertEquals(1, shadowOf(view.webView).getGoBackInvocations());
		view.webView.getWebChromeClient().onProgressChanged(view.webView, 100);
		assertEquals(View.GONE, view.progressBar.getVisibility());
		assertEquals("page", loaded[0]);
	}
}

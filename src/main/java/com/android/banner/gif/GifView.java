package com.android.banner.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 的 View. 无法解码动画时显示第一帧.
 */
public class GifView extends View {

	private Movie movie;
	private Bitmap firstFrame;
	private long startTime;

	public GifView(Context context) {
		super(context);
	}

	/**
	 * 立即读完输入流, 调用者随后可以关闭它.
	 */
	public void setSource(InputStream in) throws IOException {
		movie = null;
		firstFrame = null;
		if (in == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		byte[] data = out.toByteArray();
		movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie == null) {
			firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		startTime = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (startTime == 0) {
				startTime = now;
			}
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			movie.setTime((int) ((now - startTime) % duration));
			movie.draw(canvas, 0, 0);
			invalidate();
		} else if (firstFrame != null) {
			canvas.drawBitmap(firstFrame, 0, 0, null);
		}
	}
}

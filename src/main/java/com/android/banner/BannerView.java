/*
 * Shows one advertisement at a time inside a shared, reusable frame. bind builds the layout for
 * the ad type: text, image with text, or a static or animated image. It adds a distance label from
 * the device location and a hidden download button, prepares the click intent, and attaches an
 * ItemClickListener. A Timer thread and the download callbacks post to the handler, which rotates
 * the title text on message 0 and opens the package installer on message 100. release stops timers
 * and location updates and drops the shared instance.
 */
package com.android.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.banner.animation.BannerUtils;
import com.android.banner.entity.AdEntity;
import com.android.banner.entity.AdSettings;
import com.android.banner.gif.GifView;
import com.android.banner.tools.DownloadNotifier;
import com.android.banner.tools.FileCache;
import com.android.banner.tools.ImageLoader;
import com.android.banner.widget.BannerLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements LocationListener so this view can be registered directly for GPS updates that refresh
 * the distance label.
 */
public final class BannerView extends FrameLayout implements
		LocationListener, Serializable{

	Context context;
	/**
	 * Static, refreshed from AdSettings on every getInstance call, and used as the title width for
	 * text ads.
	 */
	private static int width;
	private TextView titleView;
	private TextView distanceView;
	private SlidingDrawer slidingDrawer;

	/**
	 * Its parity decides whether a click shows or hides buttonLayout; bind sets it to 0, so the
	 * first click after binding shows the button.
	 */
	int clickCount = 0;

	FileCache fileCache = null;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Only the handler increments it and bind never resets it, so the title rotation continues
	 * from its current count when a new ad is bound.
	 */
	private int textIndex;

	private RelativeLayout layout;

	ImageView imageView;

	Button downloadButton;

	RelativeLayout buttonLayout;

	AdEntity ad;
	AdBanner adBanner;
	/**
	 * Web or video address of the current ad; bind sets it to empty and refills it, and a 2002
	 * click can overwrite it before the click is reported.
	 */
	String url = "";

	private LocationManager locationManager;

	/**
	 * 单例
	 */
	private static BannerView instance;

	/**
	 * Each call replaces the stored context and rereads the width, so views created later use the
	 * most recent caller's context.
	 */
	public static BannerView getInstance(Context context) {
		if (instance == null) {
			instance = new BannerView(context);
		}
		instance.context = context;
		width = AdSettings.getInstance(context).getWidth();
		return instance;
	}

	private BannerView(Context context) {
		this(context, null, 0);
	}

	/**
	 * attrs and defStyle are not forwarded; the view is always built with no XML attributes. The
	 * two layouts created here are reused and emptied by every bind.
	 */
	private BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, null, 0);
		fileCache = FileCache.getInstance(context);

		layout = new RelativeLayout(context);
		buttonLayout = new RelativeLayout(context);
	}

	/**
	 * 始终为空，消息 1 因此不起作用
	 */
	private BannerLayout getBannerLayout() {
		return null;
	}

	/**
	 * 绑定广告信息
	 */
	public final void bind(AdBanner banner, AdEntity model) {
		this.setVisibility(View.VISIBLE);
		this.adBanner = banner;
		this.ad = model;
		// Stops updates registered for the previous ad before the views that onLocationChanged
		// writes to are replaced.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		removeAllViewsInLayout();
		layout.removeAllViews();
		// Types 2, 3 and 1 build layouts; any other type hides the view, but the click intent
		// below is still prepared.
		switch (model.getType()) {
		case 2: { // text
			removeAllViews();
			titleView = new TextView(context);
			titleView.setId(901);
			titleView.setTextColor(Color.BLACK);
			try {
				// Cancels the previous rotation first; otherwise two timers would both post tick
				// messages and the title would change twice as often.
				if (timer != null) {
					timer.cancel();
				}
				if (timerTask != null) {
					timerTask.cancel();
				}
				timer = new Timer();
				timerTask = new TextSwitchTask(this);
				// First tick after 100 ms, then one every 6000 ms, each posting message 0 to the
				// handler.
				timer.schedule(timerTask, 100, 6000);
			} catch (Exception e) {
			}
			titleView.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
					width, FrameLayout.LayoutParams.WRAP_CONTENT);
			lpTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			lpTitle.setMargins(6, 6, 6, 6);
			layout.addView(titleView, lpTitle);

			distanceView = new TextView(context);
			distanceView.setId(902);
			try {
				// A location is requested only when both ad coordinates are real numbers and both
				// are nonzero; otherwise the label stays empty.
				if (!Double.isNaN(this.ad.getLatitude())
						&& !Double.isNaN(this.ad.getLongitude())
						&& this.ad.getLatitude() != 0 && this.ad.getLongitude() != 0) {
					distanceView.setText(formatDistance(distanceTo(requestLocation(context))));
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			distanceView.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams lpRange = new RelativeLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lpRange.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpRange.setMargins(0, 6, 6, 0);
			layout.addView(distanceView, lpRange);

			// The outer layout takes the ad's own size, while the title width above comes from the
			// static width.
			FrameLayout.LayoutParams flpTotalLayout = new FrameLayout.LayoutParams(
					model.getWidth(), model.getHeight());
			addView(layout, flpTotalLayout);

			// The button covers the right third of the banner, e.g. a 480-pixel-wide ad gives a
			// 160-pixel button at full height.
			RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(
					model.getWidth() / 3, model.getHeight());
			lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpButton.setMargins(0, 0, 0, 0);
			buttonLayout.removeAllViews();
			downloadButton = new Button(context);
			clickCount = 0;
			downloadButton.setBackgroundDrawable(BannerUtils.loadAssetDrawable(
					context, "download.png"));
			buttonLayout.addView(downloadButton, lpButton);
			// Hidden until ItemClickListener shows it, and only for ads that report a download
			// button.
			buttonLayout.setVisibility(View.GONE);
			this.addView(buttonLayout);
			break;
		}
		case 3: // image with text
			try {
				removeAllViews();
				imageView = new ImageView(context);
				imageView.setId(900);
				// Loads asynchronously; ImageLoadCallback later sets the result as the background
				// of whatever imageView holds at that moment.
				ImageLoader.getInstance().loadDrawable(context,
						model.getImageName(), new ImageLoadCallback(this));
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						model.getWidth() - 4, model.getHeight() - 4);
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageParams.setMargins(2, 2, 0, 0);
				layout.addView(imageView, imageParams);

				distanceView = new TextView(context);
				distanceView.setId(902);
				try {
					if (!Double.isNaN(this.ad.getLatitude())
							&& !Double.isNaN(this.ad.getLongitude())
							&& this.ad.getLatitude() != 0 && this.ad.getLongitude() != 0) {
						distanceView.setText(formatDistance(distanceTo(requestLocation(context))));
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				distanceView.setTextColor(Color.BLACK);
				RelativeLayout.LayoutParams disParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				disParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				disParams.setMargins(0, 6, 6, 0);
				layout.addView(distanceView, disParams);

				titleView = new TextView(context);
				titleView.setId(901);
				titleView.setTextColor(Color.BLACK);
				try {
					if (timer != null) {
						timer.cancel();
					}
					if (timerTask != null) {
						timerTask.cancel();
					}
					timer = new Timer();
					timerTask = new TextSwitchTask2(this);
					timer.schedule(timerTask, 100, 6000);
				} catch (Exception e) {
				}

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The title sits between the image (id 900) and the distance label (id 902), so
				// those ids must stay unique inside layout.
				layoutParams.addRule(RelativeLayout.RIGHT_OF, 900);
				layoutParams.addRule(RelativeLayout.LEFT_OF, 902);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				layoutParams.setMargins(6, 6, 6, 6);
				layout.addView(titleView, layoutParams);
				LayoutParams flpTotalLayout = new FrameLayout.LayoutParams(
						model.getWidth(), model.getHeight());
				addView(layout, flpTotalLayout);
				RelativeLayout.LayoutParams button = new RelativeLayout.LayoutParams(
						model.getWidth() / 3, model.getHeight());
				button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				button.setMargins(0, 0, 0, 0);
				buttonLayout.removeAllViews();
				downloadButton = new Button(context);
				clickCount = 0;
				downloadButton.setBackgroundDrawable(BannerUtils
						.loadAssetDrawable(context, "download.png"));
				buttonLayout.addView(downloadButton, button);
				buttonLayout.setVisibility(View.GONE);
				this.addView(buttonLayout);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1: // image
			try {
				removeAllViews();
				// A name ending in ".gif" is decoded into an animated GifView; any other name goes
				// through Drawable.createFromStream.
				if (model.getImageName().endsWith(".gif")) {
					GifView gifView = new GifView(context);
					gifView.setId(900);
					InputStream gifInputStream = FileCache.getInstance(context)
							.openFile("/game/image/",
									this.ad.getImageName());
					// The stream is closed in finally once the gif has read it, whether or not
					// decoding threw.
					try {
						gifView.setSource(gifInputStream);
					} finally {
						if (gifInputStream != null) {
							gifInputStream.close();
						}
					}

					RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
							this.ad.getWidth(), this.ad.getHeight());
					imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layout.addView(gifView, imageParams);

					distanceView = new TextView(context);
					distanceView.setId(902);
					try {
						if (!Double.isNaN(this.ad.getLatitude())
								&& !Double.isNaN(this.ad.getLongitude())
								&& this.ad.getLatitude() != 0
								&& this.ad.getLongitude() != 0) {
							distanceView.setText(formatDistance(distanceTo(requestLocation(context))));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					distanceView.setTextColor(Color.BLACK);
					RelativeLayout.LayoutParams disParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					disParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					disParams.setMargins(0, 6, 6, 0);
					layout.addView(distanceView, disParams);

					LayoutParams flpTotalLayout = new FrameLayout.LayoutParams(
							this.ad.getWidth(), this.ad.getHeight());
					addView(layout, flpTotalLayout);
					RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(
							this.ad.getWidth() / 3, this.ad.getHeight());
					lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lpButton.setMargins(0, 0, 0, 0);
					buttonLayout.removeAllViews();
					downloadButton = new Button(context);
					clickCount = 0;
					downloadButton.setBackgroundDrawable(BannerUtils
							.loadAssetDrawable(context, "download.png"));
					buttonLayout.addView(downloadButton, lpButton);
					buttonLayout.setVisibility(View.GONE);
					this.addView(buttonLayout);
				} else {
					layout.removeAllViews();
					// This size applies only until the end of bind, where setLayoutParams is
					// called again with centered wrap-content params.
					setLayoutParams(new FrameLayout.LayoutParams(model
							.getWidth(), model.getHeight()));
					imageView = new ImageView(context);
					imageView.setId(900);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					InputStream in = FileCache.getInstance(context).openFile(
							"/game/image/", this.ad.getImageName());
					try {
						Drawable d = Drawable.createFromStream(in, "is");
						imageView.setImageDrawable(d);
					} finally {
						if (in != null) {
							in.close();
						}
					}
					RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
							this.ad.getWidth(), this.ad.getHeight());
					imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layout.addView(imageView, imageParams);

					distanceView = new TextView(context);
					distanceView.setId(902);
					try {
						if (!Double.isNaN(this.ad.getLatitude())
								&& !Double.isNaN(this.ad.getLongitude())
								&& this.ad.getLatitude() != 0
								&& this.ad.getLongitude() != 0) {
							distanceView.setText(formatDistance(distanceTo(requestLocation(context))));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					distanceView.setTextColor(Color.BLACK);
					RelativeLayout.LayoutParams disParams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					disParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					disParams.setMargins(0, 6, 6, 0);
					layout.addView(distanceView, disParams);
					LayoutParams flpTotalLayout = new FrameLayout.LayoutParams(
							this.ad.getWidth(), this.ad.getHeight());
					addView(layout, flpTotalLayout);
					RelativeLayout.LayoutParams button = new RelativeLayout.LayoutParams(
							this.ad.getWidth() / 3, this.ad.getHeight());
					button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					button.setMargins(0, 0, 0, 0);
					buttonLayout.removeAllViews();
					downloadButton = new Button(context);
					clickCount = 0;
					downloadButton.setBackgroundDrawable(BannerUtils
							.loadAssetDrawable(context, "download.png"));
					buttonLayout.addView(downloadButton, button);
					buttonLayout.setVisibility(View.GONE);
					// In this branch buttonLayout gets the full ad size, while the other branches
					// add it with default params.
					this.addView(buttonLayout, flpTotalLayout);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			// Unknown ad types leave the frame empty and invisible.
			this.setVisibility(View.GONE);
			break;
		}

		// Builds the intent ahead of the click for the fixed action types; 2002 is handled inside
		// ItemClickListener, and any other type leaves intent null.
		Intent intent = null;
		url = "";
		switch (this.ad.getActionType()) {
		case 1001:
		case 1005:
		case 1006:
			intent = new Intent(context, WebViewActivity.class);
			Bundle bundle = new Bundle();
			// params holds positional values per action: the address in 0, then the SMS body, or
			// the mail subject in 1 and the body in 2.
			url = this.ad.getParams().get(0);
			bundle.putString("url", url);
			bundle.putSerializable("ad", this.ad);
			intent.putExtras(bundle);
			break;
		case 1002:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ this.ad.getParams().get(0)));
			break;
		case 1003:
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"
					+ this.ad.getParams().get(0)));
			intent.putExtra("sms_body", this.ad.getParams().get(1));
			break;
		case 1004:
			Uri mailUri = Uri.parse("mailto:");
			intent = new Intent(Intent.ACTION_SENDTO, mailUri);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.ad.getParams().get(0) });
			intent.putExtra(Intent.EXTRA_SUBJECT, this.ad.getParams().get(1));
			intent.putExtra(Intent.EXTRA_TEXT, this.ad.getParams().get(2));
			break;
		case 2003:
			url = this.ad.getParams().get(0);
			Uri uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// setType clears the data URI, so setDataAndType on the next line sets both the URI
			// and the video type again.
			intent.setType("video/*");
			intent.setDataAndType(uri, "video/*");
			break;
		default:
			break;
		}

		// Centers the banner in a RelativeLayout parent and replaces any params set during the
		// type switch.
		RelativeLayout.LayoutParams flpTotal = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		flpTotal.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(flpTotal);
		setClickable(true);
		setFocusable(true);
		// A new listener is attached on each bind, holding this bind's intent.
		setOnClickListener(new ItemClickListener(this, intent));
	}

	/**
	 * 回收资源
	 */
	public final void release() {
		// Clearing instance makes the next getInstance build a new view instead of reusing this
		// one.
		slidingDrawer = null;
		imageView = null;
		titleView = null;
		distanceView = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		instance = null;
	}

	/**
	 * 计算和给定点的距离
	 */
	private int distanceTo(Location location) {
		// Returns 0 for a null location or unusable ad coordinates, which formatDistance turns
		// into an empty string.
		int i = 0;
		if (location != null && !Double.isNaN(ad.getLatitude())
				&& !Double.isNaN(ad.getLongitude())
				&& (ad.getLatitude() != 0 || ad.getLongitude() != 0)) {
			// Multiplying by 0.0174532925199433 turns degrees into radians for the trigonometric
			// functions.
			double lat1 = ad.getLatitude() * 0.0174532925199433;
			double lng1 = ad.getLongitude() * 0.0174532925199433;
			double lat2 = location.getLatitude() * 0.0174532925199433;
			double lng2 = location.getLongitude() * 0.0174532925199433;
			double x = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
					* Math.cos(lat2) * Math.cos(lng2 - lng1);
			// The arc angle times 6371 km, in metres. Example: two points one degree of latitude
			// apart on one meridian give acos(cos 1°) = 0.01745 rad, about 111194 m.
			double sj = Math.acos(x) * 6371.0 * 1000;
			i = (int) sj;
		}
		return i;
	}

	/**
	 * 格式化距离
	 */
	private static String formatDistance(int i) {
		// Example: 111194 gives "111\nKm", 1000 gives "1000\nm", and 0 or less gives an empty
		// string.
		StringBuffer stringBuffer = new StringBuffer();
		if (i > 1000) {
			stringBuffer.append(i / 1000);
			stringBuffer.append("\n");
			stringBuffer.append("Km");

		} else if (i > 0) {
			stringBuffer.append(i);
			stringBuffer.append("\n");
			stringBuffer.append("m");
		}

		return stringBuffer.toString();
	}

	/**
	 * 获取当前位置
	 */
	private Location requestLocation(Context context)
			throws NullPointerException, Exception {
		// Removes the previous registration so repeated binds do not stack listeners on this view.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS updates arrive at most every 10 s or 10 m and go to onLocationChanged. The immediate
		// value comes from the best enabled provider's last fix, which may be null.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				10000, 10, this);
		Criteria criteria = new Criteria();
		String bestProvider = locationManager.getBestProvider(criteria, true);
		return locationManager.getLastKnownLocation(bestProvider);
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Requires only one nonzero ad coordinate, the same test distanceTo uses.
		if (location != null && ad != null && !Double.isNaN(ad.getLatitude())
				&& !Double.isNaN(ad.getLongitude())
				&& (ad.getLatitude() != 0 || ad.getLongitude() != 0)) {
			if (distanceView != null) {
				distanceView.setText(formatDistance(distanceTo(location)));
			}
		}
	}

	/**
	 * Provider state changes are ignored; the last distance text stays as it is.
	 */
	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Created with the default constructor, so it runs on the thread that built this view; Timer
	 * threads and download callbacks post here instead of touching views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (titleView != null && ad != null && ad.getTexts() != null
						&& ad.getTexts().size() > 0) {
					// Wraps around the text list, e.g. three texts and textIndex 4 show the text
					// at index 1.
					titleView.setText(ad.getTexts().get(
							textIndex % ad.getTexts().size()));
					textIndex++;
				}
			} else if (msg.what == 1) {
				// Only a non-null banner layout is reset.
				if (getBannerLayout() != null) {
					getBannerLayout().reset();
				}
			} else if (msg.what == 100) {
				// The ad arrives as msg.obj from DownloadProgressListener.onComplete.
				AdEntity model = (AdEntity) msg.obj;
				DownloadNotifier.getInstance(context)
						.cancel(model.getNotificationId());
				// Rebuilds the same path that the download tasks wrote to: the apk storage
				// directory plus the sanitized download URL.
				Uri uri = Uri.parse(fileCache.getStorageDir("/game/apk/") + FileCache.sanitizeName(model.getParams().get(0)));
				Intent installIntent = new Intent();
				installIntent.setAction(Intent.ACTION_VIEW);
				installIntent.setData(uri);
				installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// Names the installer activity explicitly instead of letting the system choose a
				// handler for the data.
				installIntent.setClassName("com.android.packageinstaller",
						"com.android.packageinstaller.PackageInstallerActivity");

				context.startActivity(installIntent);
			}
		}
	};

}

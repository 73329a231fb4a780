package com.android.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.banner.entity.AdSettings;
import com.android.banner.entity.ApkInfo;
import com.android.banner.tools.DownloadManager;
import com.android.banner.tools.DownloadNotifier;
import com.android.banner.tools.FileCache;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private RelativeLayout mainLayout;
	private WebView webView;
	int buttonSize = 60;
	private Context context = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = new RelativeLayout(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		try {
			Intent intent = getIntent();
			try {
				this.webView = new WebView(this);
			} catch (Exception e) {
				webView = null;
				this.webView = new WebView(this);
			}
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setCacheMode(WebSettings.LOAD_NORMAL);
			settings.setBlockNetworkImage(true);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			webView.addJavascriptInterface(new LocalMethod(), "android");
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			Bundle data = intent.getExtras();
			String url = data.getString("url");
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					webView.getSettings().setBlockNetworkImage(false);
					super.onPageFinished(view, url);
				}
			});
			try {
				webView.loadUrl(url);
			} catch (Exception e) {
				finish();
			}
			int width = AdSettings.getInstance(this).getWidth();
			RelativeLayout.LayoutParams buttons = width > 480 ?
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT) : 
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,40);
			buttons.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			webParams.addRule(RelativeLayout.ABOVE,100);
			mainLayout.addView(webView, webParams);
		} catch (Exception e) {
			finish();
		}
		setContentView(mainLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& this.webView.canGoBack()) {
			this.webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webView != null) {
				this.webView.clearView();
			}
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.webView != null) {
			this.webView.stopLoading();
			this.webView.clearView();
		}
		this.webView = null;
		this.mainLayout = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 991:
			if (this.webView != null) {
				this.webView.clearView();
			}
			finish();
			break;
		case 992:
			if ((this.webView != null) && (this.webView.canGoBack())) {
				this.webView.goBack();
			}
			break;
		case 993:
			if ((this.webView == null) || (!this.webView.canGoForward())) {
				break;
			}
			this.webView.goForward();
			break;
		case 994:

			if ((this.webView.getUrl() != null)
					&& (!this.webView.getUrl().equals(""))) {
				try {
					Uri uri = Uri.parse(this.webView.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
				} catch (Exception ex) {
				}
			}
			break;
		}
	}

	public class LocalMethod {
		public Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 2000){
					ApkInfo ai = (ApkInfo)msg.obj;
					Intent intent = new Intent();
					DownloadNotifier.getInstance(context).showProgress(ai.getId(), ai.getUrl(), 
							ai.getUrl(), "正在下载，已下载 " + (msg.arg1 + 1) +"%", 
							intent, msg.arg1);
				} else if(msg.what == 2001){
					ApkInfo ai = (ApkInfo)msg.obj;
					DownloadNotifier.getInstance(context).cancel(ai.getId());
					Uri data = Uri.parse(fileManager.getDirOrDefault("/game/apk/") + 
							FileCache.sanitizeName(ai.getFileName()));
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(data);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
					startActivity(intent);
				}
			}
		};
		FileCache fileManager;
		
		public LocalMethod() {
			fileManager = FileCache.getInstance(context);
		}
		
		@JavascriptInterface
		public void closeWindow(){
			finish();
		}
		
		@JavascriptInterface
		public boolean isInstall(String packageName) {
			boolean isInstall = true;
			PackageManager pm = context.getPackageManager();
			try {
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				isInstall = false;
				System.out.println("" + e.getMessage());
			}
			return isInstall;
		}

		@JavascriptInterface
		public void downloadApk(int apkId, String title, String url, String fileName){
			Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
			final ApkInfo ad = new ApkInfo(apkId, title, url, fileName);
			DownloadManager manager = DownloadManager.getInstance(context);
			DownloadManager.DownloadTask task = new DownloadManager.DownloadTask();
			task.init(url, FileCache.getInstance(context).getDirOrDefault("/game/apk/") + 
					FileCache.sanitizeName(fileName));
			task.setCallback(new DownloadManager.DownloadListener() {
				
				@Override
				public void setProgressBar(int progress) {
					handle.sendMessage(handle.obtainMessage(2000, progress, progress, ad));
				}
				
				@Override
				public void onComplete() {
					handle.sendMessage(handle.obtainMessage(2001, ad));
				}
			});
			manager.execute(task);
		}
	}
}

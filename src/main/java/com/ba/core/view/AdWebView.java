package com.ba.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A web page with its title and load progress above it and back and forward buttons below.
 */
public class AdWebView extends LinearLayout implements View.OnClickListener {

    public interface OnPageLoadedListener {
        void onPageLoaded(Object tag);
    }

    WebView webView;
    ProgressBar progressBar;
    TextView titleView;
    Button backButton;
    Button forwardButton;
    OnPageLoadedListener listener;

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebProgressClient(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        backButton = new Button(context);
        backButton.setText("后退");
        backButton.setOnClickListener(this);
        buttons.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        forwardButton = new Button(context);
        forwardButton.setText("前进");
        forwardButton.setOnClickListener(this);
        buttons.addView(forwardButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        disableButton(backButton);
        disableButton(forwardButton);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setOnPageLoadedListener(OnPageLoadedListener listener) {
        this.listener = listener;
    }

    void enableButton(View button) {
        button.setEnabled(true);
    }

    void disableButton(View button) {
        button.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton && webView.canGoBack()) {
            webView.goBack();
        } else if (v == forwardButton && webView.canGoForward()) {
            webView.goForward();
        }
    }
}

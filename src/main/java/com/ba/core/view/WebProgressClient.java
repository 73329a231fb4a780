/*
 * A chrome client that mirrors page-load progress onto the AdWebView's controls on every progress
 * callback. Below 100 it shows and fills the progress bar, and at 100 it hides it. The back and
 * forward buttons follow the web view's history. The title shows loading text until 90 percent,
 * then the page title or, if there is none, the URL.
 */
package com.ba.core.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final AdWebView owner;

    WebProgressClient(AdWebView adwebview) {
        super();
        owner = adwebview;
    }

    @Override
    public void onProgressChanged(WebView webview, int progress) {
        // The max is set to 100 on each call, so progress values read as percent.
        owner.progressBar.setMax(100);
        if (progress < 100) {
            if (owner.progressBar.getVisibility() == View.GONE)
                owner.progressBar.setVisibility(View.VISIBLE);
            owner.progressBar.setProgress(progress);
        } else {
            owner.progressBar.setProgress(100);
            owner.progressBar.setVisibility(View.GONE);
        }
        if (webview.canGoBack()) {
            owner.enableButton(owner.backButton);
        } else {
            owner.disableButton(owner.backButton);
        }
        if (webview.canGoForward()) {
            owner.enableButton(owner.forwardButton);
        } else {
            owner.disableButton(owner.forwardButton);
        }
        
        if(progress>=90){
        	String title = owner.webView.getTitle();
            if (title != null && title.length() > 0) {
                owner.titleView.setText(title);
                owner.titleView.setSelected(true);
            } else {
                owner.titleView.setText(webview.getUrl());
            }
        }else{
        	owner.titleView.setText("正在载入...");
        }
        
        
        // At full progress it frees web view memory and tells the listener the page loaded,
        // passing the AdWebView's tag.
        if (progress == 100) {
            owner.webView.freeMemory();
            
            if (owner.listener != null) {
                owner.listener.onPageLoaded(owner.getTag());
            }
        }
        super.onProgressChanged(webview, progress);
    }
    

    @Override
    public void onReceivedIcon(final WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }
    
}

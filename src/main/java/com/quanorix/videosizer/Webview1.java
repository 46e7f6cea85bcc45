/*
 * Builds its only view in code, with no layout file: a WebView filling the window, loaded with one
 * fixed store address.
 */
package com.quanorix.videosizer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the store's page of the maker's other apps.
 */
public class Webview1 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://play.google.com/store/apps/developer?id=Quanorix");
    }
}

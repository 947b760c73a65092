package com.weldazo.stockscreenerusa;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a page in a WebView. Its caller passes Type "URL" and the page's address in Data.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webview);
        // Only Data is read. Type is not checked, so any string in Data is loaded as the address.
        webView.loadUrl(getIntent().getStringExtra("Data"));
    }
}

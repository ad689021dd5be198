/*
 * Shows a help page in an embedded WebView with JavaScript enabled, keeping link navigation inside
 * that view; the back key steps through the view's history before leaving, and taps on the
 * background go to a click listener.
 */
package com.google.android.accessibility.soundamplifier.ui.helpandfeedback;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.accessibility.soundamplifier.R;

import unnamed.HelpClickListener;
import unnamed.LifecycleActivity;

public class HelpAndFeedbackActivity extends LifecycleActivity {
    WebView webView;

    @Override
    public final void onBackPressed() {
        // Only when the WebView has no earlier page does back fall through to the normal activity
        // behavior.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_submission_view);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps clicked links loading in this view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://support.example/soundamplifier/index");
        ((LinearLayout) findViewById(R.id.background_view)).setOnClickListener(new HelpClickListener(this, 14));
    }
}

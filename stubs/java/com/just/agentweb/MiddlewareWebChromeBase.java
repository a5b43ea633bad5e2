// Stand-in for AgentWeb 4.x (com.just.agentweb, not served): puts a real android.webkit.WebView into the given parent,
// loads the URL, and hands the page callbacks to the project's web client and chrome client.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The WebChromeClient of an AgentWeb page; it moves the progress indicator, if there is one.
 * Overriders of onProgressChanged should call super.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    ProgressBar mIndicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}

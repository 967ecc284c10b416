/*
 * Binds the fragment's WebView and ProgressBar fields to the views with ids webview and webPb, and
 * sets both fields back to null on reset.
 */
package com.drarotor.fashion.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.drarotor.fashion.R;

public class WebFragment$$ViewInjector<T extends com.drarotor.fashion.ui.WebFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that failure.
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.webPb, "field 'mPorBar'");
        target.mPorBar = finder.castView(view, R.id.webPb, "field 'mPorBar'");
    }

    @Override
    public void reset(T target) {
        // Clears both fields so the fragment keeps no references to released views.
        target.mWebView = null;
        target.mPorBar = null;
    }
}

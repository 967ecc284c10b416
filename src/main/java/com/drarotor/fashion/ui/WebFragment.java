/*
 * Hosts a WebView that loads pages, shows load progress and routes custom-scheme links back into
 * the app. A URL given to loadUrl before onCreateView is kept and loaded once the view exists.
 * After that, loadUrl goes through the same client method as in-page link clicks. A script object
 * named appShare lets the page set share content for callers to read later. goBack walks the web
 * history before closing the host activity.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.drarotor.fashion.R;
import com.drarotor.fashion.entity.ShareEntity;
import com.drarotor.fashion.utils.UrlJumpUtil;

/**
 * 网页Fragment。loadUrl可以在视图创建之前调用，地址先记下，视图建好后再加载；应用内跳转地址与页内链接一样交给UrlJumpUtil。
 * 网页可通过脚本对象提供分享内容，由getmShareContent取出。
 */
public class WebFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView and cleared in onDestroyView, so these are null outside
     * the view's lifetime; the null checks below rely on that.
     */
    @InjectView(R.id.webview)
    WebView mWebView;

    @InjectView(R.id.webPb)
    ProgressBar mPorBar;

    /**
     * 视图创建前传入的地址
     */
    private String mUrl;

    /**
     * 网页提供的分享内容
     */
    private ShareEntity.ShareContentEntity mShareContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.webview_fragment, container, false);
        ButterKnife.inject(this, rootView);
        // Script must be enabled for the page to reach appShare. Wide viewport together with
        // overview mode fits wide pages to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // The page sees this object as window.appShare, and only methods annotated with
        // @JavascriptInterface can be called from script.
        mWebView.addJavascriptInterface(new ShareJsInterface(), "appShare");
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mPorBar != null) {
                    mPorBar.setProgress(newProgress);
                }
            }
        });
        // Loads a URL stored before the view existed. mUrl is not cleared, so if the view is
        // created again the same URL loads again.
        if (mUrl != null) {
            loadUrl(mUrl);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebViewClient.shouldOverrideUrlLoading(mWebView, url);
        } else {
            mUrl = url;
        }
    }

    /**
     * 网页有历史时后退一页，否则关闭页面
     */
    public void goBack() {
        goBack(true, false);
    }

    /**
     * shouldGoBack为true时先在网页历史中后退；不能后退或不后退时关闭页面，isHomeBack为true时回到首页。
     */
    public void goBack(boolean shouldGoBack, boolean isHomeBack) {
        // Returns right after stepping back in history, so the activity stays open. With no
        // history, or when shouldGoBack is false, the method falls through to closing.
        if (shouldGoBack && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        if (isHomeBack) {
            // MainActivity is started before finish(), so the user lands there rather than on
            // whatever screen was below.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("HOME_INDEX", 0);
            startActivity(intent);
        }
        getActivity().finish();
    }

    /**
     * Returns null until the page calls setShareInfo, and after that the values from the most
     * recent call.
     */
    public ShareEntity.ShareContentEntity getmShareContent() {
        return mShareContent;
    }

    /**
     * Returning true stops the WebView from handling the URL itself, so ordinary URLs are loaded
     * explicitly through view.loadUrl.
     */
    private OneapmWebViewClient mWebViewClient = new OneapmWebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 应用内跳转地址交给UrlJumpUtil，其余地址在本页打开
            if (url.startsWith("drarotor://")) {
                UrlJumpUtil.processUrl(getActivity(), url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The null checks cover callbacks that arrive after onDestroyView has reset the
            // injected views.
            if (mPorBar != null) {
                mPorBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mPorBar != null) {
                mPorBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 网页调用appShare.setShareInfo(title, content, imgUrl, linkUrl)设置分享内容
     */
    private class ShareJsInterface {
        /**
         * The WebView calls this from a background thread, not the UI thread. Each call builds a
         * new object and replaces the previous one rather than editing it.
         */
        @JavascriptInterface
        public void setShareInfo(String title, String content, String imgUrl, String linkUrl) {
            ShareEntity.ShareContentEntity shareContent = new ShareEntity.ShareContentEntity();
            shareContent.title = title;
            shareContent.content = content;
            shareContent.imgUrl = imgUrl;
            shareContent.linkUrl = linkUrl;
            mShareContent = shareContent;
        }
    }
}

/*
 * Shows a web video page in a WebView, resizing the page to this device before loading it and
 * moving embedded video into a separate full-screen container. onCreate reads the VIDEO_URL extra,
 * replaces its width and height with the measured screen width and the height left under the
 * status and title bars, and loads it. The header listener, the WebViewClient and
 * myWebChromeClient drive the progress bar, alerts and full-screen switching. These share
 * xCustomView as the marker of full-screen mode. The back key and hideCustomView leave full screen
 * before anything else, and onDestroy tears the WebView down.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.drarotor.fashion.R;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;

public class VideoWebActivity extends BaseActivity {

	private WebView mWebView;
	private ProgressBar mPorBar;
	private HeaderView mHeadView;

	/**
	 * Holds the video view handed over by myWebChromeClient while playing full screen; it is
	 * emptied when full screen ends and in onDestroy.
	 */
	private FrameLayout video_fullView;// 全屏时视频加载view

	private String uu;

	private String vu;

	/**
	 * Measured once in onCreate, in pixels, and used only to size the page through its URL.
	 */
	private int screenHeight;

	private int screenWidth;
	
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The screen is measured before the layout is set, so the size is known when the URL is
		// built further down.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		LogUtil.e("fff", "width--->" + screenWidth);
		LogUtil.e("fff", "height--->" + screenHeight);

		mHandler = new Handler();

		setContentView(R.layout.video_webview_layout);

		Intent intent = getIntent();

		String original = intent.getStringExtra("VIDEO_URL");

		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);

		this.mHeadView = (HeaderView) findViewById(R.id.web_head);
		this.mWebView = (WebView) findViewById(R.id.webview);
		this.mPorBar = (ProgressBar) findViewById(R.id.web_pb);

		String title = "";
		this.mHeadView.setHeader(0, title, 0, null);

		// The client is kept in a field as well as set on the WebView, because hideCustomView
		// calls its onHideCustomView directly.
		xwebchromeclient = new myWebChromeClient();

		this.mHeadView.setListener(this.mHeadListener);
		this.mWebView.setWebViewClient(this.mWebViewClient);
		this.mWebView.setWebChromeClient(xwebchromeclient);
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		this.mWebView.getSettings().setSupportZoom(false);// 设置是否支持缩放
		this.mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.mWebView.getSettings().setUseWideViewPort(true);
	    this.mWebView.getSettings().setLoadWithOverviewMode(true);
	    this.mWebView.getSettings().setBuiltInZoomControls(false);
	    this.mWebView.getSettings().setAppCacheEnabled(false);
		this.mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		LogUtil.e("fff", "original--->" + original);

		uu = StringUtil.getContent(
				StringUtil.getLastSpritString(original, "uu="), null, "&");

		vu = StringUtil.getContent(
				StringUtil.getLastSpritString(original, "vu="), null, "&");

		LogUtil.e("fff", "uu--->" + uu);
		LogUtil.e("fff", "vu--->" + vu);
		
		titleBarHeight = getResources().getDimensionPixelSize(
				R.dimen.title_bar_height);
		
		LogUtil.e("fff", "titleBarHeight--->" + titleBarHeight);

		// With a 1920-pixel screen height, a 72-pixel status bar and a 144-pixel title bar, the
		// page is given 1704 pixels of height.
		int webHeight = screenHeight - getStatusHeight(this) - titleBarHeight;
		
		LogUtil.e("fff", "webHeight--->" + webHeight);
		
		// 截取"&width="之前的URL字符串
		String url = StringUtil.getFirtstSpritString(
				original, "&width=");

		// 再拼上当前屏幕的宽度和网页可用高度
		url = url + "&width=" + screenWidth + "&height=" + webHeight;
		
		// Only the ".swf" file extension is swapped, where it ends the path, the URL or is
		// followed by a query or fragment; other "swf" text in the URL is left alone.
		if (url.contains("swf")) {
			
			// For example "player.swf?id=1" becomes "player.html?id=1", while "swfplayer/x" stays
			// as it is because no ".swf" followed by a delimiter appears in it.
			url = url.replaceFirst("\\.swf(?=[?#&]|$)", ".html");
		}
		
		LogUtil.e("fff", url);
		
		mWebView.loadUrl(url);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {

		super.onPause();
		// pauseTimers stops JavaScript timers for every WebView in the process, so it has to be
		// paired with resumeTimers in onResume.
		mWebView.onPause();
		mWebView.pauseTimers();
	}

	public void onResume() {

		super.onResume();
		mWebView.onResume();
		mWebView.resumeTimers();
		// Portrait is forced on every resume unless full-screen playback has already asked for
		// landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The full-screen container is emptied and the page is blanked and stopped before the
		// clients are detached and the WebView destroyed. mWebView is null afterwards, so nothing
		// may use it after onDestroy.
		video_fullView.removeAllViews();
		mWebView.loadUrl("about:blank");
		mWebView.stopLoading();
		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);
		mWebView.destroy();
		mWebView = null;
	}

	private HeaderView.OnChildClickedListener mHeadListener = new HeaderView.OnChildClickedListener() {

		public boolean OnChildClick(View v) {

			// Header children carry an Integer tag. Tag 0 clears the page with empty HTML and
			// closes the screen; any other tag is ignored.
			int id = (Integer) v.getTag();

			switch (id) {

			case 0:
				VideoWebActivity.this.mWebView.loadData("",
						"text/html; charset=UTF-8", null);
				finish();
				break;

			default:
				break;
			}
			return false;
		}
	};

	private WebViewClient mWebViewClient = new OneapmWebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every navigation is reloaded into this same WebView and reported as handled, so
			// links stay inside this screen instead of opening elsewhere.
			VideoWebActivity.this.mWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// The bar is shown at each page start and hidden at finish, while onProgressChanged
			// fills it in between.
			VideoWebActivity.this.mPorBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			VideoWebActivity.this.mPorBar.setVisibility(View.GONE);
		}
	};

	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private myWebChromeClient xwebchromeclient;

	/**
	 * Read from the title_bar_height dimension in onCreate and subtracted from the page height.
	 */
	private int titleBarHeight;

	public boolean inCustomView() {
		// xCustomView is non-null exactly while a full-screen video view is attached.
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// onHideCustomView does nothing when no full-screen view is attached, but portrait is
		// still requested here in every case.
		xwebchromeclient.onHideCustomView();
		/** 退出全屏后切换为竖屏 */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	private int getStatusHeight(Activity activity) {
		int statusHeight = 0;
		Rect visibleFrame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleFrame);
		// The top of the visible window frame gives the status bar height when the window reports
		// one.
		statusHeight = visibleFrame.top;
		LogUtil.e("fff", "statusHeight--->" + statusHeight);

		// When the frame top is 0, the height is read by reflection from the platform's internal
		// status_bar_height dimension. Any failure there is printed and 0 is returned.
		if (0 == statusHeight) {
			Class<?> dimenClass;
			try {
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimens = dimenClass.newInstance();
				int statusBarHeightId = Integer.parseInt(dimenClass
						.getField("status_bar_height")
						.get(dimens).toString());
				statusHeight = activity.getResources().getDimensionPixelSize(
						statusBarHeightId);
				LogUtil.e("fff", "statusHeight--->" + statusHeight);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}

	// Webview Videos
	public class myWebChromeClient extends WebChromeClient {

		/**
		 * Created on the first request and reused for every later one.
		 */
		private View xprogressvideo;

		// Webview进度条
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			VideoWebActivity.this.mPorBar.setProgress(newProgress);
		}

		// 网页弹窗改用Toast显示
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			Toast.makeText(VideoWebActivity.this.getApplicationContext(),
					message, Toast.LENGTH_LONG).show();
			// Cancelling the JsResult lets the page's alert call return, and returning true keeps
			// the WebView from showing its own dialog.
			result.cancel();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
		}

		// 视频进入全屏播放
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			/** 全屏时切换为横屏 */
			VideoWebActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mWebView.setVisibility(View.INVISIBLE);
			/** 全屏前容错处理。如果已经全屏，则立即隐藏自定义视图 */
			if (xCustomView != null) {

				callback.onCustomViewHidden();
			} else {
				/** 添加至全屏view */
				video_fullView.addView(view);
				// Keeping the view and its callback is what later lets onHideCustomView detach the
				// view and tell the WebView that playback left full screen.
				xCustomView = view;
				xCustomViewCallback = callback;
				video_fullView.setVisibility(View.VISIBLE);
				//设置为不可见
				mHeadView.setVisibility(View.GONE);
			}

		}

		// 视频播放退出全屏会被调用的
		@Override
		public void onHideCustomView() {

			/** 退出全屏 */
			if (xCustomView != null) {
				/** 切换为竖屏 */
				VideoWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				xCustomView.setVisibility(View.GONE);

				video_fullView.removeView(xCustomView);
				xCustomView = null;
				video_fullView.setVisibility(View.GONE);

				// The callback is told only after the view is removed and xCustomView is cleared;
				// a call with no view attached does nothing at all.
				xCustomViewCallback.onCustomViewHidden();
				mWebView.setVisibility(View.VISIBLE);
				//恢复可见
				mHeadView.setVisibility(View.VISIBLE);
			}
		}

		// 视频加载时进程loading
		@Override
		public View getVideoLoadingProgressView() {

			if (xprogressvideo == null) {

				LayoutInflater inflater = LayoutInflater
						.from(VideoWebActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);

			}
			return xprogressvideo;
		}

	}

	/**
	 * 监听返回物理按键：全屏播放时按返回键退出全屏，否则清空网页并结束当前Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key press is consumed here, and every other key goes to the superclass. In
		// full screen, back leaves full screen instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (inCustomView()) {

				hideCustomView();
			} else {
				VideoWebActivity.this.mWebView.loadData("",
						"text/html; charset=UTF-8", null);

				finish();
			}
		} else {

			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}

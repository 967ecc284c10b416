/*
 * Settings screen with feedback, sharing, cache clearing, logout, an about page and a switch that
 * stores a video preference. onCreate wires every row, and later both clear-cache popup buttons,
 * to the single onClick, which dispatches on view id. The clear-cache popup is built lazily and
 * dims the activity window while it is shown; its dismiss listener restores the window. The switch
 * is loaded from PreferencesKeeper under "video_3g" by initData and written back by
 * mCheckListener. Logout sends a request through the application's shared Volley queue and
 * finishes with RESULT_OK on success.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drarotor.fashion.R;
import com.synerel.sdk.base.utils.BaseConfig;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.LogoutRequest;
import com.drarotor.fashion.business.LogoutResponse;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.entity.ShareEntity;
import com.drarotor.fashion.utils.FileUtil;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.widget.HeaderView;
import com.drarotor.fashion.widget.SwitchButton;

import java.io.File;
import java.math.BigDecimal;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView appVerTv;
	private View mFeekBackCont;
	private View mShareCont;
	private View mClearCont;
	private View mCheckCont;
	private HeaderView headerView;
	private SwitchButton mSwitchBtn;
	private boolean mVideoState = false;
	private SharePopWindow mSharePop;
	private RequestQueue mRequestQueue;
	private LinearLayout mContainer;
	private LinearLayout aboutUsLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		lastIntent = getIntent();
		mContainer = (LinearLayout) findViewById(R.id.morecont);
		mFeekBackCont = findViewById(R.id.more_feekback);
		mShareCont = findViewById(R.id.more_share);
		mClearCont = findViewById(R.id.more_clear_cache);
		mCheckCont = findViewById(R.id.more_check_version);
		mSwitchBtn = (SwitchButton) findViewById(R.id.switchbtn);

		headerView = (HeaderView) findViewById(R.id.more_head);

		aboutUsLl = (LinearLayout) findViewById(R.id.aboutUsLl);

		appVerTv = (TextView) findViewById(R.id.appVerTv);
		appVerTv.setText(getString(R.string.app_name) + " v1.11.2");

		// Only tag 0 is handled, and it closes the screen; any other tag falls through and the
		// listener returns false.
		headerView.setListener(new HeaderView.OnChildClickedListener() {
            @Override
            public boolean OnChildClick(View v) {
                int tag = (Integer) v.getTag();
                switch (tag) {
                    case 0:
                        finish();
                        break;
                }
                return false;
            }
        });

		aboutUsLl.setOnClickListener(this);
		mFeekBackCont.setOnClickListener(this);
		mShareCont.setOnClickListener(this);
		mClearCont.setOnClickListener(this);
		mCheckCont.setOnClickListener(this);
		findViewById(R.id.more_exit_login).setOnClickListener(this);
		// mCheckListener is a field initializer, so it already exists here even though it is
		// declared further down.
		mSwitchBtn.setOnCheckedChangeListener(mCheckListener);
		initData();
		// Only startLogoutRequest reads the queue, and that runs after a click, so fetching it at
		// the end of onCreate is enough.
		mRequestQueue = VfashionApplication.get().getRequestQueue();
	}

	private void initData() {
		// Any stored value other than "1" leaves the switch off.
		mVideoState = PreferencesKeeper.getData(this, "video_3g").equals("1");
		if (mVideoState)
			mSwitchBtn.setChecked(true);
		else
			mSwitchBtn.setChecked(false);
	}

	private TextView mClearOkView;
	private TextView mClearCancelView;
	private TextView mClearNotifyView;
	private PopupWindow mClearWindow;

	private Intent lastIntent;

	private void popClearWindow() {

		// The popup and its views are created once and reused; later calls only refresh the size
		// text and show it again.
		if (mClearWindow == null) {

			View view = LayoutInflater.from(this).inflate(R.layout.clear_pop, null);
			mClearNotifyView = (TextView) view.findViewById(R.id.clear_notify);
			mClearOkView = (TextView) view.findViewById(R.id.clear_confirm);
			mClearCancelView = (TextView) view.findViewById(R.id.clear_cancel);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and true makes the popup
			// focusable.
			mClearWindow = new PopupWindow(view, -1, -2, true);
			mClearWindow.setBackgroundDrawable(new ColorDrawable(0));
			mClearOkView.setOnClickListener(this);
			mClearCancelView.setOnClickListener(this);
			// Restores full window opacity however the popup closes, undoing the 0.5 alpha set
			// each time it is shown.
			mClearWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

				public void onDismiss() {

					android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0F;
					getWindow().setAttributes(lp);

				}

			});

		}

		long size = 0l;
		File cache = StorageUtils.getCacheDirectory(this);
		if (null != cache) {

			// Only the StorageUtils cache directory is measured, even though clear_confirm also
			// empties getCacheDir(). If no directory is returned, the size stays 0.
			size = FileUtil.getFileSize(cache);

		}

		// cache size in MB, two decimals
		String mSize = "" + new BigDecimal(size / 1024D / 1024D).setScale(2, 2).doubleValue();
		// mSize divides the bytes by 1024 twice and rounds to two places with BigDecimal rounding
		// mode 2, which is ROUND_CEILING. For example, 1,000,000 bytes is 0.9536… and shows as
		// 0.96. 1,572,864 bytes shows as 1.5 because doubleValue drops the trailing zero.
		this.mClearNotifyView.setText(this.getString(R.string.clear_cache_notify, mSize));
		this.mClearWindow.setAnimationStyle(R.style.AnimBottom);
		// Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom of the window, and the
		// activity behind it is then dimmed to half opacity.
		this.mClearWindow.showAtLocation(this.mContainer, 80, 0, 0);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.5F;
		this.getWindow().setAttributes(lp);

	}

	private void startLogoutRequest() {
		LogoutRequest request = new LogoutRequest(new Response.Listener<LogoutResponse>() {

			@Override
			public void onResponse(LogoutResponse response) {
				// A response code of "1" counts as success. The app's login state is cleared, the
				// caller receives RESULT_OK with the original intent, and the screen closes. Any
				// other code only shows a failure toast.
				if (response.getCode().equals("1")) {
					VfashionApplication.getInstance().setLoginStatus(false,null);
					Toast.makeText(MoreActivity.this, "登出成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK, lastIntent);
					finish();
					LogUtil.e("TEST", "exit SUCCESS");
				} else {
					Toast.makeText(MoreActivity.this, "登出失败", Toast.LENGTH_SHORT).show();
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error, the error's text is shown and the screen stays
				// open.
				if (error != null) {
					Toast.makeText(MoreActivity.this, error.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});
		request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
		mRequestQueue.add(request);
	}

	private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Each toggle is saved immediately as "1" or "0", the same key and values that
			// initData reads.
			mVideoState = isChecked;
			if (isChecked)
				PreferencesKeeper.saveData(MoreActivity.this, "video_3g", "1");
			else
				PreferencesKeeper.saveData(MoreActivity.this, "video_3g", "0");
		}
	};

	/**
	 * Serves the settings rows and also the two clear-cache popup buttons, which popClearWindow
	 * attaches to this listener.
	 */
	public void onClick(View view) {

		Intent it;
		switch (view.getId()) {

		case R.id.more_feekback:
			it = new Intent(this, FeedBackActivity.class);
			this.startActivity(it);

			break;

		case R.id.more_share:
			// The share popup is created on first use and then reused with the same listener.
			if (mSharePop == null) {

				mSharePop = new SharePopWindow(this);
				mSharePop.setShareListener(mShareListener);

			}

			mSharePop.show(mContainer);
			break;

		case R.id.more_clear_cache:
			this.popClearWindow();
			break;

		case R.id.more_exit_login:

			// Logout only starts once the user confirms; closing or cancelling the dialog does
			// nothing.
			showConfirmDialog("确认要退出登录吗？", new BaseActivity.AlertDialogFragment.DialogListener() {

				@Override
				public void confrim() {

					startLogoutRequest();

				}

				@Override
				public void onClosed() {

				}

				@Override
				public void cancel() {

				}

			});
			break;

		case R.id.aboutUsLl:
			MessageEntity msgEntity = new MessageEntity();
			msgEntity.setType(2);
			msgEntity.setId("");
			msgEntity.setImage_url("");
			msgEntity.setTitle("");
			msgEntity.setUrl("");
			it = new Intent(this, WebActivity.class);
			it.putExtra("HEAD_TEXT", getResources().getString(R.string.about_us));
			it.putExtra("WEB_URL", BaseConfig.backend("http://m.store.example/help/aboutus/"));
			it.putExtra("entity", msgEntity);
			it.putExtra("SHOULD_GO_BACK", true);
			this.startActivity(it);
			break;

		case R.id.clear_confirm:
			File file = StorageUtils.getCacheDirectory(this);
            if (null != file) {

				// Deletes the image-cache directory and then the app's internal cache directory
				// before closing the popup and showing the success toast.
				FileUtil.RecursionDeleteFile(file);

			}

            FileUtil.RecursionDeleteFile(this.getCacheDir());
			if (this.mClearWindow != null)
				this.mClearWindow.dismiss();

            Toast.makeText(this, this.getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
            break;

		case R.id.clear_cancel:
			if (this.mClearWindow != null)
				this.mClearWindow.dismiss();
			break;

		}

	}

	private SharePopWindow.OnShareListener mShareListener = new SharePopWindow.OnShareListener() {

		@Override
		public ShareEntity getShare(int shareType) {

			return new ShareEntity(BitmapFactoryInstrumentation.decodeResource(MoreActivity.this.getResources(),
					R.drawable.ic_launcher), "给你推荐个品牌购物应用——唯风尚", "唯风尚专为您提供各大国际品牌官方授权的【当季潮流新品】",
					"给你推荐个应用——唯风尚，唯风尚专为您提供各大国际品牌官方授权的【当季潮流新品】。" + "下载地址：http://www.store.example/site/page?view=client&c=weibo", true,
					"http://www.store.example/site/page?view=client&c=weixin");

		}

	};

}

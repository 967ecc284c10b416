/*
 * Lets the user pick a bank card from two swipeable lists, credit on page 0 and debit on page 1.
 * onCreate builds both lists, puts them in a two-page ViewPager and asks the pay controller for
 * the bank list. The reply comes back as the "action_get_banklist_result" broadcast: code 200
 * fills both adapters from BankListCacheBean, and any other code offers a retry dialog. Tapping a
 * row passes the credit flag and row index to the controller, sets RESULT_OK and finishes. Tab
 * clicks only move the pager, and onPageSelected keeps the tab indicators, selection state and
 * analytics page event in step.
 */
package com.synerel.sdk.pay.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.activity.NotificationActivity;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.titlebar.SimpleTitleBar;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.ui.adapter.BankListAdapter;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public class ChangeBankCardActivity extends NotificationActivity implements View.OnClickListener {

	/**
	 * Underline indicators below the credit and debit tabs; only one is visible at a time.
	 */
	protected View mLeftSelectorView;
	protected View mRightSelectorView;
	protected TextView creditButton;
	protected TextView debitButton;
	protected ViewPager mViewPager;
	protected View creditLayout;
	protected View debitLayout;
	protected FrameLayout mLoadingLayout;

	protected BankListAdapter creditListAdapter;
	protected BankListAdapter debitListAdapter;

	protected ProgressDialog dialog;
	protected SimpleTitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_bankcard_layout);
		titleBar = SimpleTitleBar.from(this).title(R.string.pay_type_card).leftSide().icon(R.drawable.titlebar_back).click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}).build();

		creditButton = (TextView) findViewById(R.id.credit_card);
		creditButton.setOnClickListener(this);
		// Page 0 is shown first, and setting it up does not go through onPageSelected, so the
		// credit tab is selected and its page event sent here.
		creditButton.setSelected(true);
		cpCreditCard();//默认信用卡

		mLeftSelectorView = findViewById(R.id.left_selector_view);
		
		mRightSelectorView = findViewById(R.id.right_selector_view);
		mRightSelectorView.setVisibility(View.INVISIBLE);

		debitButton = (TextView) findViewById(R.id.debit_card);
		debitButton.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.viewpage);

		// Inflated with no parent. BankPageAdapter adds and removes this same view instance
		// instead of creating new ones.
		creditLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
		ListView creditListView = (ListView) creditLayout.findViewById(R.id.listview);
		// The cast requires the creator to return a BankListAdapter for this type; any other type
		// throws ClassCastException.
		creditListAdapter = (BankListAdapter) PayAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
		creditListView.setAdapter(creditListAdapter);
		creditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The row index is passed unchanged; the controller resolves it against the credit
				// list.
				changeCard(ChangeBankCardActivity.this,true, position);
			}
		});

		debitLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
		ListView debitListView = (ListView) debitLayout.findViewById(R.id.listview);
		debitListAdapter = (BankListAdapter) PayAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_BANK_LIST);
		debitListView.setAdapter(debitListAdapter);
		debitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				changeCard(ChangeBankCardActivity.this,false, position);
			}
		});

		BankPageAdapter pageAdapter = new BankPageAdapter();
		mViewPager.setAdapter(pageAdapter);

		mLoadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
		// Hidden at start even though a request follows; it is shown only when a retry is sent.
		mLoadingLayout.setVisibility(View.GONE);

		// The answer is handled in onBroadCastReceiver for the action named in listReceiveActions.
		getBankList();

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 is credit and any other page is debit, matching BankPageAdapter.
				if (position == 0) {
					mLeftSelectorView.setVisibility(View.VISIBLE);
					mRightSelectorView.setVisibility(View.INVISIBLE);
					creditButton.setSelected(true);
					debitButton.setSelected(false);
					cpCreditCard();//信用卡
				} else {
					mLeftSelectorView.setVisibility(View.INVISIBLE);
					mRightSelectorView.setVisibility(View.VISIBLE);
					creditButton.setSelected(false);
					debitButton.setSelected(true);
					cpDebitCard();//借记卡
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {
		intent.getAction();
		VSLog.debug("onBroadCastReceiver");
		// A missing extra defaults to -1 and is treated as a failure.
		int resultCode = intent.getIntExtra("pay_result_code", -1);
		if (resultCode == 200) {
			mLoadingLayout.setVisibility(View.GONE);
			// Both lists are refilled from the shared cache, not from the broadcast.
			loadBankList();
		} else {
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail))
			.leftBtn(BaseApplication.getAppContext().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only hides the loading view; the lists keep whatever they showed
					// before.
					mLoadingLayout.setVisibility(View.GONE);
				}
			})
			.rightBtn(BaseApplication.getAppContext().getString(R.string.retry),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry shows the loading view and repeats the request, so the next broadcast
					// runs this method again.
					mLoadingLayout.setVisibility(View.VISIBLE);
					PayCreator.getPayController().getBankList(ChangeBankCardActivity.this);
				}
			});
			builder.build().show();
		}

	}

	@Override
	protected String[] listReceiveActions() {
		// The only broadcast action this screen handles.
		return new String[] { "action_get_banklist_result" };
	}

	/**
	 * Fixed two-page adapter that reuses the two inflated layouts. instantiateItem returns the
	 * view itself, so isViewFromObject is a plain identity check.
	 */
	private class BankPageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Like onPageSelected, it treats any position other than 0 as debit.
			if (position == 0) {
				container.removeView(creditLayout);
			} else {
				container.removeView(debitLayout);
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 0) {
				container.addView(creditLayout);
				return creditLayout;
			} else {
				container.addView(debitLayout);
				return debitLayout;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public void setDebitListAdapter(BankListAdapter debitListAdapter) {
		this.debitListAdapter = debitListAdapter;
	}

	public void setCreditListAdapter(BankListAdapter creditListAdapter) {
		this.creditListAdapter = creditListAdapter;
	}

	public void changeCard(Context context,boolean isCredit, int position) {
		// The controller records the choice before the result is set and the page closes; the
		// caller sees RESULT_OK with the "action_pay_change_card" intent.
		PayCreator.getPayController().changeCard(context, isCredit, position);
		Intent it = new Intent("action_pay_change_card");
		setResult(RESULT_OK, it);
		finish();
	}

	protected void loadBankList() {
		// Both lists are read from the BankListCacheBean singleton.
		creditListAdapter.setData(BankListCacheBean.getInstance().creditList);
		debitListAdapter.setData(BankListCacheBean.getInstance().debitList);
	}

	protected void getBankList() {
		PayCreator.getPayController().getBankList(this);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.credit_card) {
			mViewPager.setCurrentItem(0);

		} else if (i == R.id.debit_card) {
			mViewPager.setCurrentItem(1);

		}

	}

	/**
	 * CP上报
	 * 信用卡
	 */
	protected void cpCreditCard() {
		// The page name is the configured prefix plus a fixed suffix; the debit version below
		// differs only in that suffix.
		CpPage page = new CpPage(CpConfig.page_prefix + "pay_credit_card_select");
		CpPage.enter(page);
	}

	/**
	 * CP上报
	 * 借记卡
	 */
	protected void cpDebitCard() {
		CpPage page = new CpPage(CpConfig.page_prefix + "pay_debit_card_select");
		CpPage.enter(page);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with CpFrontBack.back in onStop to mark the screen coming to the front and going
		// to the back.
		CpFrontBack.wake(getParent(), this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CpFrontBack.back(getParent(), this);
	}

	
}

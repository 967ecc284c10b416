package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.model.entity.WalletDetailInfo;
import com.synerel.sdk.wallet.ui.adapter.WalletDetailAdapter;

import java.util.List;

/**
 * 钱包明细，按页加载，滑到底部时加载下一页。
 */
public class WalletDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {

    protected ListView mDetailList;
    protected View mEmptyView;

    protected WalletDetailAdapter mAdapter;

    /**
     * 已加载的页数，下一次请求第mPageNo + 1页
     */
    protected int mPageNo;
    protected boolean mHasMore = true;
    protected boolean mIsLoading;

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDetailList = (ListView) findViewById(R.id.wallet_detail_list);
        mEmptyView = findViewById(R.id.walletEmpty);

        mAdapter = (WalletDetailAdapter) PayAdapterCreator.getInstance().createAdapter(this,
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_WALLET_DETAIL);
        mDetailList.setAdapter(mAdapter);

        // Neither the list nor the empty tip shows until the first page has answered.
        mDetailList.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mDetailList.setOnScrollListener(this);
        // With no rows there is nothing to scroll, so a tap on the empty tip retries the page.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNextPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestNextPage();
    }

    /**
     * Asks for the page after the last loaded one. Nothing is sent while a request is running or
     * after the last page.
     */
    protected void requestNextPage() {
        if (mIsLoading || !mHasMore) {
            return;
        }
        mIsLoading = true;

        final Context context = this;
        final int pageNo = mPageNo + 1;
        final int pageSize = WalletConfig.walletDetailPageSize;
        PaySupport.showProgress(context);
        WalletCreator.getWalletController().requestWalletDetail(context, pageNo, pageSize, "", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                PaySupport.hideProgress(context);
                mIsLoading = false;
                onRequestDetailSuccess(pageNo, pageSize, (List<WalletDetailInfo>) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                PaySupport.hideProgress(context);
                mIsLoading = false;
                onRequestDetailFailed(status);
            }
        });
    }

    /**
     * A page shorter than pageSize is the last one.
     */
    protected void onRequestDetailSuccess(int pageNo, int pageSize, List<WalletDetailInfo> data) {
        mPageNo = pageNo;
        mHasMore = data != null && data.size() >= pageSize;
        mAdapter.addData(data);
        updateEmptyState();
    }

    /**
     * The page number stays, so scrolling to the bottom again retries the same page.
     */
    protected void onRequestDetailFailed(VipAPIStatus status) {
        PaySupport.showError(this, status.getMessage());
        updateEmptyState();
    }

    protected void updateEmptyState() {
        if (mAdapter.isEmpty()) {
            mDetailList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mDetailList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is on screen: load the next page.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestNextPage();
        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}

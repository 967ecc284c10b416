/*
 * Shows one brand's message entries in a pull-to-refresh grid and loads them page by page through
 * a Volley request queue. The brand id comes from a bundle that callers set through setmBundle
 * before the fragment is created. The first page is not fetched when the view is built. It is
 * fetched the first time the fragment becomes visible to the user. Both response listeners write
 * into the shared list, page counter and paging cursors, which the adapter, the pull listeners and
 * resetData also read. A click opens a web page, a video or a commodity detail screen, depending
 * on the entry type. The fragment also reports page enter and leave events to the CP log.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.GetListRequest;
import com.drarotor.fashion.business.GetListResponse;
import com.drarotor.fashion.entity.MessageEntity;
import com.drarotor.fashion.httpclient.AsyncHttpClient;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.CommodityItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

public class CommodityNewsFragment extends Fragment {

    /**
     * Holds the start value for the next request. It is bumped after each successful response and
     * reset to 0 by a pull-down refresh or by resetData.
     */
    private int mRequestPage = 0;

    /**
     * Stays true until the first visible-triggered load. resetData sets it back to true so that
     * the next time the fragment becomes visible, it fetches again.
     */
    private boolean isFirstEnter = true;

    private String mBrandId;

    private GridView mGridView;

    private MyAdapter mAdapter;
    private BaseActivity mBaseActivity;

    private ArrayList<MessageEntity> mContents = new ArrayList<MessageEntity>();

    /**
     * Holds the count reported by the last successful response. A pull-up only asks for more when
     * this count is at least 10.
     */
    private int mCount;

    private PullToRefreshGridView mRefreshView;
    /**
     * Paging cursors copied from the last successful response and sent with the next pull-up
     * request.
     */
    private String last_seen;
    private String modified;

    private GetListRequest mRequest;

    private RequestQueue mRequestQueue;

    private TextView mNotifyView;

    private Bundle mBundle;

    // cp 二级子页面
    private CpPage page_2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local variable shadows the field and reads it through the getter. When no bundle
        // was set, mBrandId stays null.
        Bundle mBundle = getmBundle();
        if (null != mBundle) {
            mBrandId = mBundle.getString("BRAND_ID");
        }

        mRequestQueue = VfashionApplication.get().getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.consult_grid, null);

        initView(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads lazily, once. A fragment that is never shown never issues a request.
        if (isVisibleToUser && isFirstEnter) {
            getList(mRequestPage, null, null);
            mBaseActivity.showProgressDialog(getString(R.string.wait_moment));
            isFirstEnter = false;
        }
    }

    private void initView(View view) {
        mRefreshView = (PullToRefreshGridView) view.findViewById(R.id.commodity_grid);
        mNotifyView = (TextView) view.findViewById(R.id.no_commodity_text);
        mGridView = mRefreshView.getRefreshableView();
        mAdapter = new MyAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);
        mGridView.setSelector(new ColorDrawable(0x00000000));
        mRefreshView.setOnRefreshListener(mRefreshListener);
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Starting again from 0 makes the response listener clear the old entries instead of
            // appending to them.
            mRequestPage = 0;
            getList(mRequestPage, null, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            // A reported count below 10 is taken to mean there are no more pages. For example, a
            // count of 6 shows the "request over" toast after 500 ms. A count of 10 fetches the
            // next page using the stored cursors.
            if (10 > mCount) {

                // The refresh is completed from a delayed post rather than inline.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRefreshView.onRefreshComplete();
                        Toast.makeText(getActivity(), getString(R.string.request_over), Toast.LENGTH_SHORT).show();
                    }

                }, 500);
            } else {
                getList(mRequestPage, modified, last_seen);
            }

        }
    };
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map directly onto mContents, because the adapter shows that list in order.
            MessageEntity entity = mContents.get(position);
            switch (entity.getType()) {
            case 2:
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("HEAD_TEXT", "专题");
                    // The entry URL is given an app=1 query before it is passed to WebActivity.
                    intent.putExtra("WEB_URL", entity.getUrl() + "?app=1");
                    intent.putExtra("PARENT_PAGE", Cp.page.page_lux_message_detail);
                    intent.putExtra("BRAND_ID", entity.getId());
                    intent.putExtra("entity", entity);
                    startActivity(intent);
                }
                break;
            case 3:
                String strUrl = entity.getVideo_url();
                // 文件不是视频则不打开
                if (!(StringUtil.isVideoFormat(getActivity(), strUrl)))
                    break;

                // 网络类型
                int type = AsyncHttpClient.checkNetworkType(getActivity());
                // 非wifi情况下(可能是移动网络或者无网）
                if (type != 7) {
                    // Video may play on a non-wifi network only when the stored "video_3g"
                    // preference equals "1".
                    String set3gLoad = PreferencesKeeper.getData(getActivity(), "video_3g");
                    if (set3gLoad.equals("1")) {
                        // 允许3g加载
                        Intent intentVideo = new Intent(getActivity(), VideoWebActivity.class);
                        intentVideo.putExtra("VIDEO_URL", strUrl);
                        startActivity(intentVideo);
                    } else {
                        // 不允许3g加载
                        Toast.makeText(getActivity(), "请开启3G下加载视频", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intentVideo = new Intent(getActivity(), VideoWebActivity.class);
                    intentVideo.putExtra("VIDEO_URL", strUrl);
                    startActivity(intentVideo);
                }
                break;
            case 1:
                Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
                intent.putExtra("COMMODITY_ID", entity.getSku());
                intent.putExtra("BRAND_ID", entity.getBrand().brand_id);
                startActivity(intent);
                break;
            }
            /*cp start*/
            CpEvent.trig(Cp.event.active_lux_brand_message_click, entity.getId() + "_" + entity.getBrand().brand_id + "_" + (position + 1));
            /*cp end*/
        }
    };

    /** 获取信息 */
    private void getList(int pageIndex, String modify, String lastseen) {

        // Each call replaces mRequest. The listeners read mRequestPage when the response arrives,
        // not when the request was sent.
        mRequest = new GetListRequest(mBrandId, new Response.Listener<GetListResponse>() {

            @Override
            public void onResponse(GetListResponse response) {

                if (null != response && null != response.getContents()) {
                    // Page 0 replaces the list, and any later page appends to it.
                    if (mRequestPage == 0) {
                        mContents.clear();
                    }
                    mContents.addAll(response.getContents());
                    mAdapter.notifyDataSetChanged();
                    // After the first page succeeds, the next pull-up sends start 1, then 2, and
                    // so on.
                    mRequestPage++;
                    mCount = response.getCount();
                    last_seen = response.getLast_seen();
                    modified = response.getmModified();
                }

                // The empty notice depends only on the list size. It can appear after a successful
                // response that carried no contents, or after an error while the list is still
                // empty.
                if (mContents.size() == 0) {
                    mNotifyView.setVisibility(View.VISIBLE);
                } else {
                    mNotifyView.setVisibility(View.GONE);
                }
                // Both listeners close the progress dialog and end the refresh animation, so the
                // UI never waits on a failed request.
                mBaseActivity.dismissProgressDialog();
                mRefreshView.onRefreshComplete();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (mContents.size() == 0) {
                    mNotifyView.setVisibility(View.VISIBLE);
                } else {
                    mNotifyView.setVisibility(View.GONE);
                }
                mBaseActivity.dismissProgressDialog();
                mRefreshView.onRefreshComplete();
            }
        });
        // The cursors are optional. Null or empty values, including the "" that resetData stores,
        // leave them unset on the request.
        mRequest.setStart(pageIndex);
        if (!TextUtils.isEmpty(modify)) {
            mRequest.setModified(modify);
        }

        if (!TextUtils.isEmpty(lastseen)) {
            mRequest.setLast_seen(lastseen);
        }

        mRequest.setVer("1.1");
        mRequestQueue.add(mRequest);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return null == mContents ? 0 : mContents.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.commodity_infor, null);
                holder = new MyViewHolder();
                // Only works because the commodity_infor layout's root view is a CommodityItem.
                holder.commo = (CommodityItem) convertView;
                holder.image = (SimpleDraweeView) holder.commo.findViewById(R.id.commodity_item_img);
                // The image is 0.67 of its width high in every recycled cell.
                holder.image.setAspectRatio(1 / 0.67f);
                // Turns notifications off on the item and lets the name wrap onto several lines.
                // Both settings are applied once, when the cell is first inflated.
                holder.commo.setNotifyEnable(false);
                TextView view = (TextView) holder.commo.findViewById(R.id.commodity_item_name);
                view.setSingleLine(false);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            MessageEntity entity = mContents.get(position);
            if (entity.isVideo()) {
                // The first argument tells the item whether the entry is a video. Title and
                // description are joined with a single space.
                holder.commo.setInformation(true, entity.getTitle() + " " + entity.getDesc(), null);
            } else {
                holder.commo.setInformation(false, entity.getTitle() + " " + entity.getDesc(), null);
            }
            ((BaseActivity) mBaseActivity).mImageLoader.displayImage(entity.getImage_url(), holder.image, ((BaseActivity) mBaseActivity).options);

            return convertView;
        }

        private class MyViewHolder {
            public CommodityItem commo;
            public SimpleDraweeView image;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The CP page object is created once and reused across later onStart calls. The brand
        // property is refreshed each time, because resetData can change mBrandId.
        if (null == page_2) {
            page_2 = new CpPage(Cp.page.page_lux_message_list);
        }
        CpPage.property(page_2, mBrandId);
        CpPage.enter(page_2);
    }

    @Override
    public void onStop() {
        // CP结束
        CpPage.leave(page_2);
        super.onStop();
    }

    /**
     * Clears all paging state and re-reads the brand id, but fetches nothing. The load happens on
     * the next visible hint. A non-null bundle must already have been set, because its brand id is
     * read directly.
     */
    public void resetData() {
        mRequestPage = 0;
        mContents.clear();
        mAdapter.notifyDataSetChanged();
        modified = "";
        last_seen = "";
        mCount = 0;
        mBrandId = getmBundle().getString("BRAND_ID");
        isFirstEnter = true;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public void setmBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }
}

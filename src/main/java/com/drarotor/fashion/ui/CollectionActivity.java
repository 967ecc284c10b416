/*
 * Shows the signed-in user's favorite products in a grid and lets them remove several in one edit
 * session. onStart fetches the list through Volley, and the response fills both mFavors (the last
 * server copy) and mShowFavors (what the adapter draws). In edit mode, tapping an item's close
 * control drops it from mShowFavors only and appends its SKU to mDeleteIds. Pressing the header
 * button with tag 3 a second time sends all collected SKUs in one delete request. On success
 * mFavors takes the contents of mShowFavors; on failure, or when back is pressed in edit mode,
 * mShowFavors is refilled from mFavors, which undoes the local removals.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.DeleteFavoritesRequest;
import com.drarotor.fashion.business.DeleteFavoritesResponse;
import com.drarotor.fashion.business.GetFavoritesRequest;
import com.drarotor.fashion.business.GetFavoritesResponse;
import com.drarotor.fashion.entity.ProductEntity;
import com.drarotor.fashion.utils.log.Cp;
import com.drarotor.fashion.widget.CommodityItem;
import com.drarotor.fashion.widget.HeaderView;
import com.jalsalia.sdk.viplog.CpPage;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity {
    /**
     * Kept in a field so that the loading dialog's close callback can cancel the request that is
     * in flight.
     */
    private GetFavoritesRequest mRequest;

    private RequestQueue mRequestQueue;

    private HeaderView mHeadView;

    private GridView mGridView;

    private TextView mNotifyView;

    private Handler mHandler;

    /**
     * Last list delivered by the server; it is the restore point when a delete fails or an edit
     * session is abandoned.
     */
    private ArrayList<ProductEntity> mFavors;

    /**
     * While true, grid cells show their close control and item taps do not open the detail screen.
     */
    private boolean isEditState = false;

    /**
     * Backing list of the adapter; it differs from mFavors while items are being removed in edit
     * mode.
     */
    private ArrayList<ProductEntity> mShowFavors = new ArrayList<ProductEntity>();

    /**
     * Comma-terminated SKUs collected during one edit session, for example "a1,b2," after two
     * removals; delete() strips the trailing comma before sending.
     */
    private StringBuilder mDeleteIds = new StringBuilder();

    /** cpPage */
    private CpPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_layout);
        mHandler = new Handler();
        mHeadView = (HeaderView) findViewById(R.id.collect_head);
        mGridView = (GridView) findViewById(R.id.collect_grid);
        mNotifyView = (TextView) findViewById(R.id.no_commodity_text);
        // The adapter is attached before any data arrives; getCount reports 0 until the first
        // response fills mShowFavors.
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(mItemClickListener);
        mHeadView.setListener(mHeadListener);
        mRequestQueue = VfashionApplication.get().getRequestQueue();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the grid is reloaded each time the
        // activity becomes visible again.
        getCollects();
        // One page object is created and reused for every start/stop pair: entered here and left
        // in onStop.
        if (page == null) {
            page = new CpPage(Cp.page.page_lux_collection);
        }
        CpPage.enter(page);
    }

    @Override
    protected void onStop() {
        CpPage.leave(page);
        super.onStop();
    }

    /**
     * request for the product entities which user collected
     */
    private void getCollects() {
        // Guests get no dialog and no request, so the grid stays empty.
        if (!VfashionApplication.isUserLogined()) {
            return;
        }
        showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void onClosed() {
                // Closing the loading dialog cancels the request, and Volley delivers no response
                // for a cancelled request.
                mRequest.cancel();
            }

            @Override
            public void confrim() {

            }

            @Override
            public void cancel() {

            }
        });
        mRequest = new GetFavoritesRequest(new Response.Listener<GetFavoritesResponse>() {

            @Override
            public void onResponse(GetFavoritesResponse response) {
                // Code 1 is success; 403 sends the user back to the main screen to log in again;
                // any other code, or a null response, empties the grid.
                if (response != null && response.code == 1) {
                    mFavors = response.data.products;
                    mShowFavors.clear();
                    mShowFavors.addAll(mFavors);
                    mAdapter.notifyDataSetChanged();
                } else if (response != null && response.code == 403) {
                    VfashionApplication.getInstance().returnMainAndRelogin(
                            CollectionActivity.this);
                } else {
                    mShowFavors.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // The Edit label appears only for a non-empty list; an empty list shows the notice
                // text instead.
                if (mShowFavors.size() > 0) {
                    mNotifyView.setVisibility(View.GONE);
                    mHeadView
                            .setHeader(0, null, 0, getString(R.string.edit));
                } else {
                    mNotifyView.setVisibility(View.VISIBLE);
                }
                dismissCancelableProgressDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                // On a network error the empty-state text shows at once, while the dialog is
                // closed and the error toast shown 500 ms later through mHandler.
                if (error != null) {
                    mNotifyView.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismissCancelableProgressDialog();
                            // remind dialog
                            Toast.makeText(CollectionActivity.this, error.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 500);
                }
            }
        });
        // User id and token are read when the request is built; the login check above has already
        // run.
        mRequest.setUserId(VfashionApplication.getUserInfo().getUserId());
        mRequest.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
        mRequestQueue.add(mRequest);
    }

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mShowFavors == null ? 0 : mShowFavors.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the product; callers read mShowFavors directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; new ones are inflated from commodity_commo, whose root
            // must be a CommodityItem for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(CollectionActivity.this).inflate(
                        R.layout.commodity_commo,
                        null);
            }
            CommodityItem commo = (CommodityItem) convertView;
            final ProductEntity product = mShowFavors.get(position);
            commo.setProductEntity(product);
            commo.setEditState(isEditState);
            // A new listener is set on each bind because a recycled cell shows a different product
            // and position.
            commo.setCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The removal is local only; the server is contacted only when the header
                    // button ends edit mode.
                    mDeleteIds.append(product.getSku()).append(",");
                    mShowFavors.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
            commo.setImg(product.getImage());
            return convertView;
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Taps are ignored in edit mode; otherwise the detail screen opens with the product's
            // SKU and PARENT_PAGE "3".
            if (!isEditState) {
                Intent intent = new Intent(CollectionActivity.this, CommodityDetailActivity.class);
                intent.putExtra("COMMODITY_ID", mShowFavors.get(position)
                        .getSku());
                intent.putExtra("PARENT_PAGE", "3");
                startActivity(intent);
            }
        }
    };

    private HeaderView.OnChildClickedListener mHeadListener = new HeaderView.OnChildClickedListener() {

        @Override
        public boolean OnChildClick(View view) {
            // Header children carry integer tags: 0 closes the screen and 3 toggles between Edit
            // and Done; other tags do nothing.
            int position = (Integer) view.getTag();
            switch (position) {
                case 0:
                    finish();
                    break;
                case 3:
                    // Leaving edit mode: the flag is cleared before delete() so the redrawn cells
                    // no longer show close controls.
                    if (isEditState) {
                        mHeadView
                                .setHeader(0, null, 0, getResources().getString(R.string.edit));
                        isEditState = !isEditState;
                        delete();
                    } else {
                        mHeadView
                                .setHeader(0, null, 0, getResources().getString(R.string.done));
                        // Entering edit mode; the redraw gives every cell its close control.
                        isEditState = isEditState ? false : true;
                        mAdapter.notifyDataSetChanged();
                    }
                    // delete() has already copied mDeleteIds into the request string, so clearing
                    // it here starts the next session empty; on entering edit mode it drops any
                    // leftovers.
                    mDeleteIds.delete(0, mDeleteIds.length());
                    break;
            }
            return false;
        }
    };

    private void delete() {
        // Fewer than two characters means no SKU worth sending was collected, so the grid is only
        // redrawn out of edit mode and no request is sent.
        int len = mDeleteIds.length();
        if (len <= 1) {
            isEditState = false;
            mAdapter.notifyDataSetChanged();
        } else {
            // Drops the trailing comma, so "a1,b2," is sent as "a1,b2".
            mDeleteIds.deleteCharAt(len - 1);
            DeleteFavoritesRequest request = new DeleteFavoritesRequest(
                    new Response.Listener<DeleteFavoritesResponse>() {

                        @Override
                        public void onResponse(DeleteFavoritesResponse response) {
                            // On success the locally trimmed list becomes the new server copy.
                            if (response != null && response.getCode() == 1) {
                                mFavors.clear();
                                mFavors.addAll(mShowFavors);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(CollectionActivity.this,
                                        getResources().getString(R.string.done), Toast.LENGTH_SHORT)
                                        .show();
                            } else if (response != null
                                    && response.getCode() == 403) {
                                VfashionApplication.getInstance().returnMainAndRelogin(
                                        CollectionActivity.this);
                            } else {
                                // Any other failure rolls back by refilling mShowFavors from
                                // mFavors, then shows the server message, or a fixed fallback text
                                // when the response is null.
                                mShowFavors.clear();
                                mShowFavors.addAll(mFavors);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(CollectionActivity.this,
                                        response != null ? response.getMsg() : "失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Once nothing is left, the header label is cleared so Edit
                            // disappears, and the empty-state text is shown.
                            if (mShowFavors.size() == 0) {
                                mHeadView.setHeader(0, null, 0, "");
                                mNotifyView.setVisibility(View.VISIBLE);
                            }
                            dismissProgressDialog();
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                // A network error also rolls back the local removals and restores
                                // the grid.
                                mShowFavors.clear();
                                mShowFavors.addAll(mFavors);
                                mAdapter.notifyDataSetChanged();
                                dismissProgressDialog();
                                Toast.makeText(CollectionActivity.this, "失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
            // The joined SKU string travels as the second argument of setUserId.
            request.setUserId(VfashionApplication.getUserInfo().getUserId(), mDeleteIds.toString());
            request.setAccessToken(VfashionApplication.getUserInfo().getAccessToken());
            mRequestQueue.add(request);
            // The dialog is shown after the request is queued; the response listener always
            // dismisses it, and the error listener dismisses it only for a non-null error.
            showProgressDialog(getString(R.string.wait_moment));
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back discards the pending removals and restores the full list instead of
        // closing the screen.
        if (isEditState) {
            mHeadView
                    .setHeader(0, null, 0, getResources().getString(R.string.edit));
            isEditState = !isEditState;
            mDeleteIds.delete(0, mDeleteIds.length());
            mShowFavors.clear();
            mShowFavors.addAll(mFavors);
            mAdapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }
}

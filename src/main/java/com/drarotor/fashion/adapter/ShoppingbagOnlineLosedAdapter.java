/*
 * Lists shopping-bag products and lets the user delete a row through a server request. Each row
 * shows thumbnail, brand, quantity, name, price, size and color, and the delete button appears
 * only while mFlag is set. A click shows a cancelable progress dialog and queues a
 * ShoppingCartsUpdateRequest that sets the item's quantity to 0. On a response with code "1", the
 * adapter records the removed quantity and price, passes the server's subtotal and coupon text to
 * the companion ShoppingbagOnlineAdapter, removes the product from the shared list and messages
 * both handlers. Callers then read the results through getNumChange, getPriceChange and
 * getProductsSize.
 */
package com.drarotor.fashion.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.ShoppingCartsUpdateRequest;
import com.drarotor.fashion.business.ShoppingCartsUpdateResponse;
import com.drarotor.fashion.entity.ProductDetailEntity;
import com.drarotor.fashion.entity.ProductListEntity;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingbagOnlineLosedAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ProductListEntity> mList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;
    /**
     * When false, getView hides every row's delete button; the change reaches each row only when
     * that row is next bound.
     */
    private boolean mFlag;
    private Activity mParentActivity;
    /**
     * Both handlers come from the creator; after a successful delete, myHandler receives messages
     * 1 then 0, and this one receives message 6.
     */
    private Handler mHandler;
    private Handler myHandler;
    /**
     * Companion adapter that takes the subtotal, coupon description and discounted subtotal from
     * each successful delete and is then marked with setFlagChange(true).
     */
    private ShoppingbagOnlineAdapter mAdapter;
    private String productsSize;
    private String subtotal_with_discount;
    private String coupon_description;
    private String subtotal;
    /**
     * Count and price totals are reset on each click and filled only from that click's response,
     * so they hold the last deleted item's values, not a sum.
     */
    private int numberTotle;
    private int numChange;
    private double priceTotle;
    private String priceChange;




    /**
     * parentActivity is later cast to BaseActivity to show and dismiss the progress dialog, so it
     * must be one; the request queue is fetched from the application once here.
     */
    public ShoppingbagOnlineLosedAdapter(Activity parentActivity, Context context,
                                         List<ProductListEntity> list, ImageLoader imageLoader,
                                         DisplayImageOptions options, Handler handler, Handler mhandler, ShoppingbagOnlineAdapter adapter) {
        mContext = context;
        mList = list;
        this.mOptions = options;
        this.mImageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        mParentActivity = parentActivity;
        mHandler = handler;
        this.myHandler = mhandler;
        mAdapter = adapter;
    }

    @Override
    public int getCount() {
        return (mList == null ? 0 : mList.size());
    }

    @Override
    public ProductListEntity getItem(int position) {
        return (mList == null ? null : mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listener created below captures it: each delete button acts on the
        // product bound at this position when the row was bound.
        final ProductListEntity entity = mList.get(position);
        MyViewHolder myViewHolder = new MyViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shoppingbag_online_losed_item, null);
            myViewHolder = new MyViewHolder();
            myViewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            myViewHolder.btDelShoppingbag = (ImageButton) convertView.findViewById(R.id.btDelShoppingbag);
            myViewHolder.tvBrand = (TextView) convertView
                    .findViewById(R.id.tvBrand);
            myViewHolder.tvNumber = (TextView) convertView
                    .findViewById(R.id.tvNumber1);
            myViewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tvName);
            myViewHolder.tvPrice = (TextView) convertView
                    .findViewById(R.id.tvPrice);
            myViewHolder.tvSize = (TextView) convertView
                    .findViewById(R.id.tvSize);
            myViewHolder.tvColor = (TextView) convertView
                    .findViewById(R.id.tvColor);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
            if (myViewHolder.thumbnail != null) {
                myViewHolder.thumbnail.setImageDrawable(null);
            }
        }
        // The image is loaded asynchronously into the thumbnail, and the text fields are filled
        // right after.
        mImageLoader.displayImage(entity.getImage(), myViewHolder.thumbnail, mOptions);

        String num = entity.getQty() + "";
        myViewHolder.tvBrand.setText(entity.getBrandName());
        myViewHolder.tvNumber.setText(num);
        myViewHolder.tvName.setText(entity.getGoodsName());
        String price = entity.getJalsaliaPrice();
        myViewHolder.tvPrice.setText("￥ "+price);

        // Size and color texts are set only when the options parse to a non-null result.
        ProductDetailEntity.CfgOpts cfgOpts = ProductDetailEntity.CfgOpts.parseOpts(entity.getCfgOpts());
        if(cfgOpts != null)
        {
            myViewHolder.tvSize.setText("尺码："+cfgOpts.getSizeValue());
            myViewHolder.tvColor.setText("颜色："+cfgOpts.getColorValue());
        }

        if(!ismFlag()) {
            myViewHolder.btDelShoppingbag.setVisibility(View.GONE);
        } else {
            myViewHolder.btDelShoppingbag.setVisibility(View.VISIBLE);
        }
        // A new listener replaces the one from the row's earlier use on every bind, so a recycled
        // button deletes the product it now shows.
        myViewHolder.btDelShoppingbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Totals start from zero for each delete, so the response adds a single item's
                // values.
                numberTotle = 0;
                priceTotle = 0.00;
                String invalid = entity.getItem_id();
                final ShoppingCartsUpdateRequest mRequest = new ShoppingCartsUpdateRequest(new Response.Listener<ShoppingCartsUpdateResponse>() {
                    @Override
                    public void onResponse(ShoppingCartsUpdateResponse response) {
                        // Only a non-null response whose code is "1" counts as success; anything
                        // else shows the failure toast.
                        if(response != null && response.getCode().equals("1")) {
                            String priceNum = entity.getJalsaliaPrice();
                            // Thousands separators are stripped before parsing: a price of
                            // "1,299.00" with quantity 2 becomes "1299.00", and if that parses to
                            // 1299.0 the total is 2598.0 and priceChange is "2598.0".
                            priceNum = priceNum.replace(",", "");
                            numberTotle = numberTotle + entity.getQty();
                            priceTotle = priceTotle + StringUtil.parseStringToDouble(priceNum) * entity.getQty();
                            setNumberTotle(numberTotle);
                            setPriceTotle(priceTotle);
                            setNumChange(entity.getQty());
                            setPriceChange(priceTotle + "");
                            productsSize = response.getProductsSize();
                            subtotal_with_discount = response.getSubtotal_with_discount();
                            coupon_description = response.getCoupon_description();
                            subtotal = response.getSubtotal();
                            mAdapter.setSubtotal(subtotal);
                            mAdapter.setCoupon_description(coupon_description);
                            mAdapter.setSubtotal_with_discount(subtotal_with_discount);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.del_sucess), Toast.LENGTH_LONG).show();
                            // Removal goes through the iterator so entries can be dropped while
                            // walking; every product whose id equals the deleted one's is removed,
                            // and since mList is the caller's list the caller sees the change too.
                            for (Iterator<ProductListEntity> iterator = mList.iterator(); iterator.hasNext();) {
                                ProductListEntity addressEntity = iterator.next();
                                if (addressEntity.getId().equals(entity.getId())) {
                                    iterator.remove();
                                }
                            }
                            myHandler.sendEmptyMessage(1);
                            myHandler.sendEmptyMessage(0);
                            mHandler.sendEmptyMessage(6);
                            // Rows are redrawn from the shortened list before the companion
                            // adapter is flagged.
                            notifyDataSetChanged();
                            mAdapter.setFlagChange(true);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.del_falture), Toast.LENGTH_LONG).show();
                        }
                        ((BaseActivity)mParentActivity).dismissCancelableProgressDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed here only when an error object is passed, and no
                        // toast is shown on this path.
                        if(error != null) {
                            ((BaseActivity)mParentActivity).dismissCancelableProgressDialog();
                        }
                    }
                });
                // Builds the body {"products":[{"item_id":<id>,"qty":"0"}]} for the item being
                // deleted.
                JSONArray dataArray = new JSONArray();
                JSONObject dataArrayJson = new JSONObject();
                JSONObject dataJson = new JSONObject();
                try {
                    dataArrayJson.put("item_id", invalid);
                    dataArrayJson.put("qty", "0");
                    dataArray.put(dataArrayJson);
                    dataJson.put("products", dataArray);
                } catch (JSONException e) {
                    // On a JSON error the trace is printed and the request is still sent with
                    // whatever was built.
                    e.printStackTrace();
                }
                ((BaseActivity)mParentActivity).showCancelableProgressDialog(R.string.brands_alert_txt, new BaseActivity.AlertDialogFragment.DialogListener() {
                    @Override
                    public void confrim() {
                    }
                    @Override
                    public void cancel() {
                    }
                    @Override
                    public void onClosed() {
                        // Closing the dialog cancels the queued request, so Volley delivers
                        // neither the response nor the error listener afterwards.
                        mRequest.cancel();
                    }
                });
                
                // dataJson is a non-null JSONObject, so the second branch always supplies the
                // serialized request body.
                mRequest.setRequestString(!(dataJson instanceof JSONObject) ? dataJson.toString() : JSONObjectInstrumentation.toString(dataJson));
                mRequest.setAccessToken(VfashionApplication.getLoginInfo().getAccessToken());
                // The token and body are set before the request is queued, and the response later
                // runs the listeners above.
                mRequestQueue.add(mRequest);
            }
        });

        return convertView;
    }

    private class MyViewHolder {
        ImageView thumbnail;
        TextView tvBrand;
        TextView tvNumber;
        TextView tvSize;
        TextView tvColor;
        TextView tvName;
        TextView tvPrice;
        ImageButton btDelShoppingbag;
    }

    /**
     * Reports whether rows currently show their delete button.
     */
    public boolean ismFlag() {
        return mFlag;
    }

    /**
     * Rows pick up the new value only when getView binds them again.
     */
    public void setmFlag(boolean mFlag) {
        this.mFlag = mFlag;
    }

    public void setNumberTotle(int numberTotle) {
        this.numberTotle = numberTotle;
    }

    public void setPriceTotle(double priceTotle) {
        this.priceTotle = priceTotle;
    }

    /**
     * Product count the server reported after the last successful delete; null until one succeeds.
     */
    public String getProductsSize() {
        return productsSize;
    }

    /**
     * Price removed by the last successful delete as Double.toString text, such as "2598.0"; null
     * before any.
     */
    public String getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }

    /**
     * Quantity of the last successfully deleted product; 0 before any delete succeeds.
     */
    public int getNumChange() {
        return numChange;
    }

    public void setNumChange(int numChange) {
        this.numChange = numChange;
    }
}

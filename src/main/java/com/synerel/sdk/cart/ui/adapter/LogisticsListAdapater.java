/*
 * Shows a list of tracking entries, one row each with time, remark and user. When a remark
 * contains a run of digits, that run becomes a tappable span. On a device that can place calls,
 * tapping it opens a dialog with cancel and dial buttons; otherwise it shows an error message.
 * setList must be called before the list view asks for a count, and rows are recycled through a
 * ViewHolder kept in each row view's tag.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.logistics.model.entity.TrackTask;

import java.util.List;

public class LogisticsListAdapater extends BaseAdapter {
    
    
    Context mContext;
    LayoutInflater inflater;
    
    /**
     * Stays null until setList is called, so getCount throws a NullPointerException if used
     * earlier.
     */
    List<TrackTask> list;

    public LogisticsListAdapater(Context context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    
    /**
     * Keeps the caller's list by reference and does not notify observers, so callers call
     * notifyDataSetChanged themselves after setting or changing it.
     */
    public void setList(List<TrackTask> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_logistics_item, null);
            holder.logisticsTrackRemark_TV = (TextView) convertView.findViewById(R.id.logistics_track_remark_tv);
            holder.logisticsTrackTime_TV = (TextView) convertView.findViewById(R.id.logistics_track_time_tv);
            holder.logisticsTrackUser_TV = (TextView) convertView.findViewById(R.id.logistics_track_user_tv);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initViewHolder(convertView, holder, position);
        return convertView;
    }

    private void initViewHolder(View view, ViewHolder holder, int position) {
        // A position past the end leaves the row unchanged, so a recycled view keeps its previous
        // row's text.
        if(list.size()>position){
            TrackTask item = list.get(position);
            holder.logisticsTrackTime_TV.setText(item.time);
            if (!TextUtils.isEmpty(item.remark)) {
                // For "call 021-12345678 now" this yields "12345678"; for a remark with no digits
                // it yields null and the plain text is shown.
                String phoneStr = getPhoneFromText(item.remark);
                if (phoneStr != null) {
                    // The span covers the found digits. A run shorter than 8 is always the one at
                    // the end of the text, so for "1234 or 1234" the span covers the trailing "1234".
                    int startInt = phoneStr.length() >= 8 ? item.remark.indexOf(phoneStr)
                            : item.remark.length() - phoneStr.length();
                    SpannableString ss = new SpannableString(item.remark);
                    ClickableSpan clickableSpan = new Clickable(phoneStr);
                    // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the span is not
                    // added to it.
                    ss.setSpan(clickableSpan, startInt, startInt + phoneStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.logisticsTrackRemark_TV.setText(ss);
                } else {
                    holder.logisticsTrackRemark_TV.setText(item.remark);
                }
            } else {
                holder.logisticsTrackRemark_TV.setText("");
            }
            holder.logisticsTrackUser_TV.setText(item.user);
        }
    }

    /**
     * Collects consecutive digits. A non-digit after eight or more digits stops the scan, and the
     * run found so far is returned. After a shorter run, a non-digit discards that run and the
     * scan goes on. At the end of the text, any pending run is returned whatever its length. For
     * example, "box 12 a 345" drops "12" at the space and returns "345". A text without digits
     * returns null, and a null text throws.
     */
    public static String getPhoneFromText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i)))
                sb.append(text.charAt(i));
            else if (sb.length() >= 8)
                break;
            else if (sb.length() > 0)
                sb.delete(0, sb.length());
        }
        return sb.length() == 0 ? null : sb.toString();
    }
    
    private class ViewHolder {
        public TextView logisticsTrackRemark_TV;
        public TextView logisticsTrackTime_TV;
        public TextView logisticsTrackUser_TV;
    }
    
    /**
     * Kept non-static so it can use the adapter's mContext for the dialog, the dial call and the
     * error message.
     */
    class Clickable extends ClickableSpan {
        private String mPhone;
        
        public Clickable(String phone) {
            this.mPhone = phone;
        }
        
        @Override
        public void onClick(View v) {
            if (AndroidUtils.isCellPhone(mContext)) {
                CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
                dialog.text(mPhone).leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).rightBtn(R.string.sdk_logistics_dial, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidUtils.callPhone(mContext, mPhone);
                    }
                }).build().show();
            } else {
                // Reached when isCellPhone reports that the device cannot place calls.
                CartSupport.showError(mContext, mContext.getString(R.string.sdk_logistics_can_not_call));
            }
        }
    }
}

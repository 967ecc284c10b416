/*
 * Builds a title bar from header_layout whose icons, title and right-hand text come from XML
 * attributes and later setter calls, with the int type attribute picking one of ten visibility
 * presets in initType. Clicks on the tagged children go to onClick, which hands the clicked view
 * to the single OnHeaderClickListener so the caller can tell the children apart by their Integer
 * tag. While attached to a window, it listens for the shopping bag refresh broadcast and shows the
 * count from CartHelper on a badge that is hidden at zero.
 */
package com.drarotor.fashion.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.drarotor.fashion.R;
import com.drarotor.fashion.manager.VfashionActionConstants;
import com.drarotor.fashion.sdk.CartHelper;
import com.drarotor.fashion.utils.Utils;

public class HeaderView extends RelativeLayout implements View.OnClickListener {
    /**
     * Tag values set on the clickable children in the constructor; onHeaderClicked receives the
     * view, whose getTag() returns one of these.
     */
    public static final int LEFT_ID = 0;
    public static final int RIGHT_ID = 1;
    public static final int USER_ID = 2;
    public static final int RIGHT_TXT_ID = 3;
    public static final int TITLE_TOTAL_ID = 4;
    public static final int TITLE_ID = 5;
    /**
     * Stays null until setListener is called; clicks before then are dropped in onClick.
     */
    private OnHeaderClickListener mClickListener;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private ImageView mUserIcon;
    private TextView mTitleView;
    private TextView mRightView;
    private RelativeLayout titleTotal;
    private RelativeLayout relativeRighticon;
    private ImageView mCenterIcon;
    private LinearLayout mCenterCont;

    private TextView tvShoppingbagNumber;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.header_layout, this);
        setBackgroundResource(R.drawable.tab_bar_bj);
        // Attributes are read by index: 0 title text, 1 type, 2 center drawable, 3 left, 4 right,
        // 5 user, 6 right text. Indexes 2, 5 and 6 are written as USER_ID, USER_ID + 3 and USER_ID
        // + 4, so changing USER_ID would change which attributes are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.headerstyle);
        int type = typedArray.getInt(1, 0);
        String name = typedArray.getString(0);
        Drawable centerDrawable = typedArray.getDrawable(USER_ID);
        Drawable leftDrawable = typedArray.getDrawable(3);
        Drawable rightDrawable = typedArray.getDrawable(4);
        Drawable userDrawable = typedArray.getDrawable(USER_ID + 3);
        String right = typedArray.getString(USER_ID + 4);
        // All values are copied out above, so the array can be recycled before the views are
        // looked up.
        typedArray.recycle();
        mLeftIcon = (ImageView) findViewById(R.id.lefticon);
        mRightIcon = (ImageView) findViewById(R.id.righticon);
        mUserIcon = (ImageView) findViewById(R.id.usericon);
        mTitleView = (TextView) findViewById(R.id.centertxt);
        mRightView = (TextView) findViewById(R.id.righttxt);
        mCenterIcon = (ImageView) findViewById(R.id.centerimg);
        titleTotal = (RelativeLayout) findViewById(R.id.relativeTitle);
        tvShoppingbagNumber = (TextView) findViewById(R.id.tvShoppingbagNumber);
        relativeRighticon = (RelativeLayout) findViewById(R.id.relativeRighticon);
        mCenterCont = (LinearLayout) findViewById(R.id.centercont);
        mLeftIcon.setTag(Integer.valueOf(LEFT_ID));
        mRightIcon.setTag(Integer.valueOf(RIGHT_ID));
        mUserIcon.setTag(Integer.valueOf(USER_ID));
        mTitleView.setTag(Integer.valueOf(TITLE_ID));
        mRightView.setTag(Integer.valueOf(RIGHT_TXT_ID));
        // The center container shares TITLE_ID with the title text, so a listener cannot tell
        // those two clicks apart by tag.
        mCenterCont.setTag(Integer.valueOf(TITLE_ID));
        titleTotal.setTag(Integer.valueOf(TITLE_TOTAL_ID));
        mLeftIcon.setOnClickListener(this);
        mRightIcon.setOnClickListener(this);
        mUserIcon.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mCenterCont.setOnClickListener(this);
        titleTotal.setOnClickListener(this);
        // Each attribute is applied only when present, so an unset attribute keeps what
        // header_layout defines.
        if (name != null)
            setTitleStr(name);
        if (leftDrawable != null)
            mLeftIcon.setImageDrawable(leftDrawable);
        if (rightDrawable != null)
            mRightIcon.setImageDrawable(rightDrawable);
        if (userDrawable != null)
            mUserIcon.setImageDrawable(userDrawable);
        if (right != null)
            mRightView.setText(right);
        if (centerDrawable != null) {
            mCenterIcon.setImageDrawable(centerDrawable);
            mCenterIcon.setVisibility(View.VISIBLE);
        }

        // The badge starts hidden; a type 8 preset can show it right away, and updateCartInfo sets
        // it again from the real count once the view is attached.
        tvShoppingbagNumber.setVisibility(View.GONE);

        initType(type);
    }

    /**
     * Types outside 1 to 10, including the default 0, change nothing. Each case touches only the
     * views it lists and leaves the others as they were, so repeated calls build on each other;
     * for example, calling 5 and then 9 leaves the right text hidden but shows both icons again.
     */
    public void initType(int type) {
        switch (type) {
            case 1:
                mUserIcon.setVisibility(View.VISIBLE);
                break;

            case 2:
                mUserIcon.setVisibility(View.GONE);
                break;

            case 3:
                mRightIcon.setVisibility(View.GONE);
                relativeRighticon.setVisibility(View.GONE);
                break;

            case 4:
                mRightIcon.setVisibility(View.GONE);
                relativeRighticon.setVisibility(View.GONE);
                mRightView.setVisibility(View.VISIBLE);
                break;

            case 5:
                mLeftIcon.setVisibility(View.GONE);
                mRightIcon.setVisibility(View.GONE);
                relativeRighticon.setVisibility(View.GONE);
                mRightView.setVisibility(View.GONE);
                break;

            case 6:
                mUserIcon.setVisibility(View.GONE);
                mRightIcon.setVisibility(View.VISIBLE);
                relativeRighticon.setVisibility(View.VISIBLE);
                tvShoppingbagNumber.setVisibility(View.GONE);
                mTitleView.setVisibility(View.GONE);
                break;

            case 7:
                mUserIcon.setVisibility(View.GONE);
                mLeftIcon.setVisibility(View.GONE);
                mRightIcon.setVisibility(View.VISIBLE);
                relativeRighticon.setVisibility(View.VISIBLE);
                mTitleView.setVisibility(View.VISIBLE);
                break;

            case 8:
                mUserIcon.setVisibility(View.VISIBLE);
                mRightIcon.setVisibility(View.VISIBLE);
                relativeRighticon.setVisibility(View.VISIBLE);
                tvShoppingbagNumber.setVisibility(View.VISIBLE);
                mLeftIcon.setVisibility(View.GONE);
                break;

            case 9:
                mUserIcon.setVisibility(View.VISIBLE);
                mRightIcon.setVisibility(View.VISIBLE);
                relativeRighticon.setVisibility(View.VISIBLE);
                mLeftIcon.setVisibility(View.VISIBLE);
                break;

            case 10:
                mUserIcon.setVisibility(View.GONE);
                mLeftIcon.setVisibility(View.VISIBLE);
                mRightIcon.setVisibility(View.VISIBLE);
                relativeRighticon.setVisibility(View.VISIBLE);
                mTitleView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Resource ids of 0 or less and null strings are skipped, so this method can set icons and
     * text but never clear them.
     */
    public void setHeader(int left, String head, int right, String rightStr) {
        if (left > 0)
            mLeftIcon.setImageResource(left);
        if (right > 0)
            mRightIcon.setImageResource(right);
        if (head != null)
            setTitleStr(head);
        if (rightStr != null)
            mRightView.setText(rightStr);
    }

    public void setLeftIcon(int left) {
        if (left > 0)
            mLeftIcon.setImageResource(left);
    }

    public void setUserIcon(int userID) {
        if (userID > 0) {
            mUserIcon.setImageResource(userID);
        }
    }

    /**
     * A null drawable hides the center icon instead of showing an empty image.
     */
    public void setTitleIcon(Drawable drawable) {
        if (drawable != null) {
            mCenterIcon.setVisibility(View.VISIBLE);
            mCenterIcon.setImageDrawable(drawable);
        } else {
            mCenterIcon.setVisibility(View.GONE);
        }
    }

    public void initTitleIcon(int visiable) {
        initTitleIcon(visiable, null);
    }

    /**
     * A non-null listener replaces this view as the center container's click handler, so those
     * clicks no longer reach mClickListener. A null listener only makes the container unclickable,
     * which also stops the header's own handling of those clicks.
     */
    public void initTitleIcon(int visiable, OnClickListener itemListener) {
        mCenterIcon.setVisibility(visiable);
        if (itemListener == null) {
            mCenterCont.setClickable(false);
        } else {
            mCenterCont.setClickable(true);
            mCenterCont.setOnClickListener(itemListener);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateCartInfo();
        LocalBroadcasts.registerLocalReceiver(receiver, VfashionActionConstants.REFRESH_SHOPPING_BAG);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here pairs with the registration in onAttachedToWindow, so the receiver
        // holds no reference to this view once it is detached.
        super.onDetachedFromWindow();
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    /**
     * Created as a field initializer, so it exists before the constructor body runs and before any
     * attach call.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (VfashionActionConstants.REFRESH_SHOPPING_BAG.equals(action)) {
                updateCartInfo();
            }
        }
    };

    /**
     * Text is set even when the badge is hidden: a count of 0 gives a hidden badge reading 0, and
     * 3 gives a visible badge reading 3.
     */
    public void updateCartInfo() {
        int num = CartHelper.getInstance().getCartNum();
        if (num == 0) {
            tvShoppingbagNumber.setVisibility(View.GONE);
        } else {
            tvShoppingbagNumber.setVisibility(View.VISIBLE);
        }
        tvShoppingbagNumber.setText(String.valueOf(num));
    }

    public void setRightStr(String str) {
        mRightView.setText(str);
    }

    public void setRightTextVisibility(boolean isShow) {
        if (isShow) {
            mRightView.setVisibility(View.VISIBLE);
        } else {
            mRightView.setVisibility(View.GONE);
        }
    }

    /**
     * The text is always set, but a null or empty string leaves the text size as it was.
     */
    public void setTitleStr(String str) {
        mTitleView.setText(str);
        if (!TextUtils.isEmpty(str)) {
            // Chinese characters count as one unit, others as half a unit
            char[] chars = str.toCharArray();
            float length = 0;
            for (char c : chars) {
                if (Utils.isChinese(c)) {
                    length++;
                } else {
                    length += 0.5f;
                }
            }

            // The threshold is in those units: 14 Latin letters make 7.0 and keep title_font_size,
            // while 15 make 7.5 and switch to home_des_textsize; 8 Chinese characters also make 8
            // and switch.
            if (length <= 7) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_font_size));
            } else {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.home_des_textsize));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null)
            mClickListener.onHeaderClicked(v);
    }

    /**
     * Only one listener is held; either overload replaces whatever was set before.
     */
    public void setListener(OnHeaderClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Older callers listen through OnChildClickedListener; clicks reach it the same way.
     */
    public void setListener(final OnChildClickedListener listener) {
        // Wraps the old-style listener so onClick still calls only mClickListener; its return
        // value is passed through.
        this.mClickListener = new OnHeaderClickListener() {
            @Override
            public boolean onHeaderClicked(View v) {
                return listener.OnChildClick(v);
            }
        };
    }

    /**
     * Shows num on the shopping bag badge; 0 hides the badge.
     */
    public void setShopBagNumber(int num) {
        // This takes the count from the caller instead of CartHelper, so the next updateCartInfo,
        // on attach or on a refresh broadcast, overwrites it.
        tvShoppingbagNumber.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        tvShoppingbagNumber.setText(String.valueOf(num));
    }

    /**
     * Text set directly on the returned view skips the size rule in setTitleStr.
     */
    public TextView getmTitleView() {
        return mTitleView;
    }

    public interface OnHeaderClickListener {
        public boolean onHeaderClicked(View v);
    }

    public interface OnChildClickedListener {
        public boolean OnChildClick(View child);
    }
}

/*
 * Shows the payment methods the pay controller returns for an order as a single-choice list of
 * rows, and records the choice in a cached PayTypeSelectModel. initData reads the order and the
 * last-used type, then requestPayTypes fetches the supported types asynchronously and
 * fillPayTypeView builds one row per enabled type. Each row carries its integer type code as its
 * view tag, which onClick and refreshCheckState use to update the model and move the selection
 * highlight. The bank-card flow opens a card picker and applies the result through
 * onActivityResult and onPayChangeCard. updateUIByPayAmount switches to the free-fee type when the
 * amount is zero and restores a normal choice when it rises again.
 */
package com.synerel.sdk.pay.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.PayTypeListViewHolder;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.entity.SelectedPayTypeInfo;
import com.synerel.sdk.pay.otherpay.alipay.AlipayUtil;
import com.synerel.sdk.pay.ui.activity.ChangeBankCardActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public class PayTypeSelectFragment extends BaseFragment implements View.OnClickListener,PayTypeListViewHolder{
    /**
     * Read from the "order_info" argument and passed unchanged to every getPayTypes call, so it
     * stays null if no arguments were given.
     */
    protected OrderModelForPay order_info;
    protected LinearLayout mPayTypeContainer;

    protected FrameLayout mLoadingLayout;
    /*选中项的布局*/
    protected View mCurrentView;
    protected View bankPayView ;
    /**
     * Shared model taken from PayTypeSelectCacheBean.getInstance(); the selected type code and
     * bank info written here are what getSelectedPayType hands out.
     */
    protected PayTypeSelectModel mSelectModel;
    /**
     * Last type code stored in preferences under "pay_type", or -1 if none; used again when the
     * amount stops being zero and no row is current.
     */
    protected int rawLastPayType = -1;
    /**
     * Working type code that row builders compare against to preselect a row; -1 means nothing to
     * restore.
     */
    protected int lastPayType = -1;
    protected boolean hasLoadPayTypes;
    /**
     * Request code for the bank card picker; onActivityResult does not check it.
     */
    protected static final int REQUEST_SELECT_BANK_CAR = 0x65;
    protected View rootview;
    protected TextView mBankNameText;
    protected TextView changeBankBtn;
    protected Class<?> mBankCardSelectActivityClass;
    @Override
    protected int provideLayoutResId() {
        return R.layout.paytype_container_layout;
    }

    @Override
    protected void initView(View rootView) {
        mLoadingLayout = (FrameLayout)rootView.findViewById(R.id.loading_layout);
        mPayTypeContainer = (LinearLayout)rootView.findViewById(R.id.pay_type_container);
    }

    @Override
    protected void initListener(){

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState){
        Bundle bun = getArguments();
        if(bun != null) {
            order_info = (OrderModelForPay) bun.getSerializable("order_info");
        }
        mSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        mSelectModel.selectPayType = -1;//初始化为-1

        // On first load lastPayType is still -1, so it takes the stored value; if the field
        // already holds a choice (for example when the view is rebuilt), that choice is written
        // back to the model instead. Example: stored 5 and field -1 gives lastPayType 5, and the
        // Alipay SDK row is preselected once built.
        rawLastPayType = PreferenceUtils.getValue(getActivity(), PayConstants.PAY_SHARE_KEY, "pay_type", -1);
        if(-1 == lastPayType){
            lastPayType = rawLastPayType;
        }else{
            mSelectModel.selectPayType = lastPayType;
        }

        //是否零元付
        if(order_info != null && order_info.isFreeFee()){
            lastPayType = PayConfig.payType4FreeFee;
            mSelectModel.selectPayType = PayConfig.payType4FreeFee;
        }

        requestPayTypes();
    }

    @Override
    protected boolean hasSDKTitleBar() {
        return false;
    }

    @Override
    public void onStart(){
        super.onStart();
        cpPage();
    }

    protected void cpPage() {
        // No page event is sent when there is no parent fragment or the parent's class simple name
        // is NewCheckoutMainFragment.
        if (getParentFragment() == null || getParentFragment().getClass().getSimpleName().equals("NewCheckoutMainFragment")) {
            return;
        }
        CpPage page = new CpPage(CpConfig.page_prefix + "pay_type");
        CpPage.enter(page);
    }

    public void setChangeBankCardActivityClass(Class<?> clz){
        mBankCardSelectActivityClass = clz;
    }

    @Override
    public void requestPayTypes(){
        // Clears the old rows and the loaded flag first, so checkWhetherPayTypeLoaded stays false
        // until a success arrives.
        hasLoadPayTypes = false;
        mPayTypeContainer.removeAllViews();
        mLoadingLayout.setVisibility(View.VISIBLE);
        PayCreator.getPayController().getPayTypes(getActivity(), order_info, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                hasLoadPayTypes = true;
                mLoadingLayout.setVisibility(View.GONE);
                fillPayTypeView((PayTypeSupportModel)data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                hasLoadPayTypes = false;
                CustomDialogBuilder builder=new CustomDialogBuilder(getActivity());
                // Retry passes this same callback again, so a later success still runs the normal
                // fill path; Cancel only hides the spinner and leaves hasLoadPayTypes false, and
                // checkHasLoadPayTypes will then request again.
                final VipAPICallback callback = this;
                builder.text(BaseApplication.getAppContext().getString(R.string.pay_ali_pay_choose_fail))
                        .leftBtn(BaseApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLoadingLayout.setVisibility(View.GONE);
                            }
                        })
                        .rightBtn(BaseApplication.getAppContext().getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLoadingLayout.setVisibility(View.VISIBLE);
                                PayCreator.getPayController().getPayTypes(getActivity(), order_info, callback);
                            }
                        });
                builder.build().show();
            }
        });
    }

    public void onPayChangeCard(Intent intent){
        // Only the "action_pay_change_card" action is handled, so a null or other result from the
        // card picker changes nothing.
        if (intent == null || !"action_pay_change_card".equals(intent.getAction())) {
            return;
        }
        // Relies on addBankPayTypeView having run, since it sets changeBankBtn, mBankNameText and
        // bankPayView; the bank name is read from the shared model's bank.
        mSelectModel.selectPayType = 7;
        changeBankBtn.setVisibility(View.VISIBLE);
        mBankNameText.setText(mSelectModel.bank.bankName);
         refreshCheckState(bankPayView,7);
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    /**
     * @param payTypeResource 图片资源
     */
    protected View addOnePayTypeView(int payType,String payTypeName, int payTypeResource){
        // The view is inflated with attachToRoot false and added by hand so the tag and listener
        // can be set on the row itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView)view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);

        // The tag is the boxed type code; onClick and updateUIByPayAmount read it back as an
        // Integer.
        view.setTag(payType);
        mPayTypeContainer.addView(view);
        view.setOnClickListener(this);
        // Preselects the row when it matches the remembered type, making it the view that
        // refreshCheckState later deselects.
        if(lastPayType == payType){
            mSelectModel.selectPayType = payType;
            mCurrentView = view;
            view.setSelected(true);
        }
        return view;
    }


    protected void addWalletPayTypeView(boolean isVipWalletBind){
        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_wallet_item_layout, mPayTypeContainer, false);
        TextView bindBtn = (TextView) view.findViewById(R.id.paytyp_wallet_bt);
        // The wallet row is tagged 8; when bound it becomes mCurrentView without being marked
        // selected, because refreshCheckState makes its selected state follow isUseWallet.
        view.setTag(8);
        mPayTypeContainer.addView(view);
        view.setOnClickListener(this);
        if (isVipWalletBind) {
            mCurrentView = view;
            bindBtn.setVisibility(View.VISIBLE);
        }
    }

    protected View addWeiXinPayTypeView(PayTypeSupportModel model){
        int payType = 1;
        // The name comes from the server map under "137", falling back to the built-in label when
        // it is missing or empty.
        String payTypeName = model.payTypes.get("137");
        if(TextUtils.isEmpty(payTypeName)){
            payTypeName = getString(R.string.pay_type_weixin);
        }
        int payTypeResource = R.drawable.icon_pay_weixin_selector;
        int clientState = PayUtils.checkWeixinPayClientState(getActivity());
        //2: 客户端可用
        boolean clientSupport = (clientState == 2);

        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView)view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);

        view.setTag(payType);
        mPayTypeContainer.addView(view);

        if(clientSupport){
            view.setEnabled(true);
            view.setOnClickListener(this);
            if(lastPayType == payType){
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }
        }else{
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if(clientState == 0){
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_wx_pay_client_unexist_label);
            }else if(clientState == 1){
                stateText.setVisibility(View.GONE);
                stateText.setText(R.string.pay_wx_pay_client_unsupport_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }

        return view;
    }

    protected View addAliPayTypeView(){
        int payType = 4;
        String payTypeName = getString(R.string.pay_type_alipay);
        int payTypeResource = R.drawable.icon_pay_alipay_selector;
        int clientState = AlipayUtil.checkAliPayClientState(getActivity());
        //0: 未安装客户端
        boolean clientSupport = (clientState != 0);

        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView)view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);

        view.setTag(payType);
        mPayTypeContainer.addView(view);

        if(clientSupport){
            view.setEnabled(true);
            view.setOnClickListener(this);
            if(lastPayType == payType){
                mSelectModel.selectPayType = payType;
                mCurrentView = view;
                view.setSelected(true);
            }
        }else{
            TextView stateText = (TextView) view.findViewById(R.id.paytype_discribe_tv);
            if(clientState == 0) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.pay_alipay_client_unexist_label);
            }
            view.setEnabled(false);
            view.setOnClickListener(null);
        }
        return view;
    }

    protected View addAliPaySDKTypeView(PayTypeSupportModel model){
        int payType = 5;
        // Name lookup falls back from key "33" to key "108" and then to the built-in Alipay label.
        String payTypeName=model.payTypes.get("33");
        if(TextUtils.isEmpty(payTypeName)){
            payTypeName = model.payTypes.get("108");
        }
        if(TextUtils.isEmpty(payTypeName)){
            payTypeName = getString(R.string.pay_type_alipay);
        }
        int payTypeResource = R.drawable.icon_pay_alipay_selector;

        View view = getActivity().getLayoutInflater().inflate(R.layout.paytype_item_layout, mPayTypeContainer, false);

        setTextValue(view, R.id.paytype_title_tv, payTypeName);
        ImageView img = (ImageView)view.findViewById(R.id.paytype_iv);
        img.setImageResource(payTypeResource);

        view.setTag(payType);
        mPayTypeContainer.addView(view);

        // This row is always enabled, with no client check.
        view.setEnabled(true);
        view.setOnClickListener(this);
        if(lastPayType == payType){
            mSelectModel.selectPayType = payType;
            mCurrentView = view;
            view.setSelected(true);
        }

        return view;
    }


    protected void addBankPayTypeView(int payType,String payTypeName, int payTypeResource){
        bankPayView = addOnePayTypeView(payType,payTypeName, payTypeResource);

        mBankNameText = (TextView) bankPayView.findViewById(R.id.paytype_discribe_tv);
        mBankNameText.setVisibility(View.VISIBLE);
        // The default card description stays shown until loadLastBankPayInfo fills
        // mSelectModel.bank with a bank name.
        mBankNameText.setText(getString(R.string.pay_type_card_desc));

        changeBankBtn = (TextView) bankPayView.findViewById(R.id.paytyp_bt);
        changeBankBtn.setVisibility(View.VISIBLE);
        changeBankBtn.setOnClickListener(this);

        PayCreator.getPayController().loadLastBankPayInfo(getActivity(), mSelectModel.bank);
        // With no bank name the change button is hidden; clicking the row then opens the picker
        // instead of selecting it (see onClick).
        if (TextUtils.isEmpty(mSelectModel.bank.bankName)) {
            changeBankBtn.setVisibility(View.GONE);
        } else {
            changeBankBtn.setVisibility(View.VISIBLE);
            mBankNameText.setText(mSelectModel.bank.bankName);
        }
    }


    protected View addWeiBaoPayTypeView(PayTypeSupportModel model,int paytype){
        // Both type codes 9 and 10 take their name from key "142"; each call replaces bankPayView,
        // so the last row built wins.
        String payTypeName=model.payTypes.get("142");

        if(TextUtils.isEmpty(payTypeName)){
            payTypeName = getString(R.string.pay_type_card);
        }

        int payTypeResource = R.drawable.icon_pay_bank;
        bankPayView = addOnePayTypeView(paytype, payTypeName, payTypeResource);
        PayCreator.getPayController().loadLastBankPayInfo(getActivity(), mSelectModel.bank);
        return bankPayView;
    }



    protected void fillPayTypeView(PayTypeSupportModel model) {

        // Rows are added in a fixed order: wallet, Alipay SDK, WeChat, COD card (3), COD cash (2),
        // bank card (7), then 9 and 10.
        mPayTypeContainer.removeAllViews();
        if (model.isVipWalletEnable) {
            addWalletPayTypeView(model.isVipWalletBind);
        }

        if(model.isAliPayEnable || model.isAliPaySDKEnable){
            addAliPaySDKTypeView(model);
        }

        if(model.isWeiXinEnable){
            addWeiXinPayTypeView(model);
        }

        if(model.isCODEnable){
            if(model.isCODPosEnable){
                addOnePayTypeView(3,getString(R.string.pay_type_cod_card), R.drawable.icon_pay_cod_card);
            }

            if(model.isCODCashEnable){
                addOnePayTypeView(2, getString(R.string.pay_type_cod_cash), R.drawable.icon_pay_cod_cash);
            }
        }

        if(model.isCardEnable){
            String payTypeName = model.payTypes.get("-2");
            if(TextUtils.isEmpty(payTypeName)){
                payTypeName = getString(R.string.pay_type_card);
            }
            addBankPayTypeView(7,payTypeName, R.drawable.icon_pay_bank);
        }

        if(model.hasPayType("142"))
            addWeiBaoPayTypeView(model, 9);
        if(model.hasPayType("143"))
            addWeiBaoPayTypeView(model,10);

        // The local broadcast is sent only after every row is added, so receivers see the complete
        // list and any preselection.
        Intent it = new Intent("action_paytype_load_complete");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);

    }



    @Override
    public void onClick(View view) {

        Integer i = (Integer)view.getTag();
        // The change-bank button sits inside the bank row and is matched by id before the tag is
        // compared with 7.
        if (view.getId() == R.id.paytyp_bt) {
            //点击更换银行卡按钮
            startBankCardSelectForResult(getActivity());
        } else {
            if (i == 7){
                // A bank row with no bound card opens the picker and returns without selecting;
                // the selection arrives later through onActivityResult and onPayChangeCard.
                if (mSelectModel.bank ==null || TextUtils.isEmpty(mSelectModel.bank.bankName)) {
                    //未绑定
                    startBankCardSelectForResult(getActivity());
                    return;
                }else{
                    mSelectModel.selectPayType = 7;
                }


            }else{
                mSelectModel.selectPayType = i;
            }

            refreshCheckState(view, i);


        }
    }

    protected void refreshCheckState(View view, Integer i){
        // Records the choice so that updateUIByPayAmount and rebuilt rows can restore it.
        lastPayType = i;
        if(i == 8){
            //钱包项的选中状态跟随是否使用钱包
            view.setSelected(mSelectModel.isUseWallet);
        } else {
            // Single selection: the previous row is cleared before the new one is marked; clicking
            // a row that is already selected changes nothing, and the wallet branch never moves
            // mCurrentView.
            if(!view.isSelected()){
                if(mCurrentView != null){
                    mCurrentView.setSelected(false);
                }
                view.setSelected(true);
                mCurrentView = view;
            }
        }
    }




    /**
     * Assumes the id exists in root; a missing view would fail on setText.
     */
    private void setTextValue(View root, int id, String text){
        TextView textview = (TextView)root.findViewById(id);
        textview.setText(text);
    }


    public PayTypeSelectModel getPayTypeSelectModel(){
        return mSelectModel;
    }
    @Override
    public boolean checkWhetherPayTypeLoaded() {
        return hasLoadPayTypes;
    }

    @Override
    public boolean hasSelectPayType() {
        // Whether a type counts as selected is decided by the model's hasSelectedPayType.
        return mSelectModel != null && mSelectModel.hasSelectedPayType();
    }

    @Override
    public SelectedPayTypeInfo getSelectedPayType() {
        // Returns the shared model itself as the selection, or null when none is chosen.
        return hasSelectPayType() ? mSelectModel : null;
    }

    @Override
    public void updateUIByPayAmount(double money) {
        //根据订单的金额决定是否执行零元支付
        if(money <= 0.0){
            // A zero or negative amount forces the free-fee type and clears the highlight but
            // keeps mCurrentView, so the row can be clicked again if the amount rises.
            if(mSelectModel != null){
                mSelectModel.selectPayType = PayConfig.payType4FreeFee;
            }
            lastPayType = PayConfig.payType4FreeFee;
            if(mCurrentView != null){
                mCurrentView.setSelected(false);
            }
        } else if(lastPayType == PayConfig.payType4FreeFee){
            // Re-clicking the kept row runs the normal onClick path, which highlights it again and
            // sets the model.
            if(mCurrentView != null){
                onClick(mCurrentView);
            }else{
                // With no current row, the stored preference is used. Example: stored 4, amount
                // goes from 0 to 50, so the loop looks for the row tagged 4 and clicks the first
                // match.
                lastPayType = rawLastPayType;

                if(mPayTypeContainer != null) {
                    int payCount = mPayTypeContainer.getChildCount();
                    for(int i = 0; i < payCount; i++){
                        // Any exception while reading a row's tag or clicking it is ignored and
                        // the scan moves on to the next row.
                        try{
                            View payView = mPayTypeContainer.getChildAt(i);
                            if((Integer)payView.getTag() == lastPayType){
                                onClick(payView);
                                break;
                            }
                        }catch (Exception err){

                        }
                    }
                }

            }
        }
    }

    public boolean checkHasLoadPayTypes(){
        // Also starts a new request when not yet loaded, so the caller gets false now and the list
        // fills in later.
        if(checkWhetherPayTypeLoaded()){
            return true;
        }else{
            requestPayTypes();
            return false;
        }
    }


    protected void startBankCardSelectForResult(Context context){
        // Falls back to ChangeBankCardActivity unless setChangeBankCardActivityClass supplied
        // another class.
        if (mBankCardSelectActivityClass == null) {
            mBankCardSelectActivityClass = ChangeBankCardActivity.class;
        }

        Intent it = new Intent(context, mBankCardSelectActivityClass);
        startActivityForResult(it, REQUEST_SELECT_BANK_CAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of request or result code; onPayChangeCard filters
        // by intent action.
        onPayChangeCard(data);
    }
}

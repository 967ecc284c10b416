/*
 * Runs one order payment for a host activity. doPay, doPayByPrice or doH5Pay records the order,
 * registers a receiver for the in-app pay-result broadcast and then picks a channel. Each channel
 * first asks the backend, through the shared Volley queue, for a signed payload while a cancelable
 * progress dialog is shown. Alipay reports back through mHandler, and any component can report a
 * result by calling sendPayResult. Both routes end in paySuccess or payError on the PayCallback.
 * The receiver stays registered until the host activity is destroyed, which the class tracks
 * through application lifecycle callbacks.
 */
package com.drarotor.fashion.pay;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.alipay.DoAlipay;
import com.drarotor.fashion.alipay.Result;
import com.drarotor.fashion.business.GenOrderAlipaySignRequest;
import com.drarotor.fashion.business.GenOrderSignResponse;
import com.drarotor.fashion.business.GenUnionPayTnRequest;
import com.drarotor.fashion.business.GenUnionPayTnResponse;
import com.drarotor.fashion.business.GenWxPayTnRequest;
import com.drarotor.fashion.business.GenWxPayTnResponse;
import com.drarotor.fashion.business.GetVPalInfoRequest;
import com.drarotor.fashion.business.GetVpalInfoResponse;
import com.drarotor.fashion.cache.AppCache;
import com.drarotor.fashion.entity.PaymentEntity;
import com.drarotor.fashion.entity.WxPayEntity;
import com.drarotor.fashion.ui.BaseActivity;
import com.drarotor.fashion.ui.UnionPayActivity;
import com.drarotor.fashion.ui.VpalWebActivity;
import com.drarotor.fashion.utils.ListUtils;
import com.drarotor.fashion.utils.LogUtil;
import com.drarotor.fashion.utils.PreferencesKeeper;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.utils.ToastUtil;
import com.drarotor.fashion.wxapi.DoWxpay;
import com.synerel.sdk.base.utils.BaseConfig;

import java.util.List;

public class PayHelper {

    private static final String TAG = PayHelper.class.getSimpleName();

    /**
     * Broadcast action carrying resultCode, msg and orderId extras; sendPayResult emits it and
     * mBroadcastReceiver consumes it.
     */
    public static final String ACTION_PAY_RESULT = "com.drarotor.fashion.pay.ACTION_PAY_RESULT";

    /**
     * Values of the resultCode extra; the receiver reads a broadcast without that extra as failed.
     */
    public static final int PAY_RESULT_CODE_OK = 0;
    public static final int PAY_RESULT_CODE_FAILED = 1;
    
    /**
     * Integer channel codes that doH5Pay maps to payment keys.
     */
    public static final int VLPayType_UnKnow = 0; ///未知的
    public static final int VLPayType_Alipay = 1; ///支付宝支付
    public static final int VLPayType_UPPay = 2; ///银联支付
    public static final int VLPayType_WeChat = 3; ///微信支付

    public static final String VPAL_SUCCESS_URL = BaseConfig.backend("http://shop.example/vpal/payment/paysuccess/");
    public static final String VPAL_FAILURE_URL = BaseConfig.backend("http://shop.example/vpal/payment/payfailure/");
    public static final String VPAL_ERROR_URL = BaseConfig.backend("http://shop.example/vpal/payment/error/");

    /**
     * Per-payment state, overwritten by each doPay or doH5Pay call. The asynchronous listeners
     * read these fields when they fire, not when their request was queued.
     */
    private BaseActivity mActivity;
    private String mOrderId;
    private PayCallback mPayCallback;
    private String mOrderType;

    /** 支付方式key（以vpal开头时后面带bankcode）*/
    private String mPayTypeKey;
    
    /**
     * Application-wide Volley queue; the UnionPay and WeChat starters fetch it again before use.
     */
    private RequestQueue mRequestQueue;
    private AppCache mAppCache;
    
    /**
     * Receives the final outcome. onFailed gets either fixed user-facing text or the msg extra
     * from a result broadcast.
     */
    public interface PayCallback {
        public void onSuccess();

        public void onFailed(String msg);
    }

    /**
     * Registers nothing yet; the receiver and lifecycle hook are added only when a payment starts.
     */
    public PayHelper(BaseActivity activity, PayCallback payCallback) {
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        mAppCache = VfashionApplication.getAppCache();
        mActivity = activity;
        mPayCallback = payCallback;
    }

    /**
     * Static, so any component can report a result without holding a PayHelper. setPackage limits
     * delivery to this app, which matches the not-exported registration used on newer platforms.
     */
    public static void sendPayResult(Context context, boolean isOk, String msg, String orderId) {
        int resultCode = isOk ? PAY_RESULT_CODE_OK : PAY_RESULT_CODE_FAILED;
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("msg", msg);
        intent.putExtra("orderId", orderId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void doPay(String orderId, String orderType, String payTypeKey) {
        this.mOrderId = orderId;
        this.mOrderType = orderType;
        this.mPayTypeKey = payTypeKey;
        if (TextUtils.isEmpty(mOrderType)) { ///mOrderType为空时赋值为b2c
            mOrderType = "b2c";
        }
        // Registered before the request goes out, so a result broadcast sent while a channel
        // screen is open reaches this helper. Repeated calls do nothing while mReceiverRegistered
        // is set.
        registerPayBoradcastReceiver();
        // payTypeKey must be non-null because it is dereferenced here. The exact keys alipay,
        // unionpay and wxpay pick their channels, any key starting with vpal goes to the web flow,
        // and anything else falls back to WeChat.
        if (payTypeKey.equals("alipay")) {
            startGenPayString();
        } else if (payTypeKey.equals("unionpay")) {
            startGenUnionPayTn();
        } else if (payTypeKey.equals("wxpay")) {
            startGenWxPayTn();
        } else if (payTypeKey.startsWith("vpal")) {
            doVpalPay(mOrderId, mOrderType, mPayTypeKey);
        } else {
            startGenWxPayTn();
        }
        // Saved as soon as the channel starts, before any result is known, so findDefaultPayPos
        // can preselect it next time.
        PreferencesKeeper.saveDefaultPayType(mActivity, mPayTypeKey);
    }
    
    /**
	 * 支付
	 * @param price 支付的总价
	 * @param orderId 订单编号
	 * @param payWay 支付类型
	 */
	public void doPayByPrice(String price, String orderId, String payWay) {
			// The order goes to the gateway unless the price parses to zero whole cents. For
			// example, "12.5" gives 1250 and pays, "0.00" and "0.004" truncate to 0 and skip, and
			// an empty price or one containing a comma always pays.
			if (StringUtil.isEmpty(price) || price.contains(",") || (int) (StringUtil.parseStringTwoDouble(price) * 100) != 0) {
				// The empty order type passed here becomes b2c inside doPay.
				doPay(orderId, "", payWay);
			} else {
				// A zero total reports success at once, without a request, a receiver registration
				// or a saved pay type key.
				paySuccess();
			}
	}

    /**
     * H5界面调用支付
     * @param orderId
     * @param payType
     */
    public void doH5Pay(String orderId,int payType,String orderType) {
        // Unlike doPay, orderType is kept as given even when it is empty.
        this.mOrderId = orderId;
        this.mOrderType = orderType;
        registerPayBoradcastReceiver();
        switch (payType){
            case VLPayType_Alipay:
                mPayTypeKey = "alipay";
                startGenPayString();
                break;
            case VLPayType_UPPay:
                mPayTypeKey = "unionpay";
                startGenUnionPayTn();
                break;
            case VLPayType_WeChat:
                mPayTypeKey = "wxpay";
                startGenWxPayTn();
                break;
            default: ///支付类型不明确时，默认走支付宝支付流程
                mPayTypeKey = "alipay";
                startGenPayString();
                break;
        }
        PreferencesKeeper.saveDefaultPayType(mActivity, mPayTypeKey);
    }

    private void doVpalPay(String orderId, String orderType, String payTypeKey) {
        ///vpal后面跳过一个分隔符的部分为bankcode，没有时为空串
        String bankType = "";
        // Bank code extraction example: for "vpal_ICBC", position is 0 and idValue is 4, so
        // substring(5) gives "ICBC". For exactly "vpal", the length test fails and bankType stays
        // empty.
        int idValue = "vpal".length();
        int position = payTypeKey.indexOf("vpal");
        if (position >= 0 && payTypeKey.length() > idValue) {
            bankType = payTypeKey.substring(position + idValue + 1);
        }

        startVpalPay(orderId, orderType, bankType);
    }

    /**
     * The pay type is saved again only when a callback is present.
     */
    private void paySuccess() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess();

            PreferencesKeeper.saveDefaultPayType(mActivity, mPayTypeKey);
        }
    }

    private void payError(String msg) {
        if (mPayCallback != null) {
            mPayCallback.onFailed(msg);
        }
    }
    
    /**
     * Requests the vpal pay page for the order and opens it in VpalWebActivity. This path never
     * calls the PayCallback itself, so any outcome can reach it only through ACTION_PAY_RESULT.
     */
    private void startVpalPay(String orderId, String ordertype, String bankType) {
        GetVPalInfoRequest req = new GetVPalInfoRequest(orderId, ordertype, bankType, new Response.Listener<GetVpalInfoResponse>() {

            @Override
            public void onResponse(GetVpalInfoResponse response) {
                mActivity.dismissCancelableProgressDialog();

                if (response.code == 1) {
                    // With code 1 but an empty payurl, the dialog closes and nothing opens.
                    if (!TextUtils.isEmpty(response.data.payurl)) {
                        VpalWebActivity.enterByUrl(mActivity, "", response.data.payurl, true);
                    }
                } else {
                    ToastUtil.show(mActivity, response.msg);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mActivity.dismissProgressDialog();

                ToastUtil.show(mActivity, error.getMessage());
            }
        });
        mRequestQueue.add(req);
        // The dialog is shown after the request is queued. Closing it cancels the request, and
        // Volley then delivers neither listener.
        mActivity.showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onClosed() {
                req.cancel();
            }
        });
    }
    
    /**
     * 生成支付宝支付信息
     */
    public void startGenPayString() {
        final GenOrderAlipaySignRequest getPaystringRequest = new GenOrderAlipaySignRequest(
                new Response.Listener<GenOrderSignResponse>() {
                    @Override
                    public void onResponse(GenOrderSignResponse response) {
                        mActivity.dismissCancelableProgressDialog();
                        if (response.getCode().equals("1")) {
                            // The signed pay string and mHandler go to DoAlipay, which reports
                            // back as mHandler messages.
                            DoAlipay.getInstance().doAlipay(response.getPayString(), mHandler, mActivity);
                        } else {
                            payError("请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            // The failure is reported 500 ms later on mHandler's thread rather
                            // than immediately.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.dismissCancelableProgressDialog();
                                    payError("请求失败");
                                }
                            }, 500);
                        }
                    }
                });
        // The token and the order code must both be set before the request is queued, because the
        // request is built from them when it is sent.
        getPaystringRequest.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        getPaystringRequest.setOrderCode(mOrderId, mOrderType);
        mRequestQueue.add(getPaystringRequest);
        mActivity.showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onClosed() {
                getPaystringRequest.cancel();
            }
        });
    }

    /**
     * Bound to the thread that constructs PayHelper. Every message is parsed into a Result before
     * the switch, so msg.obj must be the raw result string.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            switch (msg.what) {
                // what 1 is the final Alipay result.
                case 1: {
                    // 判断resultStatus 为9000则代表支付成功
                    if (result.getResultCode().equals("9000")) {
                        paySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        payError("支付失败");
                    }
                    break;
                }
                // what 2 only shows the parsed result text and leaves the payment unfinished.
                case 2: {
                    ToastUtil.show(mActivity, result.getResult());
                    break;
                }
                default:

                    break;
            }
        }
    };

    public void startGenUnionPayTn() {
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        final GenUnionPayTnRequest genUnionPayTnRequest = new GenUnionPayTnRequest(
                new Response.Listener<GenUnionPayTnResponse>() {
                    @Override
                    public void onResponse(GenUnionPayTnResponse response) {
                        mActivity.dismissCancelableProgressDialog();
                        if (response.getCode().equals("1")) {
                            // The server's tn and the order id go to UnionPayActivity. No callback
                            // is called here, so the outcome can reach this helper only as an
                            // ACTION_PAY_RESULT broadcast.
                            startUnionPay(response.getTn(), mOrderId);
                        } else {
                            payError("请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            mActivity.dismissCancelableProgressDialog();
                            payError("请求失败");
                        }
                    }
                });
        genUnionPayTnRequest.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        genUnionPayTnRequest.setOrderCode(mOrderId, mOrderType);
        mRequestQueue.add(genUnionPayTnRequest);
        mActivity.showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onClosed() {
                genUnionPayTnRequest.cancel();
            }
        });
    }

    public void startGenWxPayTn() {
        mRequestQueue = VfashionApplication.get().getRequestQueue();
        final GenWxPayTnRequest genWxPayTnRequest = new GenWxPayTnRequest(
                new Response.Listener<GenWxPayTnResponse>() {
                    @Override
                    public void onResponse(GenWxPayTnResponse response) {
                        mActivity.dismissCancelableProgressDialog();
                        if (response.getCode().equals("1")) {
                            WxPayEntity entity = response.getWxPayEntity();
                            // The order id is stamped onto the entity, which is stored in AppCache
                            // before DoWxpay starts the WeChat flow.
                            entity.setEntity_id(mOrderId);
                            mAppCache.setWxPayEntity(entity);
                            DoWxpay.getInstance().doWxpay(entity, mActivity);
                        } else {
                            payError("请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            mActivity.dismissCancelableProgressDialog();
                            payError("请求失败");
                        }
                    }
                });
        genWxPayTnRequest.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
        genWxPayTnRequest.setOrderCode(mOrderId, mOrderType);
        mRequestQueue.add(genWxPayTnRequest);
        mActivity.showCancelableProgressDialog(R.string.loading_text, new BaseActivity.AlertDialogFragment.DialogListener() {

            @Override
            public void confrim() {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void onClosed() {
                genWxPayTnRequest.cancel();
            }
        });
    }

    /**
     * The IS_FROM_PERSONAL_CENTER extra is always true on this path, whichever screen started the
     * payment.
     */
    private void startUnionPay(String unionPayTn, String orderId) {
        Intent intent = new Intent(mActivity, UnionPayActivity.class);
        intent.putExtra("UNION_PAY_TN", unionPayTn);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("IS_FROM_PERSONAL_CENTER", true);
        mActivity.startActivity(intent);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_PAY_RESULT)) {
                // A broadcast missing resultCode counts as a failure, and msg may then be null.
                int resultCode = intent.getIntExtra("resultCode", PAY_RESULT_CODE_FAILED);
                String msg = intent.getStringExtra("msg");
                String orderId = intent.getStringExtra("orderId");
                LogUtil.d(TAG, "mBroadcastReceiver resultCode:" + resultCode +
                        " msg:" + msg + " orderId:" + orderId);
                if (resultCode == PAY_RESULT_CODE_OK) {
                    paySuccess();
                } else {
                    payError(msg);
                }
            }
        }
    };

    /**
     * Guards registration so it happens once. Unregistering resets it, so a later payment on the
     * same helper can register again.
     */
    private boolean mReceiverRegistered;

    /**
     * Only onActivityDestroyed acts, and only for the host activity, which ties the receiver's
     * lifetime to that activity.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                unregisterPayBroadcastReceiver();
            }
        }
    };

    /**
     * Removes the receiver and these lifecycle callbacks together. After this, result broadcasts
     * no longer reach this helper.
     */
    private void unregisterPayBroadcastReceiver() {
        if (!mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = false;
        mActivity.unregisterReceiver(mBroadcastReceiver);
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    private void registerPayBoradcastReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_PAY_RESULT);
        // From API level 33 the export flag is passed explicitly. NOT_EXPORTED accepts only
        // broadcasts from this app, which sendPayResult's setPackage already targets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
        mReceiverRegistered = true;
        // Added together with the receiver, so destroying mActivity tears both down.
        mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * Returns the list index of the payment key to preselect. It returns -1 when the list is
     * empty, and 0 when no key is known or none matches. For example, with keys [alipay, wxpay]
     * and saved key wxpay the result is 1, while vpal_ICBC gives 0.
     */
    public static int findDefaultPayPos(Context context, List<PaymentEntity> list, String payTypeKey) {
        int pos = 0;
        if (ListUtils.getSize(list) == 0) {
            pos = -1;
        } else {
            if (TextUtils.isEmpty(payTypeKey)) {
                // An empty key falls back to the type saved by the last payment started.
                payTypeKey = PreferencesKeeper.getDefaultPayType(context);
            }
            if (!TextUtils.isEmpty(payTypeKey)) {
                for (int i = 0; i < list.size(); i++) {
                    PaymentEntity entity = list.get(i);
                    if (payTypeKey.equals(entity.key)) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

}

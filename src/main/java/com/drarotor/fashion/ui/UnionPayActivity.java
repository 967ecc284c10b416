/*
 * Starts the UnionPay payment plugin with a transaction number (tn) taken from the intent, then
 * reports the plugin's outcome for the order through PayHelper and closes. With no tn it shows a
 * payment-error toast and finishes at once. A second path fetches a tn over HTTP in run on a
 * background thread and passes the response text through mHandler to handleMessage on the main
 * thread, which either shows a network-error dialog or starts the plugin with that text. The click
 * listener starts this path by showing mLoadingDialog and starting the thread, and handleMessage
 * dismisses the same dialog.
 */
package com.drarotor.fashion.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.drarotor.fashion.R;
import com.drarotor.fashion.pay.PayHelper;
import com.drarotor.fashion.utils.LogUtil;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UnionPayActivity extends BaseActivity implements Handler.Callback, Runnable{
    /**
     * The tn endpoint is resolved once through BaseConfig.backend when the class loads.
     */
    private static final String TN_URL_01 = BaseConfig.backend("http://202.101.25.178:8080/sim/gettn");
    private final String mMode = "00";
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            LogUtil.e(LOG_TAG, " " + v.getTag());
            // The dialog is created before the thread starts, so it exists when handleMessage
            // later dismisses it.
            mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...", true);
            new Thread(UnionPayActivity.this).start();
        }
    };
    public static final String LOG_TAG = "PayDemo";
    public static final String UNION_PAY_TN = "UNION_PAY_TN";
    public static final String IS_FROM_PERSONAL_CENTER = "IS_FROM_PERSONAL_CENTER";
    private Context mContext = null;
    private Handler mHandler = null;
    private ProgressDialog mLoadingDialog = null;
    private String tn = null;
    private Intent lastIntent;
    private boolean isFromPersonalCenter = false;

    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    private String orderId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The Handler is created on the main thread with this activity as its callback, so
        // messages sent from run are handled on the UI thread.
        mHandler = new Handler(this);
        setContentView(R.layout.union_pay_layout);
        lastIntent = getIntent();
        tn = lastIntent.getStringExtra(UNION_PAY_TN);
        orderId = lastIntent.getStringExtra("ORDER_ID");
        isFromPersonalCenter = lastIntent.getBooleanExtra(IS_FROM_PERSONAL_CENTER, false);
        // A null tn and an empty tn both count as missing.
        if (tn != null && !tn.equals("")) {
            doStartUnionPayPlugin(this, tn, mMode);
        } else {

            Toast.makeText(UnionPayActivity.this, "支付错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    int startpay(Activity act, String tn, int serverIdentifier) {
        return 0;
    }

    public boolean handleMessage(Message msg) {
        LogUtil.e(LOG_TAG, " " + msg.obj);
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // A null or empty body, which run sends when the request throws, is shown as a network
        // failure; any other text is used as the tn.
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            String tn = (String) msg.obj;
            doStartUnionPayPlugin(this, tn, mMode);
        }
        return false;
    }

    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // mode参数 00(银联正式环境) 01(银联测试环境)
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }

    /**
     * Acts only when the plugin returns data: a "pay_result" of success, in any letter case,
     * reports success, and any other value reports failure. Both paths send the result with
     * orderId and close the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data.getExtras().getString("pay_result").equalsIgnoreCase("success")) {
                PayHelper.sendPayResult(this, true, "支付成功！", orderId);
                finish();
            } else {
                PayHelper.sendPayResult(this, false, "支付失败", orderId);
                finish();
            }
        }
    }
    
    /**
     * Reads the whole response one byte at a time into memory and turns it into text with the
     * platform default charset; any exception leaves the result null. The message is sent in every
     * case, so handleMessage runs and the loading dialog is dismissed even when the request fails.
     */
    public void run() {
        String errorMsg = null;
        try {
            String url = TN_URL_01;
            URL myURL = new URL(url);
            URLConnection ucon = HttpInstrumentation.openConnection(myURL.openConnection());
            // The connect timeout is 120000 ms, which is two minutes.
            ucon.setConnectTimeout(120000);
            InputStream is = ucon.getInputStream();
            int i = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((i = is.read()) != -1) {
                baos.write(i);
            }

            errorMsg = baos.toString();
            is.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = mHandler.obtainMessage();
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }
}

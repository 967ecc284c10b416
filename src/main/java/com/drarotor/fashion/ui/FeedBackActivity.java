/*
 * Collects feedback text and a contact email and posts them for the logged-in user. Header tag 3
 * runs feedback() and tag 0 closes the screen. feedback() does nothing unless the user is logged
 * in. It then checks, in order, that the content is non-empty, that the contact is non-empty and
 * that the contact passes StringUtil.isEmail, and shows a toast for the first check that fails.
 * Only when all pass does it queue a SystemFeedbackRequest and show a progress dialog, which the
 * callbacks dismiss.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.R;
import com.drarotor.fashion.VfashionApplication;
import com.drarotor.fashion.business.SystemFeedbackRequest;
import com.drarotor.fashion.business.SystemFeedbackResponse;
import com.drarotor.fashion.utils.StringUtil;
import com.drarotor.fashion.widget.HeaderView;

public class FeedBackActivity extends BaseActivity {
    
    private HeaderView mHeadView;

    private EditText mContentView;

    private EditText mContactView;

    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feek_back_layout);
        mHeadView = (HeaderView)findViewById(R.id.feedback_head);
        mContentView = (EditText)findViewById(R.id.opinion);
        mContactView = (EditText)findViewById(R.id.information);
        mHeadView.setListener(mListener);
        // The shared application queue sends the request, so it is not tied to this activity's
        // lifetime.
        mRequestQueue = VfashionApplication.get().getRequestQueue();
    }

    private HeaderView.OnHeaderClickListener mListener = new HeaderView.OnHeaderClickListener() {

        @Override
        public boolean onHeaderClicked(View v) {
            int id = (Integer) v.getTag();
            switch (id) {
            case 0:
                FeedBackActivity.this.finish();
                break;
            case 3:
                feedback();
                break;
            default:
                break;
            }
            return false;
        }
    };

    private void feedback() {
        
        // A logged-out user gets no request and no message.
        if (VfashionApplication.isUserLogined()) {
            final String content = mContentView.getText().toString();
            final String contact = mContactView.getText().toString();
            // The checks run in order and stop at the first failure, so an empty content field is
            // reported even when the email is also wrong.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, R.string.feedback_content_alert, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(contact)) {
                Toast.makeText(this, R.string.no_email_alert, Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.isEmail(contact)) {
                Toast.makeText(this, R.string.wrong_email_alert, Toast.LENGTH_SHORT).show();
            } else {
                SystemFeedbackRequest request = new SystemFeedbackRequest(VfashionApplication.getLoginInfo().getUserId(),
                        new Response.Listener<SystemFeedbackResponse>() {
                    @Override
                    public void onResponse(SystemFeedbackResponse response) {
                        // The dialog is closed before the result is inspected, so it goes away for
                        // every response, including a null one.
                        dismissProgressDialog();
                        if(response != null && response.getCode() == 1) {
                            Toast.makeText(FeedBackActivity.this, getString(R.string.commit_sucess), Toast.LENGTH_SHORT).show();
                            FeedBackActivity.this.finish();
                        } else if (response != null && response.getCode() == 403) {
                            VfashionApplication.getInstance().returnMainAndRelogin(FeedBackActivity.this);

                        } else {
                            Toast.makeText(FeedBackActivity.this, getString(R.string.commit_error), Toast.LENGTH_SHORT).show();    
                        }    
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog and the error toast appear only when an error object is
                        // delivered.
                        if (error != null) {
                            dismissProgressDialog();
                            Toast.makeText(FeedBackActivity.this, getString(R.string.commit_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The user token is sent twice: as the access token and again through setContent.
                request.setAccessToken(VfashionApplication.getLoginInfo().getUserToken());
                request.setContent(content, contact,
                        VfashionApplication.getLoginInfo().getUserToken());
                mRequestQueue.add(request);
                // The dialog is shown after the request is queued; responses come on the main
                // thread, so it is up before a callback can dismiss it.
                showProgressDialog(getString(R.string.wait_moment));
            }
            
        } 
    }
    
}

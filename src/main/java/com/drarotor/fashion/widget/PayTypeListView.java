/*
 * A MyListView that, when built, keeps its context and creates a GetPayTypeRequest with its
 * response and error listeners, storing both in fields.
 */
package com.drarotor.fashion.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drarotor.fashion.business.GetPayTypeRequest;
import com.drarotor.fashion.business.GetPayTypeResponse;
import com.drarotor.fashion.entity.PaymentEntity;

import java.util.List;

public class PayTypeListView extends MyListView {
    private List<PaymentEntity> mPaymentList;
    private GetPayTypeRequest request;
    private Context context;

    public PayTypeListView(Context context) {
        this(context, null);

    }

    public PayTypeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs once whichever constructor inflation or
     * code uses.
     */
    public PayTypeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * The request is only constructed here; this class does not send it.
     */
    private void init(Context context) {
        this.context = context;
        request = new GetPayTypeRequest(new Response.Listener<GetPayTypeResponse>() {
            @Override
            public void onResponse(GetPayTypeResponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }
}

/*
 * Shows a payment screen with two option rows and sends both rows' clicks to onClick, which
 * branches on the clicked view's id.
 */
package com.drarotor.fashion.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarotor.fashion.R;

public class PayMainActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout relativePayAliy;
    private RelativeLayout relativePayBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main);
        initUI();
    }

    private void initUI(){
        relativePayAliy = (RelativeLayout) findViewById(R.id.relativePayAliy);
        relativePayBank = (RelativeLayout) findViewById(R.id.relativePayBank);

        // Both rows share this activity as their listener, so onClick can only tell them apart
        // through getId.
        relativePayAliy.setOnClickListener(this);
        relativePayBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.relativePayAliy:
                break;
            case R.id.relativePayBank:
                break;

            default:
                break;
        }
    }
}

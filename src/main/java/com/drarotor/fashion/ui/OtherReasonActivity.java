/*
 * Collects a free-text reason and hands it back to the activity that started this one. The header
 * child tagged 3 copies the edit text into the launching intent under "memo" and finishes with
 * RESULT_OK. Tag 0 finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.HeaderView;

public class OtherReasonActivity extends BaseActivity{

    private HeaderView headerView;
    private EditText otherReasonEditTxt;
    private Intent lastIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_reason_layout);

        headerView = (HeaderView) findViewById(R.id.other_reason_head_view);
        otherReasonEditTxt = (EditText) findViewById(R.id.other_reason_edittext);

        lastIntent = getIntent();

        headerView.initType(4);
        headerView.setHeader(0,"其他原因", 0,  "确定");
        headerView.setListener(new HeaderView.OnChildClickedListener(){
            @Override
            public boolean OnChildClick(View child) {
                // Header children are told apart only by their Integer tag, so each tag must be
                // set as an Integer or this cast fails.
                switch((Integer) child.getTag()){
                    case 0:
                        OtherReasonActivity.this.finish();
                        break;

                    case 3:
                        confirmReason();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void confirmReason() {
        // The intent this activity was started with is reused as the result, and the caller reads
        // the text back from the "memo" extra.
        lastIntent.putExtra("memo", otherReasonEditTxt.getText().toString());
        this.setResult(RESULT_OK, lastIntent);
        finish();
    }
}

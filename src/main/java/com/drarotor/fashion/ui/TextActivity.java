/*
 * Shows a title and a block of text, both read from intent extras, under a header whose button
 * with tag 0 closes the screen.
 */
package com.drarotor.fashion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotor.fashion.R;
import com.drarotor.fashion.widget.HeaderView;

/**
 * 文字类型Activity类
 * 用以显示文字内容
 * 
 * */
public class TextActivity extends BaseActivity{
    private HeaderView mHeadView;
    private TextView mContentView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String headText = intent.getStringExtra("HEAD_TEXT");
        String contentText = intent.getStringExtra("CONTENT_TEXT");
                        
        setContentView(R.layout.text_layout);
        mHeadView = (HeaderView)findViewById(R.id.text_head);
        mContentView = (TextView) findViewById(R.id.text_text);
        
        mHeadView.setHeader(0,headText,0, null);
        // mHeadListener is a field initialised when the object is built, so it is already set here
        // even though it is declared further down.
        mHeadView.setListener(mHeadListener);
        mContentView.setText(contentText);
    }
    
    private HeaderView.OnHeaderClickListener mHeadListener  = new HeaderView.OnHeaderClickListener(){
        @Override
        public boolean onHeaderClicked(View view) {
            // Only tag 0 is handled, and the listener returns false for every tag.
            int id = (Integer) view.getTag();
            switch(id){
                case 0:
                    finish();
                    break;
            }
            return false;
        }
    } ;    
}

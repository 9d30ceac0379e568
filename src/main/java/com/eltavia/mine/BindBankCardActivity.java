/*
 * Screen that fills the shared title bar with a back arrow, an add-card icon and a wallet title,
 * and routes both image clicks to one listener.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

/**
 * 我的钱包
 */
public class BindBankCardActivity extends BaseAtivity implements View.OnClickListener {
    /**
     * Assigned in onCreate, and null until setContentView and findViewById have run.
     */
    private ImageView leftView, rightView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bankcard);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        rightView = (ImageView) findViewById(R.id.right_image);
        rightView.setVisibility(View.VISIBLE);
        rightView.setImageResource(R.mipmap.bankcard_add);
        rightView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("我的钱包");
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the add icon close the activity. Any other view id falls through
        // without action.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_image:
                finish();
                break;
        }
    }
}

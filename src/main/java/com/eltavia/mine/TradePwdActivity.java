/*
 * Shows the trade-password screen, with a title bar whose back arrow closes it.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

public class TradePwdActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;

    private TextView title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pwd);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("设置交易密码");
    }

    /**
     * The back arrow is the only view wired to this listener in onCreate, and it finishes the
     * activity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;

        }
    }
}

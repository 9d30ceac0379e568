/*
 * Shows the activity_recharge layout under a header titled "给余额充值". Only the back arrow is wired,
 * and it closes the screen.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

public class RechargeActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title=(TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("给余额充值");
    }

    @Override
    public void onClick(View v) {
        // left_image is the only view given this listener, so other ids reach default.
        switch (v.getId()) {

            case R.id.left_image:
                finish();

                break;

            default:
                break;
        }

    }
}

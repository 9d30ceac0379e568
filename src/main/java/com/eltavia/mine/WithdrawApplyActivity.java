/*
 * Shows the withdraw-request layout with a back arrow and a bank-card row. Tapping the row opens
 * BindBankCardActivity, and the arrow closes the screen. Both clicks go through the one onClick
 * switch.
 */
package com.eltavia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

public class WithdrawApplyActivity extends BaseAtivity implements View.OnClickListener {

    private TextView title;
    private ImageView leftView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_apply);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("申请提现");

        initView();
    }

    /**
     * Only the card row is wired here; the back arrow gets its listener in onCreate.
     */
    private void initView() {
        findViewById(R.id.rl_chose_bank_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chose_bank_card:
                Intent intent = new Intent();
                // Started without a request code, so no bank-card choice returns to this screen as
                // a result.
                intent.setClass(this,BindBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }
}

/*
 * Shows the activity_company_info layout under a shared header: a back arrow on the left, a title
 * in the middle and a save label on the right. Both the arrow and the save label send their clicks
 * to the one onClick handler.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

public class CompanyInfoActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    private TextView rightText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title=(TextView)findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("个人信息");
        rightText=(TextView) findViewById(R.id.right_view);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either tv_check_out or left_image closes the screen. Any other id, including right_view,
        // falls to default and leaves the screen as it is.
        switch (v.getId()) {
            case R.id.tv_check_out:
            case R.id.left_image:
                finish();

                break;

            default:
                break;
        }

    }
}

/*
 * Shows the activity_land_resource layout with a back arrow and the title "我的钱包". Its confirm
 * button only shows a custom success toast with the submit_success icon. Nothing is read from the
 * layout or sent anywhere.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.ToastUtil;

public class LandResourceActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_resource);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title=(TextView)findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("我的钱包");

        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();

                break;
            // No validation and no request happen here. Each tap shows the toast again and leaves
            // the screen open.
            case R.id.tv_confirm:
                ToastUtil.showCustomViewToast(this, R.mipmap.submit_success, "提交成功" ,Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }

    }
}

/*
 * Shows a submitted decoration request read-only, using the decoration input layout with the
 * confirm button hidden and the text box unable to take focus. The content comes from the bean in
 * the intent. With no bean the box keeps the layout's text, and a null or empty content shows an
 * empty string.
 */
package com.eltavia.mine.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.mine.entity.ServiceListBean;

public class DecorationDetailActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    private EditText tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        tv_content = (EditText) findViewById(R.id.tv_content);
        title.setVisibility(View.VISIBLE);
        title.setText("装潢装修");
        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        // Turning off both focus flags keeps the text on screen while stopping the box from being
        // edited.
        tv_content.setFocusable(false);
        tv_content.setFocusableInTouchMode(false);
        ServiceListBean.ServiceBean serviceBean = getIntent().getParcelableExtra("ServiceBean");
        if (serviceBean != null) {
            tv_content.setText(TextUtils.isEmpty(serviceBean.content) ? "" : serviceBean.content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }
}

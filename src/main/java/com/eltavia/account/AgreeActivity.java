/*
 * Static agreement page: onCreate shows the layout and turns the shared header into a back arrow
 * plus a title, and the only click handled finishes the activity.
 */
package com.eltavia.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

/**
 * @Desc 软件使用协议, 协议正文在布局里取自 R.string.agree_text
 */
public class AgreeActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("软件使用协议");
    }

    /**
     * Only left_image registers this listener, so the switch has just that case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }
}

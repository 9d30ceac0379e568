/*
 * Shows the points screen. The back arrow closes it, and either of its two rows opens
 * ScoreDetailActivity.
 */
package com.eltavia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

public class ScoreActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title=(TextView)findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("我的积分");
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_score_get).setOnClickListener(this);
        findViewById(R.id.rl_score_exchange).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is made per click, and only the two row cases use it. Both set the same
        // target and add no extras, so the detail screen cannot tell which row opened it.
        Intent intent=new Intent();
        switch (v.getId()) {

            case R.id.rl_score_get:
                intent.setClass(this, ScoreDetailActivity.class);
                startActivity(intent);

                break;

            case R.id.rl_score_exchange:
                intent.setClass(this, ScoreDetailActivity.class);
                startActivity(intent);

                break;
            // The back arrow finishes the screen; the unused intent is simply dropped.
            case R.id.left_image:
                finish();
                break;
            default:
                break;
        }

    }
}

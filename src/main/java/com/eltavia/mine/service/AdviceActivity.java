/*
 * Complaint form built on FixApplyActivity: the initializer block swaps in its own layout, title
 * and TYPE_ADVICE, and params adds the chosen questtionType to the submitted form. The type is
 * picked in AdviceTypeActivity and comes back through an EventAdviceType event.
 */
package com.eltavia.mine.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltavia.R;
import com.eltavia.base.SystemConsts;
import com.eltavia.mine.service.entity.EventAdviceType;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @描述 我要投诉: 与报修相同的表单, 另有建议类型 (questtionType), type 为 TYPE_ADVICE
 **/
public class AdviceActivity extends FixApplyActivity {
    private TextView tv_type;

    {
        // Instance initializers run during construction, before onCreate is called, so these
        // values are already set when the inherited setup reads them.
        layoutId = R.layout.activity_advice;
        titleText = "我要投诉";
        type = SystemConsts.TYPE_ADVICE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        // 建议类型由 AdviceTypeActivity 通过 EventBus 发回
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so EventBus drops its reference to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventAdviceType event) {
        tv_type.setText(event.type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_type) {
            startActivity(new Intent(this, AdviceTypeActivity.class));
        } else {
            // Every other click id goes to FixApplyActivity's handling.
            super.onClick(v);
        }
    }

    @Override
    protected void params(PostFormBuilder builder) {
        builder.addParams("questtionType", tv_type.getText().toString());
    }
}

/*
 * Lists the suggestion types from the advice_type string array and hands the tapped one to
 * subscribers of the default EventBus. Tapping an item posts an EventAdviceType carrying the type
 * string and then closes the screen, so the result travels by event rather than by activity
 * result. Pull-to-refresh, pull-to-load and auto refresh are all off, since the list comes from a
 * fixed resource.
 */
package com.eltavia.mine.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.ResourcesUtil;
import com.eltavia.mine.service.adapter.AdviceTypeAdater;
import com.eltavia.mine.service.entity.EventAdviceType;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class AdviceTypeActivity extends BaseAtivity implements View.OnClickListener{
    private ImageView leftView;
    private TextView title;
    private PullToRefreshListView listView;
    private AdviceTypeAdater mAdapter;
    /**
     * Filled when the activity instance is created, before onCreate runs.
     */
    private String[] advice_type = ResourcesUtil.getStringArray(R.array.advice_type);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_type);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("建议类型");

        initView();
    }
    private void initView(){
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setMyDividerHeight(0);
        mAdapter = new AdviceTypeAdater(this, new AdviceTypeAdater.OnItemClickListener() {
            @Override
            public void onItemClick(String type) {
                EventAdviceType eventAdviceType = new EventAdviceType();
                eventAdviceType.type = type;
                // The event is posted before finish, so a subscriber registered elsewhere receives
                // the chosen type as this screen closes.
                EventBus.getDefault().post(eventAdviceType);
                finish();
            }
        });
        listView.getRefreshableView().setAdapter(mAdapter);
        listView.setAutoRefresh(false);
        listView.setPullLoadEnabled(false);
        listView.setPullRefreshEnabled(false);

        // The array is copied into an ArrayList, since Arrays.asList alone gives a fixed-size
        // list.
        mAdapter.setData(new ArrayList<>(Arrays.asList(advice_type)));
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

/*
 * Shows the viewing schedule in a pull-to-refresh list whose ScheduleAdater is built from the
 * context alone. This class loads no data and sets no refresh listener. showEmpty switches between
 * the empty-state layout and the list.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.mine.adapter.ScheduleAdater;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;

/**
 * 看房日程
 */

public class ScheduleActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    private PullToRefreshListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title=(TextView)findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("看房日程");

        initView();

    }

    private void initView() {
        listView=(PullToRefreshListView) findViewById(R.id.listview);
        // The adapter goes on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        listView.getRefreshableView().setAdapter(new ScheduleAdater(this));
        listView.setDividercolor(R.color.gray3);
        listView.setMyDividerHeight(2);
    }
    /**
     * visible is a View visibility constant for the empty-state layout, and the list always gets
     * the opposite. VISIBLE hides the list with GONE, while INVISIBLE or GONE both show the list.
     */
    private void showEmpty(int visible) {
        // 没有数据的页面
        RelativeLayout rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        rl_empty.setVisibility(visible);
        listView.setVisibility(rl_empty.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_check_out and left_image both close the screen.
            case R.id.tv_check_out:
            case R.id.left_image:
                finish();

                break;

            default:
                break;
        }

    }
}

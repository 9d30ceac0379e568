/*
 * Shows the points-earning detail screen: a title bar with a back arrow and a pull-to-refresh list
 * backed by a ScoreAdater built from this activity. onCreate sets up the title bar and then calls
 * initView, which creates the adapter and attaches it. The list is only set up here; nothing in
 * this file loads or refreshes its data.
 */
package com.eltavia.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.mine.adapter.ScoreAdater;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;

public class ScoreDetailActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;

    private TextView title;

    private PullToRefreshListView listView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("积分获取明细");

        initView();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // The divider is set again after the adapter is attached, so the list ends up with gray3
        // dividers at height 2.
        listView.setDividercolor(R.color.white);

        ScoreAdater adater = new ScoreAdater(this);
        listView.getRefreshableView().setAdapter(adater);

        listView.setDividercolor(R.color.gray3);
        listView.setMyDividerHeight(2);
    }

    /**
     * The list takes the opposite of the empty layout: VISIBLE here hides the list (GONE), while
     * INVISIBLE or GONE shows it.
     */
    private void showEmpty(int visible){
        RelativeLayout rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        rl_empty.setVisibility(visible);
        listView.setVisibility(rl_empty.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onClick(View v) {
        // Both the back arrow and the tv_check_out id just close this screen.
        switch (v.getId()) {
            case R.id.left_image:
            case R.id.tv_check_out:
                finish();
                break;

        }
    }
}

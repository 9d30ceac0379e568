/*
 * Shows, read-only, which bookkeeping options a past request contained, reusing the request form's
 * layout. onCreate hides the confirm button and tip, makes all five boxes invisible and
 * unclickable, then keys each box by its trimmed label. It splits the request's content string
 * from the ServiceBean intent extra on ';' and reveals and marks selected only the boxes whose
 * label matches a part, so the requested options appear while the rest stay hidden.
 */
package com.eltavia.mine.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.mine.entity.ServiceListBean;

import java.util.HashMap;

/**
 * @类名 {@link FinanceAccountDetailActivity}
 * @包名 {@link com.eltavia.mine.service}
 * @描述 财务记账详情
 **/
public class FinanceAccountDetailActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;
    private TextView title;//中间的文字
    private TextView tv_tip;
    private CheckBox cb_agent;
    private CheckBox cb_old;
    private CheckBox cb_outsource;
    private CheckBox cb_out_go;
    private CheckBox cb_outsource_foreign;
    private HashMap<String, CheckBox> arrayMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_account);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("财务记账");

        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        cb_agent = (CheckBox) findViewById(R.id.cb_agent);
        cb_old = (CheckBox) findViewById(R.id.cb_old);
        cb_outsource = (CheckBox) findViewById(R.id.cb_outsource);
        cb_out_go = (CheckBox) findViewById(R.id.cb_out_go);
        cb_outsource_foreign = (CheckBox) findViewById(R.id.cb_outsource_foreign);

        // INVISIBLE rather than GONE keeps each box's space, so revealed boxes stay in their
        // layout positions; setClickable(false) stops taps from toggling them.
        cb_agent.setVisibility(View.INVISIBLE);
        cb_agent.setClickable(false);
        cb_old.setVisibility(View.INVISIBLE);
        cb_old.setClickable(false);
        cb_outsource.setVisibility(View.INVISIBLE);
        cb_outsource.setClickable(false);
        cb_out_go.setVisibility(View.INVISIBLE);
        cb_out_go.setClickable(false);
        cb_outsource_foreign.setVisibility(View.INVISIBLE);
        cb_outsource_foreign.setClickable(false);
        // Keys are the trimmed label text; if two boxes shared a label, the later put would
        // replace the earlier one in the map.
        arrayMap = new HashMap<>();
        arrayMap.put(cb_agent.getText().toString().trim(), cb_agent);
        arrayMap.put(cb_old.getText().toString().trim(), cb_old);
        arrayMap.put(cb_outsource.getText().toString().trim(), cb_outsource);
        arrayMap.put(cb_out_go.getText().toString().trim(), cb_out_go);
        arrayMap.put(cb_outsource_foreign.getText().toString().trim(), cb_outsource_foreign);

        ServiceListBean.ServiceBean serviceBean = getIntent().getParcelableExtra("ServiceBean");
        // A missing extra or empty content leaves every box hidden.
        if (serviceBean != null && !TextUtils.isEmpty(serviceBean.content)) {
            String[] split = serviceBean.content.split(";");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    // Parts are looked up untrimmed and case-sensitively, so a part with extra
                    // spaces or a label not in the map is skipped. Example: content made of the
                    // cb_agent label, ';', and the cb_old label reveals just those two boxes.
                    if (arrayMap.get(split[i]) != null) {
                        arrayMap.get(split[i]).setSelected(true);
                        arrayMap.get(split[i]).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // 设置是否已勾选， 和 显示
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

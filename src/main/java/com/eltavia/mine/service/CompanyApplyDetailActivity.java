/*
 * Shows a submitted company application read-only by reusing the apply layout. The confirm button
 * and tip are hidden, and every check box starts invisible and unclickable. A map from each box's
 * trimmed label to the box lets the semicolon-separated content of the intent's bean reveal only
 * the services that were applied for. Parts that match no label are skipped, and with no bean or
 * empty content all boxes stay hidden.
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

public class CompanyApplyDetailActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    private CheckBox cb_agent, cb_old, cb_out_go, cb_outsource_foreign;
    private HashMap<String, CheckBox> arrayMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_apply);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("公司申请信息");
        findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        cb_agent = (CheckBox) findViewById(R.id.cb_agent);
        cb_old = (CheckBox) findViewById(R.id.cb_old);
        cb_out_go = (CheckBox) findViewById(R.id.cb_out_go);
        cb_outsource_foreign = (CheckBox) findViewById(R.id.cb_outsource_foreign);

        // INVISIBLE rather than GONE keeps each box's space, so revealed boxes stay at their usual
        // positions.
        cb_agent.setVisibility(View.INVISIBLE);
        cb_agent.setClickable(false);
        cb_old.setVisibility(View.INVISIBLE);
        cb_old.setClickable(false);
        cb_out_go.setVisibility(View.INVISIBLE);
        cb_out_go.setClickable(false);
        cb_outsource_foreign.setVisibility(View.INVISIBLE);
        cb_outsource_foreign.setClickable(false);
        arrayMap = new HashMap<>();
        // Keys are the trimmed labels, so a content part must equal a label exactly, apart from
        // the label's own surrounding whitespace, to be matched. Two boxes with the same label
        // would leave only the later one in the map.
        arrayMap.put(cb_agent.getText().toString().trim(), cb_agent);
        arrayMap.put(cb_old.getText().toString().trim(), cb_old);
        arrayMap.put(cb_out_go.getText().toString().trim(), cb_out_go);
        arrayMap.put(cb_outsource_foreign.getText().toString().trim(), cb_outsource_foreign);
        ServiceListBean.ServiceBean serviceBean = getIntent().getParcelableExtra("ServiceBean");
        if (serviceBean != null) {
            if (!TextUtils.isEmpty(serviceBean.content)) {
                String[] split = serviceBean.content.split(";");
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        if (arrayMap.get(split[i]) != null) {
                            // Sets the selected state, not the checked state, and makes the box
                            // visible. A label repeated in the content does no harm.
                            arrayMap.get(split[i]).setSelected(true);
                            arrayMap.get(split[i]).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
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

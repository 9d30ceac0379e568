/*
 * Shows the activity_landlord layout titled "成为房东". The back arrow closes it, and tapping
 * fl_be_landlord opens LandResourceActivity while this screen stays on the back stack.
 */
package com.eltavia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

public class LandlordActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title=(TextView)findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("成为房东");

        findViewById(R.id.fl_be_landlord).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();

                break;
            case R.id.fl_be_landlord:
                // The explicit intent carries no extras, and LandResourceActivity reads nothing
                // from its intent.
                Intent intent=new Intent();
                intent.setClass(this, LandResourceActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}

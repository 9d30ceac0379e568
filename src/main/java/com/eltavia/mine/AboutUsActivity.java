/*
 * About page: onCreate sets up the back-arrow header and fills tv_version with the application
 * label followed by " V" and the package's versionName.
 */
package com.eltavia.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;

/**
 * 关于我们: 应用名称和版本号, 都从 PackageManager 读取
 */
public class AboutUsActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("关于我们");
        // Example: label "Demo" and versionName "2.1" give "Demo V2.1".
        PackageManager pm = getPackageManager();
        try {
            ((TextView) findViewById(R.id.tv_version)).setText(pm.getApplicationLabel(getApplicationInfo())
                    + " V" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If this exception is thrown, tv_version keeps its layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so left_image is the only case.
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }
}

/*
 * Shows the settings screen: links to other account screens, a cache size readout with a clear
 * action, and logout. Cache size and cache clearing run on AsyncTask worker threads and report
 * back through mHandler, whose messages update the UI on the thread that created the activity.
 * Clearing sends MSG_CLEAR_SUCCESS, whose handler plays a sound, shows a toast and calls
 * getCacheSize again, so the readout refreshes after each clear. Logout wipes the stored login
 * values and posts an EventIsLogined on the default EventBus before closing.
 */
package com.eltavia.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.FileUtil;
import com.eltavia.Utils.PlaySoundUtil;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.SystemConsts;
import com.eltavia.mine.entity.EventIsLogined;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseAtivity implements View.OnClickListener {

    private ImageView leftView;

    private TextView title;

    /**
     * Message code carrying the formatted cache size as a String in obj.
     */
    private final int MSG_SIZE = 100;

    /**
     * Message code sent once the cache directory has been cleared.
     */
    private final int MSG_CLEAR_SUCCESS = 101;

    /**
     * Assigned on the clearing worker thread just before the delete, and used when
     * MSG_CLEAR_SUCCESS is handled.
     */
    private PlaySoundUtil mVoice;

    private TextView tv_clear;

    /**
     * Built during field initialization, so it is bound to the thread creating the activity, and
     * workers send messages here instead of touching views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SIZE:
                    String size = (String) msg.obj;
                    // An empty or null size leaves the text already shown.
                    if(!TextUtils.isEmpty(size)){
                        tv_clear.setText(size);
                    }
                    break;
                case MSG_CLEAR_SUCCESS:
                    mVoice.playSound();
                    // The readout is measured again after the clear instead of being set to zero.
                    getCacheSize();
                    ToastUtil.showCustomViewToast(SettingActivity.this,"清理完成～");
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("设置");

        findViewById(R.id.ll_setting_about_us).setOnClickListener(this);
        findViewById(R.id.tv_check_out).setOnClickListener(this);
        findViewById(R.id.ll_setting_clear).setOnClickListener(this);
        findViewById(R.id.ll_login_pwd).setOnClickListener(this);
        findViewById(R.id.ll_bind_bank_card).setOnClickListener(this);
        findViewById(R.id.ll_trade_pwd).setOnClickListener(this);

        // tv_clear must be found before loadData, because the size message writes into it.
        tv_clear = (TextView) findViewById(R.id.tv_clear);

        loadData();
    }

    private void loadData(){

        getCacheSize();
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_setting_about_us:
                intent.setClass(this,AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_clear:
                clearCacheSize();
                break;
            case R.id.ll_login_pwd:
                intent.setClass(this,ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bind_bank_card:
                intent.setClass(this,BindBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_trade_pwd:
                intent.setClass(this,TradePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_check_out:

                // Logout clears the token and avatar to empty strings and marks the user logged
                // out.
                SpUtil.getInstance(this).putString(SystemConsts.USER_TOKEN,"");
                SpUtil.getInstance(this).putString(SystemConsts.AVATAR,"");
                SpUtil.getInstance(this).putBoolean(SystemConsts.IS_LOGINED,false);
                EventIsLogined eventCheckOut = new EventIsLogined();
                eventCheckOut.isLogined = false;
                // Subscribers on the default EventBus get isLogined false and can update their own
                // state.
                EventBus.getDefault().post(eventCheckOut);

                finish();
                break;
            case R.id.left_image:
                finish();
                break;

        }
    }

    private void getCacheSize(){
        new AsyncTask<Integer,Integer,Boolean>(){

            @Override
            protected Boolean doInBackground(Integer... params) {
                // The size is measured and formatted on the worker thread, then handed to mHandler
                // to set on the view.
                String size = FileUtil.calculateSizeToString(SettingActivity.this,FileUtil.getCacheSize(FileUtil.getAppCachePath()));

                Message msg = Message.obtain();
                msg.what = MSG_SIZE;
                msg.obj = size;
                mHandler.sendMessage(msg);

                return true;
            }

        }.execute(0);
    }

    private void clearCacheSize(){
        new AsyncTask<Integer,Integer,Boolean>(){

            @Override
            protected Boolean doInBackground(Integer... params) {

                mVoice = new PlaySoundUtil(SettingActivity.this,R.raw.clear_cache);
                // The success message is sent only after the delete and prepareDir return, so the
                // size measured afterwards reflects the cleared cache.
                FileUtil.deleteDirectory(new File(FileUtil.getAppCachePath()));
                FileUtil.prepareDir();

                mHandler.sendEmptyMessage(MSG_CLEAR_SUCCESS);

                return true;
            }

        }.execute(0);
    }
}

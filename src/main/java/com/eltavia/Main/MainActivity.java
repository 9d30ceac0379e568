/*
 * Hosts five tab fragments in one container and switches between them when a tab button is clicked
 * or when a broadcast asks for the account-check tab. Fragment fields are first recovered from the
 * fragment manager by tag, and only then does setup select tab 0, so a restored fragment is shown
 * rather than added a second time. Login events from EventBus set or clear the JPush alias, taken
 * from the user token in SpUtil; setting goes through a Handler message so that a 6002 result can
 * be retried a minute later. A second back press within two seconds closes the activity.
 */
package com.eltavia.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.eltavia.Frament.AccountCheckFrament;
import com.eltavia.Frament.FinancialFrament;
import com.eltavia.Frament.HousingFrament;
import com.eltavia.Frament.MessageFrament;
import com.eltavia.Frament.WeFrament;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.base.SystemConsts;
import com.eltavia.mine.entity.EventIsLogined;
import com.eltavia.mine.task.AreaHandleTask;

import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private RadioGroup main_tab_group;
    private RadioButton main_tab_message, main_tab_fuwu, main_tab_fangyuan, main_tab_jinron, main_tab_we;
    //消息页面
    private MessageFrament messageFrament;
    //服务页面
    private AccountCheckFrament serveFrament;
    //房源页面
    private HousingFrament housingFrament;
    //金融页面
    private FinancialFrament financialFrament;
    //我们页面
    private WeFrament weFrament;
    /**
     * Handler message code whose obj carries the alias to register with JPush.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Replaced by each setTabSelection call and used only within that call.
     */
    FragmentTransaction transaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy, so this activity receives events only while it
        // exists.
        EventBus.getDefault().register(this);
        // After a restart the fragment manager brings back the tabs it held, found by their tags.
        FragmentManager fm = getSupportFragmentManager();
        messageFrament = (MessageFrament) fm.findFragmentByTag("0");
        serveFrament = (AccountCheckFrament) fm.findFragmentByTag("1");
        housingFrament = (HousingFrament) fm.findFragmentByTag("2");
        financialFrament = (FinancialFrament) fm.findFragmentByTag("3");
        weFrament = (WeFrament) fm.findFragmentByTag("4");
        // Paired with unregisterReceiver in onDestroy; the receiver uses main_tab_fuwu, which
        // intview assigns on the next line.
        registerBroadcastReceiver();
        intview();
        // Started on every creation of the activity, recreation after a restart included.
        new AreaHandleTask(this).execute();
    }

    private void intview() {
        main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
        main_tab_message = (RadioButton) findViewById(R.id.main_tab_message);
        main_tab_fuwu = (RadioButton) findViewById(R.id.main_tab_fuwu);
        main_tab_fangyuan = (RadioButton) findViewById(R.id.main_tab_fangyuan);
        main_tab_jinron = (RadioButton) findViewById(R.id.main_tab_jinron);
        main_tab_we = (RadioButton) findViewById(R.id.main_tab_we);
        main_tab_message.setOnClickListener(this);
        main_tab_fuwu.setOnClickListener(this);
        main_tab_fangyuan.setOnClickListener(this);
        main_tab_jinron.setOnClickListener(this);
        main_tab_we.setOnClickListener(this);
        setTabSelection(0);
        // Sends the alias at startup only when a token is already stored; later logins reach
        // setAlias through the login event.
        setAlias();
    }

    /**
     * Acts only when the Name extra equals the same text as the action. Switching the fragment
     * from code does not touch the radio buttons, so the tab 1 button is checked and the message
     * button unchecked by hand to keep the bar in step with the shown fragment.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            if (intent.getExtras().getString("Name").equals("对账")) {
                setTabSelection(1);
                main_tab_fuwu.setChecked(true);
                main_tab_message.setChecked(false);
            }
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("对账");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides every fragment created so far, so after the caller shows or adds one only that tab is
     * visible; fragments not yet created are null and skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (financialFrament != null) {
            transaction.hide(financialFrament);
        }
        if (housingFrament != null) {
            transaction.hide(housingFrament);
        }
        if (messageFrament != null) {
            transaction.hide(messageFrament);
        }
        if (serveFrament != null) {
            transaction.hide(serveFrament);
        }
        if (weFrament != null) {
            transaction.hide(weFrament);
        }
    }

    /**
     * Each fragment is created and added, tagged with its index, on its first selection and only
     * shown afterwards, so its state survives tab switches. An index outside 0..4 leaves every
     * fragment hidden.
     */
    public void setTabSelection(int index) {
        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0://信息
                if (messageFrament == null) {
                    messageFrament = new MessageFrament();
                    transaction.add(R.id.tabcontent, messageFrament, "0");
                } else {
                    transaction.show(messageFrament);
                }
                break;
            case 1://对账
                if (serveFrament == null) {
                    serveFrament = new AccountCheckFrament();
                    transaction.add(R.id.tabcontent, serveFrament, "1");
                } else {
                    transaction.show(serveFrament);
                }
                break;
            case 2://房源
                if (housingFrament == null) {
                    housingFrament = new HousingFrament();
                    transaction.add(R.id.tabcontent, housingFrament, "2");
                } else {
                    transaction.show(housingFrament);
                }
                break;
            case 3://金融
                if (financialFrament == null) {
                    financialFrament = new FinancialFrament();
                    transaction.add(R.id.tabcontent, financialFrament, "3");
                } else {
                    transaction.show(financialFrament);
                }
                break;
            case 4:
                if (weFrament == null) {
                    weFrament = new WeFrament();
                    transaction.add(R.id.tabcontent, weFrament, "4");
                } else {
                    transaction.show(weFrament);
                }
                break;
        }
        // Unlike commit, this does not throw when the activity state is already saved, as when a
        // broadcast arrives while the activity is in the background; the change may then be lost
        // if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    //极光推送别名设置
    private void setAlias() {
        //别名:唯一
        String alias = SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, "");
        // The token is read with an empty default, and an empty token sends nothing. The alias
        // goes through mHandler, the same path the 6002 retry takes, so first attempts and retries
        // share handleMessage.
        if (!TextUtils.isEmpty(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(EventIsLogined event) {
        // A login reads the stored token again and sets it as alias; a logout sets an empty alias
        // with no callback, so its result is never checked or retried.
        if (event != null && event.isLogined == true) {
            setAlias();
        }
        if (event.isLogined == false) {
            JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
        }
    }


    /**
     * Code 0 needs nothing. Code 6002 posts the same alias again after 60000 ms, and the handler
     * then calls JPush with this callback once more, so retries repeat for as long as 6002 comes
     * back. Other codes are dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * Created without a Looper argument while the activity is constructed on the main thread, so
     * it is bound to the main looper and handleMessage runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Tab button ids map to indexes 0 to 4, the same indexes setTabSelection uses as fragment
        // tags.
        switch (v.getId()) {
            case R.id.main_tab_message: //信息
                setTabSelection(0);
                break;
            case R.id.main_tab_fuwu://对账中心
                setTabSelection(1);
                break;
            case R.id.main_tab_fangyuan://房源
                setTabSelection(2);
                break;
            case R.id.main_tab_jinron://金融
                setTabSelection(3);
                break;
            case R.id.main_tab_we://我们
                setTabSelection(4);
                break;
        }
    }

    //退出应用时需要的时间变量
    long preTime;

    //再按一次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // preTime starts at 0, so the first press always shows the toast. Example: presses at
        // 10000 and 11500 ms differ by 1500, not more than TWO_SECOND, so the activity finishes; a
        // gap of 2500 instead shows the toast again and starts the window from the later press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                long curTime = new Date().getTime();
                if ((curTime - preTime) > TWO_SECOND) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    preTime = curTime;
                    return true;
                } else {
                    // After finishing, control falls through to return false, leaving the back
                    // event unconsumed.
                    this.finish();
                }
            }
        }

        // Keys other than back are not consumed.
        return false;

    }

    /**
     * The exit window in milliseconds, compared against the gap between two back presses.
     */
    public static final long TWO_SECOND = 2000;
}

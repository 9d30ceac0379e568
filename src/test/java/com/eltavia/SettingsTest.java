/*
 * Opens settings, a set of simple screens and the favourites list. Settings is checked on cache
 * size and clearing, the toast and sound it gives, and the screens it opens. The simple screens
 * are checked for a title and a back button that closes them. Favourites are checked on loading,
 * cancelling one entry and an empty tab.
 */
package com.eltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavia.mine.AboutUsActivity;
import com.eltavia.mine.BindBankCardActivity;
import com.eltavia.mine.CollectionActivity;
import com.eltavia.mine.CompanyInfoActivity;
import com.eltavia.mine.LandResourceActivity;
import com.eltavia.mine.LandlordActivity;
import com.eltavia.mine.RechargeActivity;
import com.eltavia.mine.ScheduleActivity;
import com.eltavia.mine.ScoreActivity;
import com.eltavia.mine.ScoreDetailActivity;
import com.eltavia.mine.SettingActivity;
import com.eltavia.mine.TradePwdActivity;
import com.eltavia.mine.WalletActivity;
import com.eltavia.mine.WithdrawApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;

/** 设置, 各个简单页面, 收藏 */
public class SettingsTest extends AppTest {

    /** 自定义 Toast 的文字 (图在上, 字在下) */
    private static String toastText() {
        android.view.ViewGroup view = (android.view.ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void settingsClearCacheAndOpenScreens() throws Exception {
        // Every media source gets a 200 ms duration and no preparation delay, so a sound the
        // settings screen plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        File cache = new File(app().getCacheDir(), "pictures");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.png"))) {
            // 5000 bytes reads 4.88 with 1024-byte units or 5.0 with 1000-byte units, so either
            // leading figure is accepted.
            out.write(new byte[5000]);
        }
        SettingActivity setting = open(SettingActivity.class);
        waitUntil(() -> text(setting, R.id.tv_clear).startsWith("4.")
                || text(setting, R.id.tv_clear).startsWith("5."));
        click(setting, R.id.ll_setting_clear);
        // Waits for both the toast and the size shown as 0, since both come only after clearing
        // finishes.
        waitUntil(() -> ShadowToast.getLatestToast() != null && text(setting, R.id.tv_clear).startsWith("0"));
        assertFalse(new File(cache, "a.png").exists());
        assertEquals("清理完成～", toastText());
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Clearing also requested audio focus for its sound.
        assertTrue(shadowOf(audio).getLastAudioFocusRequest() != null);

        click(setting, R.id.ll_setting_about_us);
        AboutUsActivity about = open(AboutUsActivity.class, next(setting));
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("V1.0"));
        click(setting, R.id.ll_bind_bank_card);
        assertEquals(BindBankCardActivity.class.getName(), started(setting));
        click(setting, R.id.ll_trade_pwd);
        assertEquals(TradePwdActivity.class.getName(), started(setting));
    }

    @Test
    public void plainScreensShowTitleAndBackCloses() throws Exception {
        Class<?>[] screens = {WalletActivity.class, RechargeActivity.class, BindBankCardActivity.class,
                TradePwdActivity.class, ScoreActivity.class, ScoreDetailActivity.class, ScheduleActivity.class,
                LandlordActivity.class, LandResourceActivity.class, CompanyInfoActivity.class,
                WithdrawApplyActivity.class};
        for (Class<?> cls : screens) {
            Activity activity = open(cls.asSubclass(Activity.class));
            // The class name is the failure message, naming the screen that failed.
            assertFalse(cls.getName(), text(activity, R.id.middle_view).isEmpty());
            click(activity, R.id.left_image);
            assertTrue(cls.getName(), activity.isFinishing());
        }
        ScoreActivity score = open(ScoreActivity.class);
        click(score, R.id.rl_score_get);
        ScoreDetailActivity detail = open(ScoreDetailActivity.class, next(score));
        // 没设刷新监听的列表不自动下拉: 只有暂无数据, 没有 "正在刷新..." 的头
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 of the pull-to-refresh widget is its header, which stays hidden.
        assertEquals(View.GONE, ((PullToRefreshListView) detail.findViewById(R.id.listview)).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_empty).getVisibility());
        LandlordActivity landlord = open(LandlordActivity.class);
        click(landlord, R.id.fl_be_landlord);
        LandResourceActivity land = open(LandResourceActivity.class, next(landlord));
        // The land resource form confirms with a toast even with nothing typed.
        click(land, R.id.tv_confirm);
        assertEquals("提交成功", toastText());
        WithdrawApplyActivity withdraw = open(WithdrawApplyActivity.class);
        click(withdraw, R.id.rl_chose_bank_card);
        assertEquals(BindBankCardActivity.class.getName(), started(withdraw));
    }

    @Test
    public void collectionsListAndCancel() throws Exception {
        login();
        CollectionActivity collection = open(CollectionActivity.class);
        ListView list = ((PullToRefreshListView) collection.findViewById(R.id.listview)).getRefreshableView();
        // 进入时的加载和自动下拉刷新各换一次列表; 两次都回来后, 行里的对象才是列表里的
        int[] loads = {0};
        // Counts every change of the adapter's data.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        waitUntil(() -> loads[0] == 2);
        // The sample user has two favourites.
        assertEquals(2, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getAdapter().getView(0, null, list);
        // Cancelling the first favourite removes it from the list and on the server, where
        // totalRow drops to 1.
        row.findViewById(R.id.tv_abort).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(post("favorites/list", "pageNumber", "1", "status", "0", "pageSize", "10", "sort", "0")
                .contains("\"totalRow\":1"));
        click(collection, R.id.rb_finance);
        // The finance tab has no favourites, so the list empties and the empty view shows.
        waitUntil(() -> list.getAdapter().getCount() == 0
                && collection.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }
}

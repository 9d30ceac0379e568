/*
 * Robolectric tests drive MainActivity and the screens reached from its tabs against a local
 * StubServer, checking tab switching, summary counters, paged pull-to-refresh lists, detail
 * screens and what happens when the server stops. Helpers find fragments through nested child
 * managers, read row text by asking adapters for fresh views, and fake drags by laying a list out
 * at a fixed size before sending down, move and up events. settle waits on the shared OkHttp
 * dispatcher and then drains the main looper, so assertions after it see every answer delivered.
 * Tests that stop the server start it again on the same port, from the sample data or a generated
 * copy, and log in again.
 */
package com.eltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltavia.Frament.AccountCheckFrament;
import com.eltavia.Frament.FinancialFrament;
import com.eltavia.Frament.HousingFrament;
import com.eltavia.Frament.MessageFrament;
import com.eltavia.Frament.WeFrament;
import com.eltavia.HourModle.ChushouDetailActivity;
import com.eltavia.HourModle.ChusouFrament;
import com.eltavia.HourModle.YichushouDetailActivity;
import com.eltavia.HourModle.YichusouFrament;
import com.eltavia.Main.MainActivity;
import com.eltavia.Main.MessageModle.ClerkActiity;
import com.eltavia.Main.MessageModle.ZixunDetailActivity;
import com.eltavia.Main.MessageModle.ZixunDetailItemActivity;
import com.eltavia.account.LoginActivity;
import com.eltavia.accountcheck.BillDetailActivity;
import com.eltavia.accountcheck.fragment.AccountPaidListFrament;
import com.eltavia.accountcheck.fragment.AccountUnpayListFrament;
import com.eltavia.mine.BindBankCardActivity;
import com.eltavia.mine.RechargeActivity;
import com.eltavia.mine.ScoreActivity;
import com.eltavia.mine.ServiceInfoActivity;
import com.eltavia.mine.SettingActivity;
import com.eltavia.mine.WalletActivity;
import com.eltavia.mine.service.PersonalServiceActivity;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Dispatcher;
import stubserver.StubServer;

/** 主界面和它的五个标签页, 以及从那里打开的列表和详情 */
public class MainTest extends AppTest {

    /**
     * Runs every task queued on the main looper, so callbacks posted there by network answers,
     * receivers or fragment transactions have run before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The id must name a TextView or subclass; an id not in the tree gives a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts the search at the activity's own fragment manager.
     */
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        return fragment(main.getSupportFragmentManager(), cls);
    }

    /** 在这个 FragmentManager 里找, 也找各标签页自己的分页 */
    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> cls) {
        // Depth-first: a match at this level wins over anything in a child manager, the first
        // match in fragment order is returned, and null means none was found.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            // Fragments that are not added are not searched.
            F child = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** 点一个标签, 返回此时显示着的那个标签页 */
    private static Class<?> tab(MainActivity main, int id) {
        // Id 0 clicks nothing and only reports the tab showing now, as after startup or a
        // broadcast.
        if (id != 0) click(main, id);
        idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in tabcontent with a view on screen count; assertNull fails
            // the test if two tabs show at once.
            if (f.getId() == R.id.tabcontent && f.getView().isShown()) {
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /**
     * Every list fragment used here has its list under lv_message_fc, so one helper serves the
     * unpaid, paid, rent and sale lists.
     */
    private static PullToRefreshListView list(Fragment f) {
        return f.getView().findViewById(R.id.lv_message_fc);
    }

    private static int count(PullToRefreshListView p) {
        // A list with no adapter yet counts as zero rows, so waitUntil can poll before the first
        // answer arrives.
        ListAdapter a = p.getRefreshableView().getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** 第 pos 行里 id 这个视图的文字 */
    private static String row(PullToRefreshListView p, int pos, int id) {
        ListView lv = p.getRefreshableView();
        // Builds a new row view with no recycled view, so text can be read for a row even when it
        // is off screen.
        return text(lv.getAdapter().getView(pos, null, lv), id);
    }

    private static void clickRow(PullToRefreshListView p, int pos) {
        ListView lv = p.getRefreshableView();
        // The position is passed as the row id as well.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** 在列表上拖动 dy 像素 (正为下拉, 负为上拉); 先排好版, 让所有行都在屏内 */
    private static void drag(PullToRefreshListView p, int dy) {
        // Exact measure specs fix the size whatever the window is; the 20000 height is what keeps
        // all rows inside the list.
        p.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        p.layout(0, 0, 1000, 20000);
        long t = SystemClock.uptimeMillis();
        // All three events share one time; down is at y 1000 and move and up at 1000 + dy, so dy
        // -300 ends at y 700, a 300 pixel pull up.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? 1000 : 1000 + dy, 0));
        }
    }

    /**
     * Dispatcher of the OkHttpUtils client; its running and queued counts show when every request
     * the app sent has finished.
     */
    private static final Dispatcher HTTP = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();

    /** 等到发出的请求都回来了, 回答也都交给了页面 */
    private static void settle() throws Exception {
        // Order matters: requests finish first, then idle runs the callbacks they posted to the
        // main looper.
        waitUntil(() -> HTTP.runningCallsCount() + HTTP.queuedCallsCount() == 0);
        idle();
    }

    private static int port() {
        // The greedy pattern drops everything up to the last colon, so a base URL ending in :8123
        // gives 8123; anything after the port would make parseInt throw.
        return Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
    }

    /** 服务器在原来的端口上用 data 里的数据重新开始, 样例用户重新登录 */
    private static void restart(int port, File data) throws Exception {
        // Reassigns the shared server field, so later stop and codeFor calls reach the new
        // instance; callers stop the old server first so the port is free.
        server = StubServer.start(port, data);
        login();
    }

    /** 样例数据的表 table 再加 extra 条更早的第一条的副本, key 写成 name 0, name 1 ...; extra 为 0 时清空那张表 */
    private static File dataWith(String table, int extra, String key, String name) throws Exception {
        // Read from the working directory; the sample file is never changed, only a copy is
        // written into a fresh temp directory.
        JsonObject db = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data/sample.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray rows = db.getAsJsonArray(table);
        // The table must exist and hold at least one row, or get(0) throws.
        JsonObject first = rows.get(0).getAsJsonObject();
        // With extra 20, copies get ids 100 to 119, names "加推房 0" to "加推房 19" and createTime 1000
        // down to 981.
        for (int i = 0; i < extra; i++) {
            JsonObject row = first.deepCopy();
            row.addProperty("id", 100 + i);
            row.addProperty(key, name + i);
            row.addProperty("createTime", 1000 - i);
            rows.add(row);
        }
        // With extra 0 the loop adds nothing and the table is replaced by an empty array, so key
        // and name go unused.
        if (extra == 0) {
            db.add(table, new JsonArray());
        }
        // Returns the directory, as restart passes a data directory to StubServer.start just like
        // stubs/server/data.
        File dir = Files.createTempDirectory("data").toFile();
        Files.write(new File(dir, "sample.json").toPath(), db.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** 像 AppTest.login 那样注册并登录一个新用户 (什么数据都没有) */
    private static void loginNewUser(String phone) throws Exception {
        // The same double md5 of the shared password is sent to register and to login.
        String password = LoginActivity.md5(LoginActivity.md5(PASSWORD));
        // Asks for a code, registers with the code the server reports through codeFor, then logs
        // in.
        post("owner/getValCode", "phone", phone, "flag", "1");
        post("owner/register", "phone", phone, "code", server.codeFor(phone), "password", password);
        // Takes the "data" string field of the login answer; if the pattern fails, replaceAll
        // leaves the whole answer as the token.
        String token = post("owner/login", "phone", phone, "password", password)
                .replaceAll(".*\"data\":\"([^\"]*)\".*", "$1");
        // commit writes at once, so the token is in place before the next activity opens.
        app().getSharedPreferences("fileConfigure", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    // 7 (和 13): 标签切换, "对账" 广播, 按两次返回退出, 推送别名跟着 token
    @Test
    public void mainSwitchesTabsAndExitsOnSecondBack() throws Exception {
        // Cleared first so an alias left by an earlier test cannot satisfy the wait below.
        JPushInterface.alias = null;
        String token = login();
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> token.equals(JPushInterface.alias));
        // Id 0 reads the tab shown at startup without clicking.
        assertEquals(MessageFrament.class, tab(main, 0));
        assertEquals(AccountCheckFrament.class, tab(main, R.id.main_tab_fuwu));
        assertEquals(HousingFrament.class, tab(main, R.id.main_tab_fangyuan));
        assertEquals(FinancialFrament.class, tab(main, R.id.main_tab_jinron));
        // The placeholder text is the second child of the financial tab's root view, which must be
        // a ViewGroup.
        assertEquals("金融服务 敬请期待", ((TextView) ((android.view.ViewGroup) fragment(main, FinancialFrament.class).getView()).getChildAt(1)).getText().toString());
        assertEquals(WeFrament.class, tab(main, R.id.main_tab_we));
        assertEquals(MessageFrament.class, tab(main, R.id.main_tab_message));

        // tab with id 0 idles first, so the receiver for this broadcast has run before the shown
        // tab is read.
        main.sendBroadcast(new Intent("对账").putExtra("Name", "对账"));
        assertEquals(AccountCheckFrament.class, tab(main, 0));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_fuwu)).isChecked());

        // The same down event is sent twice; the first is consumed and shows the toast but leaves
        // the activity open, the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    // 8: 信息页的汇总, 轮播图, 各行打开的页面, 收款行转到对账页
    @Test
    public void messagesTabShowsSummaryAndOpensRows() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        // The income line is the sign that the summary answer has arrived; the other counters are
        // then read without waiting.
        waitUntil(() -> text(main, R.id.sy_mess).equals("您今日有5条收益信息"));
        assertEquals("5", text(main, R.id.sy_number));
        assertEquals("7", text(main, R.id.fw_number));
        assertEquals("您今日有7条服务信息", text(main, R.id.fw_mass));
        assertEquals("6", text(main, R.id.zx_number));
        assertEquals("您今日有6条资讯信息", text(main, R.id.zx_mass));
        assertEquals("11", text(main, R.id.ms_number));
        assertEquals("您今日有11条信息", text(main, R.id.ms_mess));
        // The expected time uses the same pattern and the JVM's default time zone, so it matches
        // whatever zone the run uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1736561460000L)), text(main, R.id.ms_time));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_guid)).getAdapter().getCount());

        click(main, R.id.rl_cherk_mes);
        assertEquals(ClerkActiity.class.getName(), started(main));
        click(main, R.id.new_zixun);
        assertEquals(ZixunDetailActivity.class.getName(), started(main));
        click(main, R.id.message_sevrice);
        assertEquals(ServiceInfoActivity.class.getName(), started(main));
        // This row switches the shown tab instead of starting an activity, so it is checked with
        // tab rather than started.
        click(main, R.id.rl_shoukuang);
        assertEquals(AccountCheckFrament.class, tab(main, 0));
    }

    // 规则: 计数为 0 时藏起角标写 "暂无信息", 到 99 照写, 超过 99 写 99+ 而那行文字保留全数
    @Test
    public void messageCountersHideZeroAndCapOver99() throws Exception {
        login();
        // The sample user has 7 service messages; 92 more make exactly 99, the largest count shown
        // in full.
        for (int i = 0; i < 92; i++) {
            post("service/create", "type", "0", "title", "t" + i, "content", "c");
        }
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> text(main, R.id.fw_mass).equals("您今日有99条服务信息"));
        assertEquals("99", text(main, R.id.fw_number));
        // One more makes 100: the badge reads "99+" and the line keeps the full 100.
        post("service/create", "type", "0", "title", "t", "content", "c");
        // A new MainActivity loads the counts again; the first one is not refreshed.
        MainActivity again = open(MainActivity.class);
        waitUntil(() -> text(again, R.id.fw_mass).equals("您今日有100条服务信息"));
        assertEquals("99+", text(again, R.id.fw_number));
        assertEquals(View.VISIBLE, again.findViewById(R.id.fw_number).getVisibility());

        // The new user has no income, service or general messages, but still gets the 6 news
        // items, so the news line marks the summary as loaded.
        loginNewUser("13700000001");
        MainActivity empty = open(MainActivity.class);
        waitUntil(() -> text(empty, R.id.zx_mass).equals("您今日有6条资讯信息"));
        for (int id : new int[]{R.id.sy_number, R.id.fw_number, R.id.ms_number, R.id.sy_time, R.id.fw_time, R.id.ms_time}) {
            assertEquals(View.GONE, empty.findViewById(id).getVisibility());
        }
        assertEquals("暂无信息", text(empty, R.id.sy_mess));
        assertEquals("暂无信息", text(empty, R.id.fw_mass));
        assertEquals("暂无信息", text(empty, R.id.ms_mess));
    }

    // 9: 小秘书消息 10 条一页, 上拉接上第二页, 下拉重新载入第一页
    @Test
    public void clerkMessagesPageByTen() throws Exception {
        login();
        ClerkActiity clerk = open(ClerkActiity.class);
        PullToRefreshListView p = clerk.findViewById(R.id.lv_message_cherk);
        // The sample user has 11 messages: page one holds 10, pull up adds page two with one row
        // for 11, and pull down reloads page one, leaving 10 again.
        waitUntil(() -> count(p) == 10);
        assertEquals("欢迎使用示例业主服务。", row(p, 0, R.id.tc_context));
        // Runs the failed refresh while rows are showing, and brings the server back before
        // paging.
        refreshFailsAndHeaderCloses(p);
        drag(p, -300);
        waitUntil(() -> count(p) == 11);
        assertEquals("您的房源阳光花园 3号楼1201已上架。", row(p, 10, R.id.tc_context));
        drag(p, 300);
        waitUntil(() -> count(p) == 10);

        // 没有消息的用户: 第一页是空的, 上拉也只说暂无数据
        loginNewUser("13700000002");
        emptyFirstPageThenPullUp(open(ClerkActiity.class).findViewById(R.id.lv_message_cherk));
    }

    /** 服务器停了时下拉: 提示连不上, "正在刷新" 收起; 然后服务器带着样例数据回来 */
    private static void refreshFailsAndHeaderCloses(PullToRefreshListView p) throws Exception {
        // Settles first so the stop cannot hit a load still in flight; the port is read before
        // stopping because port() uses the server field.
        settle();
        int port = port();
        server.stop();
        drag(p, 300);
        waitToast("网络连接失败！");
        // Child 0 of the pull-to-refresh view is the header checked here, read right after the
        // toast.
        assertEquals(View.GONE, p.getChildAt(0).getVisibility());
        // This directory holds the sample.json that dataWith also copies from.
        restart(port, new File("stubs/server/data"));
    }

    /** 第一页是空的: 提示暂无数据, 上拉也只这样提示 */
    private static void emptyFirstPageThenPullUp(PullToRefreshListView p) throws Exception {
        waitToast("暂无数据");
        // Toasts are cleared so the pull up must show a toast of its own.
        ShadowToast.reset();
        drag(p, -300);
        waitToast("暂无数据");
    }

    // 10: 资讯列表, 点一行打开文章
    @Test
    public void newsRowOpensArticle() throws Exception {
        login();
        ZixunDetailActivity news = open(ZixunDetailActivity.class);
        PullToRefreshListView p = news.findViewById(R.id.lv_message_zixun);
        // The sample data has 6 news items.
        waitUntil(() -> count(p) == 6);
        assertEquals("装修季注意事项", row(p, 0, R.id.tv_zixun_name));
        // 下拉没成功以后, 还显示着的行照样能点开
        refreshFailsAndHeaderCloses(p);
        clickRow(p, 1);
        // The intent the row click started is used to open the article screen.
        ZixunDetailItemActivity item = open(ZixunDetailItemActivity.class, next(news));
        waitUntil(() -> text(item, R.id.tv_title).equals("房产税政策解读"));
        assertEquals("房产税政策解读：示例资讯正文。", text(item, R.id.tv_content));

        // 没有资讯: 第一页是空的, 上拉也只说暂无数据
        int port = port();
        server.stop();
        // An empty news table; the key and name arguments go unused when extra is 0.
        restart(port, dataWith("news", 0, "title", ""));
        emptyFirstPageThenPullUp(open(ZixunDetailActivity.class).findViewById(R.id.lv_message_zixun));
    }

    // 11: 对账页的待收款和已收款 (点表头切换), 点一行看账单详情
    @Test
    public void billsTabListsUnpaidAndPaidAndOpensDetail() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.main_tab_fuwu);
        // The unpaid list lives in a child fragment of the bills tab, found through the recursive
        // search.
        PullToRefreshListView unpaid = list(fragment(main, AccountUnpayListFrament.class));
        waitUntil(() -> count(unpaid) == 5);
        assertEquals("2025年5月租金账单", row(unpaid, 0, R.id.tv_bill_name));
        assertEquals("未支付", row(unpaid, 0, R.id.tv_bill_status));

        View bills = fragment(main, AccountCheckFrament.class).getView();
        // chushou moves the pager to page 1, the paid list; chuzhu moves it back to page 0.
        bills.findViewById(R.id.chushou).performClick();
        idle();
        assertEquals(1, ((ViewPager) bills.findViewById(R.id.pager_check)).getCurrentItem());
        PullToRefreshListView paid = list(fragment(main, AccountPaidListFrament.class));
        // The sample user has 5 unpaid and 2 paid bills.
        waitUntil(() -> count(paid) == 2);
        assertEquals("已支付", row(paid, 1, R.id.tv_bill_status));
        bills.findViewById(R.id.chuzhu).performClick();
        assertEquals(0, ((ViewPager) bills.findViewById(R.id.pager_check)).getCurrentItem());

        clickRow(unpaid, 0);
        Intent bill = next(main);
        BillDetailActivity detail = open(BillDetailActivity.class, bill);
        waitUntil(() -> text(detail, R.id.tv_hour_name).equals("2025年5月租金账单"));
        // Amounts show as "¥ " plus the number as a double, so 10160 reads "10160.0".
        assertEquals("¥ 10160.0", text(detail, R.id.tv_total_price));
        assertEquals("¥ 35.0", text(detail, R.id.tv_water_price));
        assertEquals("未支付", text(detail, R.id.tv_status));
        // The same bill intent opens a second detail screen after the server stops.
        assertFailedLoadIsSentAgainThreeTimes(BillDetailActivity.class, bill);
    }

    /** 服务器停了: 详情每次失败有两条提示 (回调的和页面的), 再发三次就停 */
    private static void assertFailedLoadIsSentAgainThreeTimes(Class<? extends android.app.Activity> cls, Intent intent) throws Exception {
        // Settles first so loads already sent are done, and clears toasts so only this opening is
        // counted.
        settle();
        server.stop();
        ShadowToast.reset();
        open(cls, intent);
        settle();
        // 8 toasts are 4 attempts (the first load and three resends) with two toasts each; settle
        // waits for the resends too, since they use the same dispatcher.
        assertEquals(8, ShadowToast.shownToastCount());
        assertEquals("访问服务器失败", ShadowToast.getTextOfLatestToast());
    }

    // 12: 房源页的出租和出售列表, 详情的图片计数, 租户, 打电话给经纪人
    @Test
    public void housesTabListsAndOpensDetails() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.main_tab_fangyuan);
        // Both the rent and sale lists are child fragments of the houses tab, filled once the tab
        // is shown.
        PullToRefreshListView rent = list(fragment(main, ChusouFrament.class));
        PullToRefreshListView sale = list(fragment(main, YichusouFrament.class));
        waitUntil(() -> count(rent) == 2 && count(sale) == 2);
        assertEquals("已出租", row(rent, 1, R.id.btn_sale_status));
        assertEquals("翠湖苑 5号楼302", row(sale, 0, R.id.tv_house_name));

        clickRow(rent, 1);
        Intent rentHouse = next(main);
        ChushouDetailActivity rented = open(ChushouDetailActivity.class, rentHouse);
        waitUntil(() -> text(rented, R.id.tv_msname).equals("滨江大厦 A座806"));
        // "/3" is the image count; selecting page index 2 shows "3", the index plus one.
        assertEquals("/3", text(rented, R.id.endnum));
        ((ViewPager) rented.findViewById(R.id.vpge)).setCurrentItem(2);
        assertEquals("3", text(rented, R.id.stanum));
        assertEquals(View.VISIBLE, rented.findViewById(R.id.ll_renter).getVisibility());
        assertEquals("示例科技有限公司", text(rented, R.id.tv_renter_company_name));
        click(rented, R.id.iv_call_phone);
        // The call button starts a dial intent with the agent's number rather than placing the
        // call.
        Intent dial = next(rented);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000000", dial.getDataString());

        clickRow(sale, 0);
        Intent house = next(main);
        YichushouDetailActivity sold = open(YichushouDetailActivity.class, house);
        waitUntil(() -> text(sold, R.id.tv_msname).equals("翠湖苑 5号楼302"));
        assertEquals("出售中", text(sold, R.id.btn_sale_status));
        assertEquals("/2", text(sold, R.id.endnum));
        // The first check leaves the server stopped, so the second also runs with no server.
        assertFailedLoadIsSentAgainThreeTimes(YichushouDetailActivity.class, house);
        assertFailedLoadIsSentAgainThreeTimes(ChushouDetailActivity.class, rentHouse);
    }

    // 规则: 失败的一页下次再要, 没成功的下拉不丢掉已有的页; 到了最后一页, 上拉不再发请求
    @Test
    public void houseListRetriesFailedPageAndStopsAtLastPage() throws Exception {
        // 20 copies of the first house are added, giving the rent list 22 rows; the copy with the
        // smallest createTime, "加推房 19", ends up last.
        File data = dataWith("houses", 20, "name", "加推房 ");
        int port = port();
        server.stop();
        restart(port, data);
        MainActivity main = open(MainActivity.class);
        // Waits for the summary, settles and then stops, so the houses tab's first page request is
        // the one that fails.
        waitUntil(() -> text(main, R.id.sy_mess).length() > 0);
        settle();
        server.stop();
        tab(main, R.id.main_tab_fangyuan);
        waitToast("访问服务器出错，请稍后重试");
        PullToRefreshListView rent = list(fragment(main, ChusouFrament.class));
        // The failed first page leaves the list empty.
        assertEquals(0, count(rent));

        restart(port, data);
        // With the server back, pull up asks for page one again (10 rows) and then page two (20
        // rows).
        drag(rent, -300);
        waitUntil(() -> count(rent) == 10);
        drag(rent, -300);
        waitUntil(() -> count(rent) == 20);
        settle();
        server.stop();
        ShadowToast.reset();
        // A failed pull down shows the error but keeps the 20 rows already loaded.
        drag(rent, 300);
        waitToast("访问服务器出错，请稍后重试");
        restart(port, data);
        // The next pull up brings page three with only 2 rows, for 22, and that short page marks
        // the last one.
        drag(rent, -300);
        waitUntil(() -> count(rent) > 20);
        assertEquals(22, count(rent));
        assertEquals("加推房 19", row(rent, 21, R.id.tv_house_name));

        settle();
        // 服务器停了: 发出的每个请求都报错一次; 上拉不发, 下拉发
        server.stop();
        ShadowToast.reset();
        // After the last page, pull up sends nothing and pull down sends one request, so exactly
        // one error toast appears and the 22 rows stay.
        drag(rent, -300);
        drag(rent, 300);
        // Waits for the first toast, then settles so any later toast would be counted before
        // asserting exactly one.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(22, count(rent));
    }

    // 规则: 标签页换了新视图, 分页随它建在新视图里, 我的页也只登记一次; 主界面重建后每个标签页只有一个
    @Test
    public void tabsSurviveNewViewsAndRecreation() throws Exception {
        login();
        // Built through a controller so the activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tab(main, R.id.main_tab_fuwu);
        tab(main, R.id.main_tab_fangyuan);
        tab(main, R.id.main_tab_we);
        FragmentManager fm = main.getSupportFragmentManager();
        for (Class<? extends Fragment> cls : new Class[]{AccountCheckFrament.class, HousingFrament.class, WeFrament.class}) {
            Fragment f = fragment(main, cls);
            // Detach then attach makes each tab fragment build a new view; commitNow applies each
            // step at once.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
        }
        // findViewById also searches the views of child fragments, so each list must sit in the
        // new view.
        assertNotNull(fragment(main, HousingFrament.class).getView().findViewById(R.id.lv_message_fc));
        assertNotNull(fragment(main, AccountCheckFrament.class).getView().findViewById(R.id.lv_message_fc));

        controller.recreate();
        assertEquals(MessageFrament.class, tab(controller.get(), 0));
        int tabs = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            tabs += f.getId() == R.id.tabcontent ? 1 : 0;
        }
        // Four tabs were opened (messages at startup, bills, houses, me) and the financial tab
        // never was, so four tab fragments means each came back once.
        assertEquals(4, tabs);
        assertEquals(WeFrament.class, tab(controller.get(), R.id.main_tab_we));
    }

    // 规则: 离开主界面以后才到的回答 (未登录, 成功, 连不上) 都不再碰它的标签页
    @Test
    public void answersAfterLeavingMainAreDropped() throws Exception {
        // Runs first before login, then logged in with the server answering, then logged in with
        // the server stopped.
        openAndLeaveMainBeforeAnswers(false);
        login();
        openAndLeaveMainBeforeAnswers(false);
        openAndLeaveMainBeforeAnswers(true);
    }

    /** 一个没发完的请求先占住服务器, 主界面 (连同我的页) 开了又关, 然后服务器才回答, 或者停掉 */
    private static void openAndLeaveMainBeforeAnswers(boolean stopServer) throws Exception {
        // The headers announce a one-byte body that is not sent yet, so this request stays open.
        try (Socket stall = new Socket("127.0.0.1", port())) {
            OutputStream out = stall.getOutputStream();
            out.write("POST /fang/api/stall HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            click(controller.get(), R.id.main_tab_we);
            // The activity, with the me tab it opened, is fully torn down while its requests are
            // still pending.
            controller.pause().stop().destroy();
            if (stopServer) {
                server.stop();
            } else {
                // Sending the one body byte completes the stalled request so the server goes on.
                out.write('x');
                out.flush();
            }
            // Settling lets the late answers or failures reach their callbacks within this test,
            // after the screens are gone.
            settle();
        }
    }

    // 14: 我的页: 用户名, 各行打开的页面, 分享, 退出后的登录按钮
    @Test
    public void meTabShowsNameAndOpensRows() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        tab(main, R.id.main_tab_we);
        waitUntil(() -> text(main, R.id.mine_user_name).equals("张三"));
        // rows and screens pair up by index, so both arrays must keep the same length and order.
        int[] rows = {R.id.ll_wallet, R.id.ll_bank_card, R.id.ll_score, R.id.ll_recharge,
                R.id.ll_mine_service, R.id.ll_mine_person_service, R.id.ll_setting};
        Class<?>[] screens = {WalletActivity.class, BindBankCardActivity.class, ScoreActivity.class, RechargeActivity.class,
                ServiceInfoActivity.class, PersonalServiceActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), started(main));
        }
        click(main, R.id.ll_share_to_another);
        // Sharing starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());

        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // Logging out from a separately opened settings screen changes the login button on the
        // main screen that is already open.
        click(open(SettingActivity.class), R.id.tv_check_out);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        click(main, R.id.tv_login);
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}

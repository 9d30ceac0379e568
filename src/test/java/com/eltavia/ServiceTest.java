/*
 * Drives the service screens against the stub server: the record list with its in-progress and
 * done tabs, paging by pulling up and refreshing by pulling down, and each record type's detail
 * screen. It also covers the guide pages, the forms they open and photo picking. Records are
 * created and read back over HTTP with post. The helpers build list rows, tap them and return the
 * Intent the tap started, which the test then opens. The Media provider answers the picker's
 * MediaStore queries with three PNG files.
 */
package com.eltavia;

import static com.eltavia.ProfileTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavia.mine.ServiceInfoActivity;
import com.eltavia.mine.entity.ServiceListBean;
import com.eltavia.mine.service.AdviceActivity;
import com.eltavia.mine.service.AdviceDetailActivity;
import com.eltavia.mine.service.AdviceTypeActivity;
import com.eltavia.mine.service.CompanyApplyActivity;
import com.eltavia.mine.service.CompanyApplyDetailActivity;
import com.eltavia.mine.service.DecorationActivity;
import com.eltavia.mine.service.DecorationDetailActivity;
import com.eltavia.mine.service.FinanceAccountActivity;
import com.eltavia.mine.service.FinanceAccountDetailActivity;
import com.eltavia.mine.service.FixApplyActivity;
import com.eltavia.mine.service.FixApplyDetailActivity;
import com.eltavia.mine.service.ITServiceActivity;
import com.eltavia.mine.service.ITServiceDetailActivity;
import com.eltavia.mine.service.PersonalServiceActivity;
import com.eltavia.widget.photopicker.PhotoPickerActivity;
import com.eltavia.widget.photopicker.PhotoPreviewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import okhttp3.Dispatcher;
import stubserver.StubServer;

/** 服务动态, 服务指南和表单, 选图 */
public class ServiceTest extends AppTest {

    private static ListView list(Activity activity) {
        // The pull-to-refresh widget wraps the real ListView; rows and counts live on the inner
        // one.
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    /** 点列表的第 i 行, 返回打开的页面 */
    private static Intent tapRow(Activity activity, int i) {
        ListView list = list(activity);
        // Builds row i with no view to recycle and clicks it with position and id both i, as a tap
        // on that row would.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return next(activity);
    }

    private static String row(ListView list, int i, int id) {
        // Reads a field from a newly built row, so it works even for rows scrolled out of view.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** 多选框画成勾上的样子 (rad_checbox_selected 的图) */
    private static boolean ticked(Activity activity, int id) {
        // getCurrent gives the drawable the button shows for its present state. Comparing its
        // bitmap pixel by pixel with rad_checbox_selected tests what is drawn, not just the
        // checked flag.
        Drawable shown = ((CheckBox) activity.findViewById(id)).getButtonDrawable().getCurrent();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap()
                .sameAs(((BitmapDrawable) app().getDrawable(R.mipmap.rad_checbox_selected)).getBitmap());
    }

    /** 服务器上进行中的该类型的最新记录 */
    private static JsonObject newest(int type) throws Exception {
        // status 0 lists the records in progress, and the first match is taken as the newest, so
        // the list is read as newest first. When no record of the type is there, this returns null
        // and the caller's get call fails.
        for (JsonElement e : JsonParser.parseString(post("service/list", "status", "0")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void recordsByTabPagedAndPictureOpensPreview() throws Exception {
        login();
        // With the three in-progress sample records this makes 12, more than one page of 10.
        for (int i = 0; i < 9; i++) {
            post("service/create", "type", "2", "content", "装修" + i);
        }
        ServiceInfoActivity info = open(ServiceInfoActivity.class);
        PullToRefreshListView pull = info.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // The first page shows 10 rows; pulling up loads the last 2.
        waitUntil(() -> list.getCount() == 10);
        pullUp(pull);
        waitUntil(() -> list.getCount() == 12);
        // The nine new records come first, so rows 9 to 11 are the sample ones, with the repair
        // record at 9 and the IT service at 11.
        assertEquals("报修", row(list, 9, R.id.tv_title));
        assertEquals("信息技术服务", row(list, 11, R.id.tv_title));

        FixApplyDetailActivity fix = open(FixApplyDetailActivity.class, tapRow(info, 9));
        assertEquals("厨房水管漏水", text(fix, R.id.tv_title));
        GridView grid = fix.findViewById(R.id.gridView);
        // The repair record has two pictures; tapping the second opens the preview at 2/2, a
        // one-based position over the count.
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        PhotoPreviewActivity preview = open(PhotoPreviewActivity.class, next(fix));
        assertEquals("2/2", text(preview, R.id.middle_view));

        // The done tab lists the four finished sample records, a complaint first.
        click(info, R.id.rb_done);
        waitUntil(() -> list.getCount() == 4);
        assertEquals("投诉建议", row(list, 0, R.id.tv_title));
        assertEquals("您的投诉建议已提交", row(list, 0, R.id.tv_tip));
    }

    /** 滚到底, 向上拖 */
    private static void pullUp(PullToRefreshListView pull) throws Exception {
        ListView list = pull.getRefreshableView();
        // setSelection takes effect only after layout, so the drag waits until the last row is
        // really visible and starts with the list at its end.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // From y 200 to 100 is a 100-pixel upward drag.
        drag(pull, 200, 100);
    }

    /** 滚到顶, 向下拖 */
    private static void pullDown(PullToRefreshListView pull) throws Exception {
        pull.getRefreshableView().setSelection(0);
        waitUntil(() -> pull.getRefreshableView().getFirstVisiblePosition() == 0);
        // A 100-pixel downward drag from y 100 to 200, with the list at its top.
        drag(pull, 100, 200);
    }

    private static void drag(PullToRefreshListView pull, int fromY, int toY) {
        // Down, move and up share one timestamp and one x, so only the vertical distance differs
        // between them.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    // 上拉失败的那一页, 下次上拉再要; 下拉失败后, 上拉接着已显示的页往下要
    @Test
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        login();
        ServiceInfoActivity info = open(ServiceInfoActivity.class);
        PullToRefreshListView pull = info.findViewById(R.id.listview);
        Dispatcher http = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        // Advances the main looper's clock one second so delayed work queued at start runs. Then
        // it waits for the three sample rows and for no running HTTP call, so no late answer
        // changes the list during the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> pull.getRefreshableView().getCount() == 3 && http.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The app keeps the old address, so the port (the text after the last colon of the base
        // URL) is reused when the server comes back.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server.stop();
        pullUp(pull);
        // The request for page 2 failed with the server down.
        waitToast("访问服务器出错，请稍后重试");

        restartWithTwelveRecords(port);
        pullUp(pull);
        // The 3 shown rows plus the 2 rows of page 2 of the 12 records give 5. Had the failure
        // moved on to page 3, nothing would be added and 3 would remain.
        waitUntil(() -> pull.getRefreshableView().getCount() == 5);

        pullDown(pull);
        // The refresh reloads page 1 as 10 rows, and the next pull-up adds page 2 for 12.
        waitUntil(() -> pull.getRefreshableView().getCount() == 10);
        pullUp(pull);
        waitUntil(() -> pull.getRefreshableView().getCount() == 12);
        server.stop();
        // Clears the earlier toast so waitToast sees the one from this failure.
        ShadowToast.reset();
        pullDown(pull);
        waitToast("访问服务器出错，请稍后重试");
        restartWithTwelveRecords(port);
        pullUp(pull);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advances time, waits until no call is running or queued and delivers pending callbacks,
        // so the count is read after the pull-up's answer. With two pages shown, the pull-up asks
        // for page 3, which is empty, keeping 12; asking for page 2 again would add rows.
        waitUntil(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, pull.getRefreshableView().getCount());
    }

    /** 服务器在原端口上带着样例数据回来, 样例用户登录后再添 9 条处理中的记录 (共 12 条, 两页) */
    private static void restartWithTwelveRecords(int port) throws Exception {
        // Replaces the shared server field so later stop and codeFor calls reach the new instance.
        // The new server starts from the sample data, so the user logs in again before records are
        // created.
        server = StubServer.start(port, new File("stubs/server/data"));
        login();
        for (int i = 0; i < 9; i++) {
            post("service/create", "type", "2", "content", "装修" + i);
        }
    }

    @Test
    public void eachTypeOpensItsDetailScreen() throws Exception {
        login();
        ServiceInfoActivity info = open(ServiceInfoActivity.class);
        waitUntil(() -> list(info).getCount() == 3);
        // In-progress sample rows in list order are repair, decoration and IT service; the done
        // tab holds complaint, finance, company application and a repair.
        Class<?>[] doing = {FixApplyDetailActivity.class, DecorationDetailActivity.class, ITServiceDetailActivity.class};
        for (int i = 0; i < doing.length; i++) {
            assertEquals(doing[i].getName(), tapRow(info, i).getComponent().getClassName());
        }
        click(info, R.id.rb_done);
        waitUntil(() -> list(info).getCount() == 4);
        Class<?>[] done = {AdviceDetailActivity.class, FinanceAccountDetailActivity.class,
                CompanyApplyDetailActivity.class, FixApplyDetailActivity.class};
        for (int i = 0; i < done.length; i++) {
            assertEquals(done[i].getName(), tapRow(info, i).getComponent().getClassName());
        }
        // 详情只显示选过的服务, 都画成勾上的
        FinanceAccountDetailActivity finance = open(FinanceAccountDetailActivity.class, tapRow(info, 1));
        // Both the selected flag and the drawn tick are checked; a service not chosen is hidden
        // with INVISIBLE, so it keeps its place in the layout.
        assertTrue(finance.findViewById(R.id.cb_old).isSelected() && ticked(finance, R.id.cb_old));
        assertEquals(View.INVISIBLE, finance.findViewById(R.id.cb_outsource).getVisibility());
        CompanyApplyDetailActivity company = open(CompanyApplyDetailActivity.class, tapRow(info, 2));
        assertTrue(ticked(company, R.id.cb_agent));
        // 投诉建议的详情只用所带记录的 id, 其余从 service/get 重新取
        ServiceListBean.ServiceBean onlyId = new ServiceListBean.ServiceBean();
        // Only id is set, so the title, type and single picture shown below must come from the
        // server's record 2.
        onlyId.id = 2;
        AdviceDetailActivity advice = open(AdviceDetailActivity.class,
                new Intent(app(), AdviceDetailActivity.class).putExtra("ServiceBean", onlyId));
        // Waits on the type text because it appears only once the service/get answer arrives.
        waitUntil(() -> text(advice, R.id.tv_type).equals("物业服务"));
        assertEquals("夜间施工噪音", text(advice, R.id.tv_title));
        assertEquals(1, ((GridView) advice.findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void guidePagesOpenTheirForms() throws Exception {
        PersonalServiceActivity guide = open(PersonalServiceActivity.class);
        ViewPager pager = guide.findViewById(R.id.guidePages);
        Button button = guide.findViewById(R.id.btn_click);
        // There are seven pages, but only the first six have forms; the seventh disables the
        // button.
        assertEquals(7, pager.getAdapter().getCount());
        Class<?>[] forms = {FixApplyActivity.class, AdviceActivity.class, DecorationActivity.class,
                FinanceAccountActivity.class, ITServiceActivity.class, CompanyApplyActivity.class};
        for (int i = 0; i < forms.length; i++) {
            pager.setCurrentItem(i);
            // Page 0's button reads 我要报修, page 1's reads 我要投诉, and pages 2 to 5 read 服务介绍.
            assertEquals(i == 0 ? "我要报修" : i == 1 ? "我要投诉" : "服务介绍", button.getText().toString());
            button.performClick();
            assertEquals(forms[i].getName(), started(guide));
        }
        pager.setCurrentItem(6);
        assertEquals("敬请期待", button.getText().toString());
        assertFalse(button.isEnabled());
        pager.setCurrentItem(0);
        // Going back to page 0 shows that the disabled state from page 6 is undone.
        assertTrue(button.isEnabled());
    }

    @Test
    public void formsRefuseEmptyInputAndPostTheirType() throws Exception {
        login();
        DecorationActivity decoration = open(DecorationActivity.class);
        // An empty submit is refused with a toast, and the form stays open.
        click(decoration, R.id.tv_confirm);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(decoration, R.id.tv_content, "翻新卧室");
        click(decoration, R.id.tv_confirm);
        waitUntil(decoration::isFinishing);
        // Decoration records are stored as type 2, finance as 3, repair as 0 and complaint as 1,
        // as newest is called across these tests.
        assertEquals("翻新卧室", newest(2).get("content").getAsString());

        FinanceAccountActivity finance = open(FinanceAccountActivity.class);
        click(finance, R.id.tv_confirm);
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        // Clicking toggles the drawn tick; the chosen services are sent as content joined with ";"
        // in the order shown.
        assertFalse(ticked(finance, R.id.cb_agent));
        click(finance, R.id.cb_agent);
        assertTrue(ticked(finance, R.id.cb_agent));
        click(finance, R.id.cb_out_go);
        click(finance, R.id.tv_confirm);
        waitUntil(finance::isFinishing);
        assertEquals("代记账;离岸外包", newest(3).get("content").getAsString());
    }

    /** 手机图库: MediaStore 的 DATA 列; 扫描 (相机要写的) 文件时交回它自己的 Uri */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is created; query reads it on every call.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores uri, projection, selection and sort: every query gets one DATA column with a
            // row per path, in the order of paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Hands back the file Uri of the path passed as arg, whatever the method name.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing, so every query shows the same paths.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 在表单里点添加图片, 在选图页选第一和第三张, 完成 */
    private static void pickTwo(Activity form) {
        click(form, R.id.tv_add_pic);
        // The same picker Intent is passed to receiveResult below, so the form can match the
        // result to its request.
        Intent pick = next(form);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        GridView grid = picker.findViewById(R.id.gv_photo);
        // Three files come from Media; picking the first and the third shows 2 picked out of at
        // most 9.
        assertEquals(3, grid.getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("完成(2/9)", text(picker, R.id.right_view));
        click(picker, R.id.right_view);
        // Robolectric does not pass a result between separately built activities, so the picker's
        // result code and data are handed to the form here.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, ((GridView) form.findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void pickedPhotosAreSentWithFixAndAdviceForms() throws Exception {
        login();
        Media.paths = new String[]{png("a.png").getPath(), png("b.png").getPath(), png("c.png").getPath()};
        // Registering under the authority media, the MediaStore authority, routes the picker's
        // MediaStore queries to Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        FixApplyActivity fix = open(FixApplyActivity.class);
        type(fix, R.id.et_title, "门锁坏了");
        type(fix, R.id.tv_content, "大门门锁打不开");
        pickTwo(fix);
        click(fix, R.id.tv_confirm);
        waitUntil(fix::isFinishing);

        AdviceActivity advice = open(AdviceActivity.class);
        click(advice, R.id.tv_type);
        AdviceTypeActivity types = open(AdviceTypeActivity.class, next(advice));
        ListView typeList = list(types);
        // Row 1's select area sets 环境卫生 on the form and closes the type list.
        typeList.getAdapter().getView(1, null, typeList).findViewById(R.id.rl_select).performClick();
        assertTrue(types.isFinishing());
        assertEquals("环境卫生", text(advice, R.id.tv_type));
        type(advice, R.id.et_title, "垃圾未清运");
        type(advice, R.id.tv_content, "楼道垃圾两天没人清运");
        pickTwo(advice);
        click(advice, R.id.tv_confirm);
        waitUntil(advice::isFinishing);

        JsonObject fixed = newest(0), advised = newest(1);
        assertEquals("门锁坏了", fixed.get("title").getAsString());
        assertEquals("环境卫生", advised.get("questtionType").getAsString());
        // Pictures come back as uploads/1 to 4 in sending order: the repair form's two are 1 and
        // 2, the complaint's 3 and 4; questtionType is the server's field name as spelled.
        assertEquals("uploads/1.png,uploads/2.png", fixed.get("pics").getAsString());
        assertEquals("uploads/3.png,uploads/4.png", advised.get("pics").getAsString());
    }
}

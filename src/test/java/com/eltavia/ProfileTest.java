/*
 * Robolectric tests for the profile editor, the city picker and the two-step real-name check,
 * reading results back from the server's owner record through post("owner/get"). Helpers find
 * views by their text across a view tree, write small real PNG files into the app cache, and
 * return them as album or camera results through the shadow activity, so each screen's result
 * handling runs on real files. The city test reads the local city table directly and listens for
 * the picked city on the default EventBus.
 */
package com.eltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltavia.Utils.DBHelper;
import com.eltavia.base.bean.EventCityStr;
import com.eltavia.mine.IdentStepOneActivity;
import com.eltavia.mine.IdentStepTwoActivity;
import com.eltavia.mine.UserInfoActivity;
import com.eltavia.widget.citypicker.CityAdapter;
import com.eltavia.widget.citypicker.CityPickerActivity;
import com.jumpbox.jumpboxlibrary.activity.ClipActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** 个人信息, 城市选择, 实名认证 */
public class ProfileTest extends AppTest {

    /** 树里显示 text 的那个 view */
    static View find(View root, String text) {
        // Depth-first: the root itself is checked before its children, children go in index order,
        // the first match wins, and null means no view shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The loop condition checks the type on every pass, so a view that is not a ViewGroup ends
        // the search there.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** 点最新弹出的对话框里的这一项 */
    private static void tapDialog(String text) {
        // If no view in the latest dialog shows the text, find returns null and performClick
        // throws a NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** 应用缓存里的一张真的小 PNG */
    static File png(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        // A 60 by 40 bitmap filled red and written as PNG; a second call with the same name
        // overwrites the file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** 点 view, 在底部选项里选“从相册选择”, 把 file 作为相册的结果交回 */
    private static void pickFromAlbum(Activity activity, int id, File file) {
        click(activity, id);
        tapDialog("从相册选择");
        Intent album = next(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The result carries a file Uri for the picture, delivered as the answer to the album
        // intent.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static UserInfoActivity openLoaded() throws Exception {
        UserInfoActivity info = open(UserInfoActivity.class);
        // Waiting for the loaded nickname keeps a late load from overwriting edits made next.
        waitUntil(() -> text(info, R.id.tv_nickname).equals("张三"));
        return info;
    }

    @Test
    public void profileLoadsEditsAndSaves() throws Exception {
        login();
        UserInfoActivity info = openLoaded();
        assertEquals("男", text(info, R.id.show_sex));
        assertEquals("上海", text(info, R.id.show_place));
        assertEquals("未上传", text(info, R.id.show_name));
        type(info, R.id.tv_nickname, "王五");
        click(info, R.id.ll_sex);
        tapDialog("女");
        assertEquals("女", text(info, R.id.show_sex));
        click(info, R.id.ll_place);
        assertEquals(CityPickerActivity.class.getName(), started(info));
        // Posts the pick on the default EventBus in place of going through the picker, whose start
        // was checked just above.
        EventCityStr city = new EventCityStr();
        city.str = "杭州";
        EventBus.getDefault().post(city);
        assertEquals("杭州", text(info, R.id.show_place));
        click(info, R.id.right_view);
        waitUntil(() -> post("owner/get").contains("\"userName\":\"王五\""));
        // Picking 女 is saved as sex 0.
        assertTrue(post("owner/get").matches(".*\"sex\":0,.*\"area\":\"杭州\".*"));
        // Saving leaves the screen open.
        assertFalse(info.isFinishing());
    }

    @Test
    public void backWithUnsavedEditsAsks() throws Exception {
        login();
        UserInfoActivity info = openLoaded();
        type(info, R.id.tv_nickname, "王五");
        click(info, R.id.left_image);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您修改了用户信息，是否保存？"));
        // Cancel throws the edit away and closes; the server still has 张三.
        tapDialog("取消");
        assertTrue(info.isFinishing());
        assertTrue(post("owner/get").contains("\"userName\":\"张三\""));

        UserInfoActivity again = openLoaded();
        type(again, R.id.tv_nickname, "赵六");
        click(again, R.id.left_image);
        // Confirm saves the edit, and this time the screen stays open.
        tapDialog("确定");
        waitUntil(() -> post("owner/get").contains("\"userName\":\"赵六\""));
        assertFalse(again.isFinishing());
    }

    /** 有相机权限时点 view, 选“拍照”; 相机把照片写进所给的文件 (它的文件夹第一次用时也得在), 交回 */
    private static void takePhoto(Activity activity, int id) throws Exception {
        // The permission is granted first, so choosing the camera does not stop at a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Creates the ServiceTest.Media provider under the authority "media".
        Robolectric.buildContentProvider(ServiceTest.Media.class).create("media");
        click(activity, id);
        tapDialog("拍照");
        Intent camera = next(activity);
        // Writes the picture to the path of the EXTRA_OUTPUT Uri; the result data is null because
        // the photo is already in that file.
        Files.copy(png("shot.png").toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void avatarFromAlbumIsClippedAndUploaded() throws Exception {
        login();
        UserInfoActivity info = openLoaded();
        takePhoto(info, R.id.ll_minehead);
        // The camera result starts another screen whose path extra names a file that now exists.
        assertTrue(new File(next(info).getStringExtra("path")).isFile());
        // 换头像不丢掉还没保存的昵称
        type(info, R.id.tv_nickname, "王五");
        File picture = png("album.png");
        pickFromAlbum(info, R.id.ll_minehead, picture);
        Intent clip = next(info);
        assertEquals(ClipActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(picture.getPath(), clip.getStringExtra("path"));
        ClipActivity clipper = open(ClipActivity.class, clip);
        find(clipper.getWindow().getDecorView(), "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        // The clip result is handed back as the answer to the clip intent; the upload and the
        // saved avatar preference are then both awaited.
        shadowOf(info).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        waitUntil(() -> post("owner/get").contains("\"headPhoto\":\"uploads/"));
        waitUntil(() -> app().getSharedPreferences("fileConfigure", 0).getString("avatar", "").contains("/uploads/"));
        assertEquals("王五", text(info, R.id.tv_nickname));
    }

    public static class Picked {
        String city;

        @Subscribe
        public void onEvent(EventCityStr event) {
            city = event.str;
        }
    }

    private static int cities() {
        // Counts rows in the city table of the DBHelper database; the cursor is closed before
        // returning.
        Cursor c = DBHelper.getInstance(app()).getReadableDatabase().rawQuery("select count(*) from city", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void cityPickerListsByPinyinJumpsByLetterAndSendsThePick() throws Exception {
        // The table starts empty and the picker fills it with 12 cities, so the count is polled.
        assertEquals(0, cities());
        CityPickerActivity picker = open(CityPickerActivity.class);
        waitUntil(() -> cities() == 12);
        assertEquals(12, ((ListView) picker.findViewById(R.id.id_lv_citys)).getCount());
        ContentValues row = new ContentValues();
        // 重庆 with pinyin chongqing goes straight into the table, so the second picker lists 13
        // cities from the database.
        row.put("id", 99);
        row.put("name", "重庆");
        row.put("pinyin", "chongqing");
        DBHelper.getInstance(app()).getWritableDatabase().insert("city", null, row);

        CityPickerActivity again = open(CityPickerActivity.class);
        ListView list = again.findViewById(R.id.id_lv_citys);
        CityAdapter adapter = (CityAdapter) list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i).getName());
        }
        // 重庆 (chongqing) lands between 成都 and 大连, showing the list is ordered by the pinyin
        // column.
        assertEquals("北京成都重庆大连广州杭州南京青岛上海深圳天津武汉西安", names.toString());
        // Rows 8 and 9 are 上海 and 深圳: the first S row shows the letter header and the next one
        // hides it.
        View shanghai = adapter.getView(8, null, list), shenzhen = adapter.getView(9, null, list);
        assertEquals("S", ((TextView) shanghai.findViewById(R.id.tv_city_letter)).getText().toString());
        assertEquals(View.GONE, shenzhen.findViewById(R.id.tv_city_letter).getVisibility());

        View bar = again.findViewById(R.id.id_ls_sidebar);
        // 7.5 of 26 slots down is the middle of slot 7, counting from 0, which is H; the list then
        // jumps to 杭州, at position 5 after 北京, 成都, 重庆, 大连 and 广州.
        float y = bar.getHeight() * 7.5f / 26;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("H", text(again, R.id.id_tv_mask));
        waitUntil(() -> list.getFirstVisiblePosition() == 5);
        // Moving to y 1 points at the first slot, where no city here starts, so the list is
        // expected to stay at position 5 and lifting hides the letter mask.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 1, 0));
        assertEquals(View.GONE, again.findViewById(R.id.id_tv_mask).getVisibility());
        waitUntil(() -> list.getFirstVisiblePosition() == 5);

        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        // Child 0 is the first row on screen, 杭州; the subscriber is registered only around the
        // click, so the event is expected during performClick.
        list.getChildAt(0).performClick();
        EventBus.getDefault().unregister(picked);
        assertEquals("杭州", picked.city);
        assertTrue(again.isFinishing());
    }

    @Test
    public void realNameIsCheckedSentAndCardPhotosUploaded() throws Exception {
        login();
        IdentStepOneActivity one = open(IdentStepOneActivity.class);
        waitUntil(() -> one.findViewById(R.id.et_card).isFocused());
        type(one, R.id.et_name, "王小明");
        // This number differs from the accepted one only in its last character; it is refused on
        // the device, so no name reaches the server.
        type(one, R.id.et_card, "110105194912310021");
        click(one, R.id.right_view);
        assertEquals("身份证格式不正确～", ShadowToast.getTextOfLatestToast());
        assertFalse(post("owner/get").contains("trueName"));
        type(one, R.id.et_card, "11010519491231002X");
        click(one, R.id.right_view);
        // The next screen starts only after the name and number are saved on the server.
        waitUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        assertTrue(post("owner/get").matches(".*\"trueName\":\"王小明\",\"idcardNum\":\"11010519491231002X\".*"));

        IdentStepTwoActivity two = open(IdentStepTwoActivity.class, next(one));
        // The name is shown with its first character replaced by *.
        assertEquals("*小明", text(two, R.id.tv_name));
        pickFromAlbum(two, R.id.iv_ic_card, png("front.png"));
        pickFromAlbum(two, R.id.iv_ic_card_oppo, png("back.png"));
        // The front picture is picked again, this time by camera, before submitting; the record
        // ends with both card uploads and certification 1.
        takePhoto(two, R.id.iv_ic_card);
        click(two, R.id.right_view);
        waitUntil(two::isFinishing);
        assertTrue(post("owner/get").matches(".*\"certification\":1,.*\"idcardFront\":\"uploads/1.png\",\"idcardBack\":\"uploads/2.png\".*"));
    }
}

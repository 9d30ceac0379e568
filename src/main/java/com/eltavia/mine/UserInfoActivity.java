/*
 * Shows and edits the signed-in user's profile (nickname, sex, area and avatar) along with a
 * certification status line. On create it registers with EventBus and posts a token-headed
 * request; the parsed UserInfoBean fills the form through setView. City, name and refresh events
 * then update fields from other screens. An avatar change goes from camera or gallery to
 * ClipActivity, then to submit, which uploads the clipped file as headPhoto. Save, or confirming
 * the leave dialog, runs submitInfo, which sends only the fields that differ from userInfoBean.
 * isChanged is shared by both uploads and the back check, and each success posts a refresh event
 * that reloads the data.
 */
package com.eltavia.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.LogUtil;
import com.eltavia.Utils.ResourcesUtil;
import com.eltavia.Utils.SpUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.base.bean.EventCityStr;
import com.eltavia.mine.entity.EventName;
import com.eltavia.mine.entity.EventUserInfoRefresh;
import com.eltavia.mine.entity.UserInfoBean;
import com.eltavia.widget.MySelfSheetDialog;
import com.eltavia.widget.citypicker.CityPickerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jumpbox.jumpboxlibrary.activity.ClipActivity;
import com.jumpbox.jumpboxlibrary.bitmap.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.lang.reflect.Type;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseAtivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on: PHOTOZOOM for the gallery pick, PHOTOTAKE
     * for the camera and IMAGE_COMPLETE for the clip screen's result.
     */
    public static final int PHOTOZOOM = 0;
    public static final int PHOTOTAKE = 1;
    public static final int IMAGE_COMPLETE = 2;
    public static final int CROPREQCODE = 3;
    private TextView title;
    private ImageView leftView;
    private TextView rightText;
    private TextView show_place;
    private TextView show_sex;
    private TextView show_name;
    private ImageView iv_logo;
    private EditText tv_nickname;
    /**
     * 用来保存相机拍照进的图片名称
     */
    private String photoSaveName;
    /**
     * 用来保存图片的路径
     */
    private String photoSavePath = Environment.getExternalStorageDirectory() + "/ds_br/";

    /**
     * Profile as last loaded from the server, and the baseline that every change check compares
     * against; null until loadUserInfoData succeeds, and while null the checks find no changed
     * field and submitInfo adds no fields.
     */
    private UserInfoBean userInfoBean;
    /**
     * Local path of the clipped avatar returned by ClipActivity; empty until a clip completes, in
     * which case submit returns at once and submitInfo leaves the avatar alone.
     */
    private String temppath = "";
    /**
     * Set by submitInfo and checkIsChanged when a form field differs from userInfoBean, and
     * cleared only by either upload's success; once true it stays true until then, so a later back
     * press still shows the save dialog.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The camera may outlive this activity; its photo name comes back with the saved state.
        if (savedInstanceState != null) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
        // Registered before the first load so events posted from the picker and other screens
        // reach the onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("个人信息");

        rightText = (TextView) findViewById(R.id.right_view);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(this);

        // onClick has no case for ll_nickname, so a tap on that row does nothing; the nickname is
        // typed straight into tv_nickname.
        findViewById(R.id.ll_minehead).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_place).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);

        show_place = ((TextView) findViewById(R.id.show_place));
        show_sex = ((TextView) findViewById(R.id.show_sex));
        show_name = ((TextView) findViewById(R.id.show_name));
        iv_logo = ((ImageView) findViewById(R.id.iv_logo));
        tv_nickname = ((EditText) findViewById(R.id.tv_nickname));
        // Only starts the request; the fields stay empty until setView runs from its success
        // callback.
        loadUserInfoData();
    }


    @Override
    public void onClick(View v) {
        // One intent serves the two cases that start a screen; the other cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_name:
                // Started without a request code, so onActivityResult never sees this screen's
                // return.
                intent.setClass(this, IdentStepOneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_minehead:
                reqAvatar();
                break;
            case R.id.ll_sex:
                reqSex();
                break;
            case R.id.ll_place:
                // Started without a request code; show_place is written only by
                // onEventMainThread(EventCityStr).
                intent.setClass(this, CityPickerActivity.class);
                startActivity(intent);
                break;
            case R.id.left_image:
                // The back arrow finishes only after the form has been compared with userInfoBean;
                // see checkIsChanged.
                checkIsChanged();
                break;
            case R.id.right_view:
                // Save sends the changed fields right away, without the confirm dialog.
                submitInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Only the shown text changes here; the choice reaches the server when submitInfo maps "女" to
     * 0 and anything else to 1.
     */
    private void reqSex() {
        new MySelfSheetDialog(this).builder()
                .addSheetItem("男", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                show_sex.setText("男");
                            }
                        })
                .addSheetItem("女", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                show_sex.setText("女");
                            }
                        }).show();
    }

    /**
     * Both choices end in onActivityResult, which sends the image through ClipActivity before it
     * is uploaded.
     */
    private void reqAvatar() {
        new MySelfSheetDialog(this).builder()
                // 拍照
                .addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                if (ContextCompat.checkSelfPermission(UserInfoActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    // When the camera permission is missing, this tap only makes
                                    // the permission request and does not open the camera.
                                    ActivityCompat.requestPermissions(UserInfoActivity.this,
                                            new String[]{Manifest.permission.CAMERA}, 0);
                                } else {
                                    Intent openCameraIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Named by the current time in milliseconds, as
                                    // "<millis>.png", so each shot gets a new file; the name is
                                    // kept in a field because the camera result carries no path
                                    // back.
                                    photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                                    // The camera cannot create the folder, so it is made here.
                                    new File(photoSavePath).mkdirs();
                                    // A file URI under photoSavePath is given to the camera
                                    // through EXTRA_OUTPUT, so the camera writes the full image
                                    // there instead of returning it in the result intent.
                                    Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
                                    openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(openCameraIntent, PHOTOTAKE);
                                }
                            }
                        })
                // 从相册选取
                .addSheetItem("从相册选择", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                // 设置文件类型
                                openAlbumIntent.setType("image/*");
                                // The result's data URI is turned into a file path in
                                // onActivityResult under PHOTOZOOM.
                                startActivityForResult(openAlbumIntent, PHOTOZOOM);
                            }
                        }).show();
    }

    @Subscribe
    public void onEventMainThread(EventCityStr event) {
        // A null event or null string is ignored, so show_place keeps its text.
        if (event == null || event.str == null) {
            return;
        }
        show_place.setText(event.str);
    }

    @Subscribe
    public void onEventMainThread(EventUserInfoRefresh event) {
        // Posted by submit and submitInfo on success, so a saved change reloads userInfoBean;
        // setView then keeps the form's edits because show_sex is already filled.
        if (event == null || !event.isRefresh) {
            return;
        }
        loadUserInfoData();
    }
    @Subscribe
    public void onEventMainThread(EventName event) {
        // An empty name is ignored, so this event never blanks tv_nickname.
        if (event == null || TextUtils.isEmpty(event.username)) {
            return;
        }
        tv_nickname.setText(event.username);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        String path;
        // Cancelled or failed results fall through and do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTOZOOM:        //调用相册返回
                    if (data == null) {
                        return;
                    }
                    // BitmapUtils resolves the content URI to a file path, because ClipActivity is
                    // given a "path" extra and not a URI.
                    path = BitmapUtils.getInstance().getPath(UserInfoActivity.this, data.getData());
                    intent = new Intent();
                    intent.setClass(this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                case PHOTOTAKE:        //调用相机返回
                    // Rebuilds the file the camera wrote to; photoSavePath ends with "/", giving
                    // photoSavePath + "<millis>.png". photoSaveName may have come from the saved
                    // state if the activity was recreated meanwhile.
                    path = photoSavePath + photoSaveName;
                    intent = new Intent();
                    intent.setClass(this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                case IMAGE_COMPLETE:
                    // ClipActivity returns the clipped image's path under "path", and submit
                    // uploads it at once.
                    temppath = data.getStringExtra("path");
                    submit();
                    break;

            }
        }
    }


    /**
     * 更新图像
     */
    private void submit() {
        // validate
        if (TextUtils.isEmpty(temppath)) {
            return;
        }

        // Same update URL as submitInfo, but only the headPhoto file part is sent; the token
        // header comes from SpUtil and is empty if none is stored.
        PostFormBuilder builder = OkHttpUtils.post()
                .addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .url(DSApi.URL_MINE_USERINFO_UPDATE);
        File file = new File(temppath);
        // Sent as the multipart field headPhoto, using the clipped file's own name.
        builder.addFile("headPhoto", file.getName(), file);
        builder.build().execute(new ObjectCallBack(this) {
            @Override
            protected void onSuccessed(BaseBean response, int id) {
                // Clears isChanged; checkIsChanged sets it again on back if the form still differs
                // from userInfoBean.
                isChanged = false;
                // Shows the local clipped file rather than a server copy, cropped into a circle by
                // RoundedBitmapDrawable; the placeholder image is used while loading and on error.
                Glide.with(UserInfoActivity.this).load(temppath)
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.takeplace_avatar)
                        .placeholder(R.mipmap.takeplace_avatar)
                        .into(new BitmapImageViewTarget(iv_logo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_logo.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                // Stores the local path as the avatar; the refresh posted next reloads the data,
                // and setView overwrites this key with the server URL.
                SpUtil.getInstance(UserInfoActivity.this).putString(SystemConsts.AVATAR, temppath);
                EventUserInfoRefresh event = new EventUserInfoRefresh();
                event.isRefresh = true;
                EventBus.getDefault().post(event);
            }

            @Override
            protected void onFailed(Call call, Exception e, int id) {

            }

            @Override
            public void inProgress(float progress, long total, int id) {
            }
        });
    }

    /**
     * Runs the same three comparisons as submitInfo without sending anything; shows the save
     * dialog if any field differs or a change is already pending, and finishes otherwise.
     */
    private void checkIsChanged() {
        String nickname = tv_nickname.getText().toString().trim();
        String sex = show_sex.getText().toString().trim();
        String sexCode;
        // Any text other than "女", including empty, maps to "1". For example, "男" gives "1", which
        // differs from a stored sex of 0, so isChanged becomes true.
        if (sex.equals("女")) {
            sexCode = "0";
        } else {
            sexCode = "1";
        }
        String place = show_place.getText().toString().trim();
        if (userInfoBean != null) {
            // A cleared field never counts as a change, so the checks below only compare non-empty
            // text against the loaded values.
            if (!TextUtils.isEmpty(nickname) && !nickname.equals(userInfoBean.userName)) {
                isChanged = true;
            }
            if (!TextUtils.isEmpty(sex) && !sexCode.equals(String.valueOf(userInfoBean.sex))) {
                isChanged = true;
            }
            if (!TextUtils.isEmpty(place) && !place.equals(userInfoBean.area)) {
                isChanged = true;
            }
        }
        if (isChanged) {
            showTipDialog();
        } else {
            finish();
        }
    }

    /**
     * Confirm runs submitInfo and leaves the screen open; cancel finishes without sending
     * anything.
     */
    protected void showTipDialog() {

        final MaterialDialog mMaterialDialog = new MaterialDialog(this).setTitle("提示").setMessage("您修改了用户信息，是否保存？");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                submitInfo();
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                finish();
            }
        });
        mMaterialDialog.show();
        // Tapping outside only closes the dialog; it neither saves nor finishes.
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.getPositiveButton().setBackgroundColor(ResourcesUtil.getColor(R.color.transparent));
        mMaterialDialog.getNegativeButton().setBackgroundColor(ResourcesUtil.getColor(R.color.transparent));
    }

    /**
     * 修改个人信息
     */
    private void submitInfo() {
        // Builds one form post and adds only the fields whose trimmed text is non-empty and
        // differs from userInfoBean; for example, nickname "Ann" against userName "Ann" adds
        // nothing.
        PostFormBuilder builder = OkHttpUtils.post()
                .addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .url(DSApi.URL_MINE_USERINFO_UPDATE);
        String nickname = tv_nickname.getText().toString().trim();
        String sex = show_sex.getText().toString().trim();
        String sexCode;
        if (sex.equals("女")) {
            sexCode = "0";
        } else {
            sexCode = "1";
        }
        String place = show_place.getText().toString().trim();
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(nickname) && !nickname.equals(userInfoBean.userName)) {
                builder.addParams("userName", nickname);
                isChanged = true;
            }
            if (!TextUtils.isEmpty(sex) && !sexCode.equals(String.valueOf(userInfoBean.sex))) {
                builder.addParams("sex", sexCode);
                isChanged = true;
            }
            if (!TextUtils.isEmpty(place) && !place.equals(userInfoBean.area)) {
                builder.addParams("area", place);
                isChanged = true;
            }
        }
        // isChanged may already be true from checkIsChanged or an earlier save, and then the post
        // is sent even when no field was added.
        if (isChanged) {
            // build() is called twice: the first request is only logged and the second is
            // executed.
            LogUtil.e(builder.build().getOkHttpRequest().toString());
            builder.build().execute(new ObjectCallBack(this) {
                @Override
                protected void onSuccessed(BaseBean response, int id) {
                    // Cleared so that a back press after saving finishes, unless the form has
                    // changed again.
                    isChanged = false;
                    // Without a clipped avatar the shown and stored avatar stay as they are.
                    if (!TextUtils.isEmpty(temppath)) {
                        Glide.with(UserInfoActivity.this).load(temppath)
                                .asBitmap()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.takeplace_avatar)
                                .placeholder(R.mipmap.takeplace_avatar)
                                .into(new BitmapImageViewTarget(iv_logo) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        iv_logo.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                        SpUtil.getInstance(UserInfoActivity.this).putString(SystemConsts.AVATAR, temppath);
                    }
                    // The refresh reloads userInfoBean so later comparisons use the saved values;
                    // the form is not refilled because show_sex is non-empty.
                    EventUserInfoRefresh event = new EventUserInfoRefresh();
                    event.isRefresh = true;
                    EventBus.getDefault().post(event);
                }

                @Override
                protected void onFailed(Call call, Exception e, int id) {

                }

                @Override
                public void inProgress(float progress, long total, int id) {
                }
            });
        }
    }

    private void loadUserInfoData() {
        // Posts a request that carries only the token header; the callback parses the body itself
        // instead of leaving it to the base class.
        OkHttpUtils.post().url(DSApi.URL_MINE_USERINFO)
                .addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                .build()
                .execute(new ObjectCallBack<UserInfoBean>(this) {

                    @Override
                    public BaseBean<UserInfoBean> parseNetworkResponse(Response response, int id) throws Exception {
                        // A TypeToken keeps the generic argument that erasure would otherwise
                        // drop, so Gson builds the data field as a UserInfoBean.
                        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                        }.getType();
                        // string() reads the whole body, which can be done only once per response.
                        return new Gson().fromJson(response.body().string(),
                                type);
                    }

                    @Override
                    protected void onSuccessed(BaseBean<UserInfoBean> response, int id) {
                        // Replaces the baseline used by submitInfo and checkIsChanged; if data is
                        // null, setView does nothing.
                        userInfoBean = response.data;
                        setView();
                    }

                    @Override
                    protected void onFailed(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Fills the form from userInfoBean. Sex 0 shows "女" and any other value shows "男". Nickname,
     * sex and area are filled only on the first load, while show_sex is still empty, so a reload
     * from the refresh event keeps unsaved edits.
     */
    private void setView() {
        if (userInfoBean != null) {
            if (TextUtils.isEmpty(show_sex.getText())) {
                tv_nickname.setText(TextUtils.isEmpty(userInfoBean.userName) ? "" : userInfoBean.userName);
                show_sex.setText(userInfoBean.sex == 0 ? "女" : "男");
                show_place.setText(TextUtils.isEmpty(userInfoBean.area) ? "" : userInfoBean.area);
            }
            String tip = "未上传";
            // Certification codes 0 to 3 map to the four status texts; any other value keeps the
            // default "未上传".
            switch (userInfoBean.certification) {
                case 0:
                    tip = "未上传";
                    break;
                case 1:
                    tip = "正在审核";
                    break;
                case 2:
                    tip = "审核通过";
                    break;
                case 3:
                    tip = "审核失败";
                    break;
            }
            show_name.setText(tip);
            // The stored avatar becomes the server URL (IMAGE_DOWNLOAD plus headPhoto), replacing
            // any local path that submit stored.
            SpUtil.getInstance(this).putString(SystemConsts.AVATAR, DSApi.IMAGE_DOWNLOAD + userInfoBean.headPhoto);

            // Loads the same URL with full disk caching and rounds it into a circle on delivery.
            Glide.with(this).load(DSApi.IMAGE_DOWNLOAD + userInfoBean.headPhoto)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.takeplace_avatar)
                    .placeholder(R.mipmap.takeplace_avatar)
                    .into(new BitmapImageViewTarget(iv_logo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv_logo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name across recreation, and onCreate reads it back.
        outState.putString("photoSaveName", photoSaveName);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no events reach the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

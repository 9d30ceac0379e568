/*
 * This is the second identity-verification screen, for the two ID-card photos. It reads the
 * UserInfoBean passed by step one, shows any stored front and back images from the server and a
 * masked name. Only when certification is 0 or 3 does it make the two images tappable and show a
 * submit button. Tapping an image records it in currentImage and offers camera or gallery.
 * onActivityResult loads the chosen picture into that image and stores its file path in frontPath
 * or backPath. submit uploads both files as a multipart form and closes the screen on success.
 */
package com.eltavia.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltavia.Main.BaseAtivity;
import com.eltavia.R;
import com.eltavia.Utils.SpUtil;
import com.eltavia.Utils.ToastUtil;
import com.eltavia.base.DSApi;
import com.eltavia.base.ObjectCallBack;
import com.eltavia.base.SystemConsts;
import com.eltavia.base.bean.BaseBean;
import com.eltavia.mine.entity.UserInfoBean;
import com.eltavia.widget.MySelfSheetDialog;
import com.jumpbox.jumpboxlibrary.bitmap.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;

import okhttp3.Call;

/**
 * 实名认证第二步
 */

public class IdentStepTwoActivity extends BaseAtivity implements View.OnClickListener {
    private ImageView leftView;
    private TextView rightText;
    private TextView title;
    /**
     * currentImage is the target for the next picked picture. onActivityResult compares it by
     * reference with frontImg and backImg to decide which path to fill.
     */
    private ImageView frontImg,backImg,currentImage;
    private TextView tv_name;
    /**
     * These hold local paths of pictures chosen on this screen and are empty until then. Images
     * already stored on the server never fill them, so submit always needs two fresh pictures.
     */
    private String frontPath="";

    private String backPath="";
    /**
     * 拍照保存的路径
     */
    private String photoSavePath = Environment.getExternalStorageDirectory() + "/ds_fd_ic/";
    /**
     * 拍照保存的名字
     */
    private String photoSaveName;
    /**
     * 相册code
     */
    public static final int PHOTOZOOM = 0;
    /**
     * 从相机获取code
     */
    public static final int PHOTOTAKE = 1;
    // 图片保存成功
    public static final int IMAGE_COMPLETE = 2;
    //裁剪code
    public static final int CROPREQCODE = 3;
    private UserInfoBean userInfoBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ident_step_two);

        leftView = (ImageView) findViewById(R.id.left_image);
        leftView.setVisibility(View.VISIBLE);
        leftView.setImageResource(R.mipmap.back_arrow);
        leftView.setOnClickListener(this);

        rightText=(TextView) findViewById(R.id.right_view);

        title = (TextView) findViewById(R.id.middle_view);
        title.setVisibility(View.VISIBLE);
        title.setText("实名认证");
        frontImg=(ImageView)findViewById(R.id.iv_ic_card);
        backImg=(ImageView)findViewById(R.id.iv_ic_card_oppo);
        tv_name=(TextView)findViewById(R.id.tv_name);

        // This is null when the screen is started without the extra. In that case only the header
        // and the back arrow work.
        userInfoBean=getIntent().getParcelableExtra("UserInfoBean");
        if(userInfoBean!=null){
            if(!TextUtils.isEmpty(userInfoBean.idcardFront)){
                Glide.with(IdentStepTwoActivity.this).load(DSApi.IMAGE_DOWNLOAD+userInfoBean.idcardFront)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(frontImg);
            }
            if(!TextUtils.isEmpty(userInfoBean.idcardBack)){
                Glide.with(IdentStepTwoActivity.this).load(DSApi.IMAGE_DOWNLOAD+userInfoBean.idcardBack)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(backImg);
            }
            if(!TextUtils.isEmpty(userInfoBean.trueName)){
                // Drops the first character and puts "*" in its place, so a three-character name
                // "ABC" shows as "*BC" and a one-character name shows as "*".
                tv_name.setText("*"+userInfoBean.trueName.substring(1));
            }

        }
        if(userInfoBean==null)return;
        // Same editable states as step one. In any other state the images take no clicks, and
        // right_view is neither shown nor wired here.
        if (userInfoBean.certification == 0 ||userInfoBean.certification==3) {
            findViewById(R.id.iv_ic_card).setOnClickListener(this);
            findViewById(R.id.iv_ic_card_oppo).setOnClickListener(this);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("提交");
            rightText.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_image:
                finish();
                break;
            case R.id.right_view:
                submit();
                break;
            case R.id.iv_ic_card:
                // The picker dialog and the result it leads to both arrive later, so currentImage
                // is already set when onActivityResult runs, whichever order these lines take.
                currentImage=frontImg;
                reqAvatar();
                break;
            case R.id.iv_ic_card_oppo:
                reqAvatar();
                currentImage=backImg;
                break;
        }

    }
    /**
     * 拍照弹出框
     */
    private void reqAvatar() {
        new MySelfSheetDialog(this).builder().addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                // Without camera permission this only asks for it and does not open the camera.
                // The camera opens on a later tap once the permission is held.
                if (ContextCompat.checkSelfPermission(IdentStepTwoActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(IdentStepTwoActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    // A new timestamp-based name on each launch keeps earlier photos from being
                    // overwritten.
                    photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the image to this file rather than into the result intent.
                    // onActivityResult rebuilds the path from photoSavePath and photoSaveName.
                    // The folder is made first: the camera cannot create it.
                    new File(photoSavePath).mkdirs();
                    Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
                    openCameraIntent.putExtra("orientation", 0);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(openCameraIntent, PHOTOTAKE);
                }

            }
        })
                .addSheetItem("从相册选择", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setType("image/*");
                        startActivityForResult(openAlbumIntent, PHOTOZOOM);


                    }
                }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and both paths keep their earlier values.
        if (resultCode == RESULT_OK) {

            String path = "";
            Intent respIntent = new Intent();
            switch (requestCode) {
                case PHOTOZOOM:
                    if (data != null) {
                        Uri uri = data.getData();
                        // BitmapUtils turns the returned Uri into a file path. That path is both
                        // shown and kept for upload.
                        path = BitmapUtils.getInstance().getPath(IdentStepTwoActivity.this, uri);
                        Glide.with(IdentStepTwoActivity.this).load(path)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).
                                into(currentImage);

                    } else {
                        // With no data there is nothing to show or store.
                        return;
                    }
                    break;
                case PHOTOTAKE:
                    // The camera result intent is not read. The path is rebuilt from the fields
                    // set when the camera was launched.
                    path = photoSavePath + photoSaveName;
                    Glide.with(IdentStepTwoActivity.this).load(path)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).
                            into(currentImage);
                    break;
            }
            // A path is stored only when one was found. For any other request code path stays ""
            // and neither field changes.
            if(!TextUtils.isEmpty(path)){
                if(currentImage==frontImg){
                    frontPath=path;
                }else if(currentImage==backImg){
                    backPath=path;
                }
            }

        }

    }


    private void submit() {
        // Both pictures are required. If either path is empty, only a toast is shown.
        if(!TextUtils.isEmpty(frontPath)&&!TextUtils.isEmpty(backPath)){
            PostFormBuilder postFormBuilder = OkHttpUtils.post().addHeader("token", SpUtil.getInstance(this).getString(SystemConsts.USER_TOKEN, ""))
                    .url(DSApi.URL_MINE_USERINFO_UPDATE);
            File front=new File(frontPath);
            File back=new File(backPath);
            // The two files go as the form parts idcardFront and idcardBack, each under its own
            // file name, to the same update endpoint that step one uses.
            postFormBuilder.addFile("idcardFront",front.getName(),front);
            postFormBuilder.addFile("idcardBack",back.getName(),back);
            postFormBuilder.build().execute(new ObjectCallBack(this) {
                @Override
                protected void onSuccessed(BaseBean response, int id) {
                    // On success the screen closes. No refresh event is posted from here.
                    IdentStepTwoActivity.this.finish();
                }

                @Override
                public void inProgress(float progress, long total, int id) {

                }

                @Override
                protected void onFailed(Call call, Exception e, int id) {

                }
            });
        }else {
            ToastUtil.showCenterToast(this,"请上传清晰的身份证正反照～",Toast.LENGTH_SHORT);
        }
    }
}

/*
 * Lets the signed-in user edit their profile: avatar, real name, sex, email and region, starting
 * from values cached in SharedPreferences. A new avatar comes from the album or camera, is cropped
 * to a 300x300 bitmap and uploaded at once as Base64; the returned URL is cached. The save button
 * runs a chain of calls, photo → truename → sex → email → address. Each step posts to BaseApi.url
 * only when its value differs from the cached one, caches the new value on success and then calls
 * the next step. A failed request shows a toast and stops the chain, so later fields are not sent.
 */
package com.teltevan.ui.mine;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.teltevan.api.BaseApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
import com.teltevan.utils.AddressPickTask;
import com.teltevan.utils.BitmapToBase64;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 修改个人资料
 * */
public class ModifiedDataActivity extends BaseActivity {

    @BindView(R.id.sd_modifieddata_userpic)
    ImageView ivpic;

    @BindView(R.id.tv_modifieddata_username)
    TextView tvName;


    @BindView(R.id.ll_modifieddata_btn)
    LinearLayout llModifieddataBtn;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.tv_modifiedata_sex_boy)
    TextView tvBoy;
    @BindView(R.id.iv_modifiedata_sex_true)
    ImageView ivBoy;
    @BindView(R.id.ll_modifieddata_sex_true)
    LinearLayout llModifieddataSexTrue;
    @BindView(R.id.tv_modifiedata_sex_gril)
    TextView tvGril;
    @BindView(R.id.iv_modifiedata_sex_false)
    ImageView ivGril;
    @BindView(R.id.ll_modifieddata_sex_false)
    LinearLayout llModifieddataSexFalse;
    @BindView(R.id.et_modifieddata_truename)
    EditText etName;
    @BindView(R.id.et_modifieddata_email)
    EditText etMail;
    // 地址 联动后填充
    @BindView(R.id.et_modifieddata_address)
    TextView etModifieddataAddress;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_modifieddata_btn)
    TextView modifiedData;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    /**
     * Points to the avatar source popup while it is shown. The dismiss listener sets it back to
     * null, so a null value means no popup is open.
     */
    private CommonPopupWindow upPicpop;

    /**
     * The region picked in this session, as "Province-City-County". It stays empty until the
     * picker returns a county, and address() only sends an update when it is not empty.
     */
    private String address = "";

    /**
     * These three request codes must differ from each other, because onActivityResult tells the
     * album, camera and crop results apart by this value alone.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    /**
     * Set just before the camera is launched, then read again in onActivityResult to find the
     * photo. It is null if the camera was never opened.
     */
    private File tempFile;// 相机拍照生成的那个临时文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modifieddata);
        ButterKnife.bind(this);
        setData();
    }

    /**
     * Fills the form from cached preferences and sets the sex toggle from the stored sex. Only the
     * stored sex changes a field here: the others go only into views.
     */
    private void setData() {
        // Because the signature changes on every call, Glide builds a new cache key and loads the
        // avatar again, instead of showing an older cached image stored for the same URL.
        String updateTime = System.currentTimeMillis() + "";// 以当前时间作为签名，刷新头像缓存
        Glide.with(this)
                .load(SharedPreferencesUtils.getParam(getApplicationContext(), "userface", ""))
                .signature(new StringSignature(updateTime))
                .error(R.mipmap.userface)
                .into(ivpic);
        // The leading "" plus toString() turns whatever getParam returns into text, so a missing
        // key shows as an empty field.
        tvName.setText("" + SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        etName.setText("" + SharedPreferencesUtils.getParam(getApplicationContext(), "realname", "").toString());
        etMail.setText("" + SharedPreferencesUtils.getParam(getApplicationContext(), "email", "").toString());
        etModifieddataAddress.setText("" + SharedPreferencesUtils.getParam(getApplicationContext(), "address", "").toString());

        // An empty stored sex leaves the field at -1, meaning nothing chosen. Any other stored
        // value must be an integer string for parseInt to read it.
        if (!SharedPreferencesUtils.getParam(getApplicationContext(), "sex", "").toString().equals("")) {
            sex = Integer.parseInt(SharedPreferencesUtils.getParam(getApplicationContext(), "sex", "").toString());
        }

        // Only the value 1 marks the first option as chosen. Both 0 and -1 fall into the else
        // branch and mark the second option. With no stored value the second option appears
        // chosen, yet sex stays -1, so sex() skips the update unless the user taps an option.
        if (sex == 1) {
            ivBoy.setImageDrawable(getResources().getDrawable(R.mipmap.choosed));
            tvBoy.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
            ivGril.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
            tvGril.setTextColor(getResources().getColor(R.color.gray1_textcolor));
        } else {
            ivBoy.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
            tvBoy.setTextColor(getResources().getColor(R.color.gray1_textcolor));
            ivGril.setImageDrawable(getResources().getDrawable(R.mipmap.choosed));
            tvGril.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
        }
    }


    /**
     * The selected sex: 1 for the first option, 0 for the second, -1 when none is known. sex()
     * sends it only when it is not -1.
     */
    private int sex = -1;

    /**
     * One ButterKnife handler serves all six views. Back closes the screen, the avatar row opens
     * the source popup, and the two sex rows set the field and swap the check icons and text
     * colors just as setData does. The address view opens the region picker. The save button
     * starts the update chain with the last uploaded avatar.
     */
    @OnClick({R.id.rl_back, R.id.ll_modifieddata_btn, R.id.ll_modifieddata_sex_true,
            R.id.ll_modifieddata_sex_false,
            R.id.et_modifieddata_address,
            R.id.tv_modifieddata_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_modifieddata_btn:
                upPicPop();
                break;
            case R.id.ll_modifieddata_sex_true:
                sex = 1;
                ivBoy.setImageDrawable(getResources().getDrawable(R.mipmap.choosed));
                tvBoy.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                ivGril.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
                tvGril.setTextColor(getResources().getColor(R.color.gray1_textcolor));
                break;
            case R.id.ll_modifieddata_sex_false:
                sex = 0;
                ivBoy.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
                tvBoy.setTextColor(getResources().getColor(R.color.gray1_textcolor));
                ivGril.setImageDrawable(getResources().getDrawable(R.mipmap.choosed));
                tvGril.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                break;
            case R.id.et_modifieddata_address:
                addData();
                break;
            case R.id.tv_modifieddata_btn:
                // bitmapToBase64 is only non-empty after upPic has succeeded. When it is empty,
                // photo() skips the avatar and goes straight to the text fields.
                photo(bitmapToBase64);
                break;
            default:
                break;
        }
    }


    // 弹出头像选择框
    private void upPicPop() {
        // Builds a bottom popup with album, camera and cancel choices. Choosing album or camera
        // starts an activity for a result and leaves the popup open; upPic closes it after a
        // successful upload.
        View upView = LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.pop_uppic_type, null);

        TextView tvAlbum = upView.findViewById(R.id.tv_album);
        TextView tvCamera = upView.findViewById(R.id.tv_camera);
        TextView tvCancel = upView.findViewById(R.id.tv_cancel);

        // 跳转到相册选择
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromAlbm();
            }
        });
        // 跳转到拍摄
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromCamera();
            }
        });
        // 取消选择
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upPicpop.dismiss();
            }
        });

        // The view has to be measured before the builder runs, because getMeasuredHeight() is read
        // on the next line. An unmeasured view would report 0 and give the popup no height.
        CommonUtil.measureWidthAndHeight(upView);

        upPicpop = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();

        upPicpop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        upPicpop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is anchored to the root layout at the bottom edge with no offset, so it slides
        // up across the full width.
        upPicpop.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);

        upPicpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field on dismiss lets upPic check for null and avoid dismissing a
                // popup that is already closed.
                upPicpop = null;
            }
        });

    }

    // 跳转到相册选择
    private void getPicFromAlbm() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ALBUM_REQUEST_CODE);
    }

    // 跳转到拍摄
    private void getPicFromCamera() {
        // The file name uses the current time in milliseconds, so each shot gets its own file in
        // the external storage root.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //通过FileProvider创建一个content类型的Uri（android 7.0需要这样的方法跨应用分享文件）
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getAppPackageName(getApplicationContext()) + ".fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            //7.0以下可以直接获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Moves each result through the pipeline: an album or camera image goes to cropPhoto, and the
     * crop result is encoded and uploaded. A result other than RESULT_OK is ignored, so cancelling
     * at any stage ends the flow without changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("回调", requestCode + "|" + resultCode);

        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    cropPhoto(uri);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    // The camera wrote into tempFile, so the same URI is built again here, in the
                    // same way as when the camera was launched, and handed to the crop step.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                                getAppPackageName(getApplicationContext()) + ".fileprovider", tempFile);
                        cropPhoto(contentUri);
                    } else {
                        cropPhoto(Uri.fromFile(tempFile));
                    }
                }
                break;
            case CROP_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The crop bitmap is in the extras under "data" because cropPhoto asked for
                    // return-data. If no extras bundle comes back, no upload is made.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap image = bundle.getParcelable("data");
                        upPic(BitmapToBase64.bitmapToBase64(image));
                    }
                }
                break;
        }
    }

    /**
     * Uploads the cropped avatar at once, with the stored token and user ids plus the Base64
     * image, using action "appup". On success it keeps the Base64 string in bitmapToBase64, so a
     * later save sends the same image through photo().
     */
    private void upPic(String pic) {
        Map<String, String> params = new HashMap<>();
        params.put("a", "appup");
        params.put("apptoken", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        params.put("userid", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());
        params.put("username", SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        params.put("photo", pic);

        Http.getOkhttp().post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("拍照返回", response.toString());
                        Beanup upData = JsonUtils.toBean(response.toString(), Beanup.class);
                        // The success flag is compared as the exact string "True", so any other
                        // text, including a different letter case, counts as a failure. The server
                        // message is shown as a toast either way.
                        if (upData.getSuccess().equals("True")) {
                            // Disk caching is turned off, so the new image is fetched from the URL
                            // and not taken from a cached file.
                            Glide.with(getApplicationContext()).load(upData.getUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into
                                    (ivpic);
                            SharedPreferencesUtils.setParam(getApplicationContext(), "userface", upData.getUrl());
                            bitmapToBase64 = pic;
                            if (upPicpop != null) {
                                upPicpop.dismiss();
                            }
                        }
                        ToastUtil.showToast(getApplicationContext(), upData.getMessage());
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * Holds the upload response. JsonUtils.toBean fills it from the JSON keys message, success and
     * url.
     */
    class Beanup {
        private String message;
        private String success;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }

    // 剪裁图片
    private void cropPhoto(Uri uri) {
        // Asks the crop activity for a square selection (aspect 1:1) scaled to 300x300 pixels.
        // return-data makes it return the bitmap inside the result intent. The read and write
        // grants let it open a content URI from the FileProvider.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Finds a package name from the top activity of the most recent running task. tasks.get(0)
     * expects getRunningTasks to return at least one entry.
     */
    public static String getAppPackageName(Context pContext) {
        ActivityManager am = (ActivityManager) pContext
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName componentInfo = tasks.get(0).topActivity;
        Log.d("lixx", "当前应用:" + componentInfo.getPackageName());
        return componentInfo.getPackageName();
    }


    /**
     * Opens the three-level region picker with province and county both shown. The initial names
     * are passed to execute. A region is accepted only when a county is picked: it is then joined
     * with dashes into address and shown, for example "A-B-C". Without a county, the names are
     * only shown in a toast and address stays unchanged.
     */
    private void addData() {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtil.showToast(getApplicationContext(), "数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (county == null) {
                    ToastUtil.showToast(getApplicationContext(), province.getAreaName() + city.getAreaName());
                } else {
                    address = province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName();
                    etModifieddataAddress.setText(address);
                    Log.e("地区", address);
                }
            }
        });
        task.execute("福建省", "厦门", "思明区");
    }

    /**
     * Step one of the save chain. An empty string skips the upload. Otherwise the avatar is posted
     * again with action "appup", the returned url is cached as userface, and truename() follows. A
     * failure shows the refresh_fail toast and stops the chain.
     */
    public void photo(String base64Str) {
        if (base64Str.equals("")) {
            truename();
        } else {
            String url = BaseApi.url;
            Map<String, String> params = new HashMap<>();
            params.put("a", "appup");
            params.put("apptoken", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
            params.put("userid", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());
            params.put("username", SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
            params.put("photo", base64Str);
            Http.getOkhttp().post()
                    .url(url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("上传头像", response.toString());
                            BeanUser user = JsonUtils.toBean(response.toString(), BeanUser.class);
                            SharedPreferencesUtils.setParam(getApplicationContext(), "userface", user.getUrl());
                            truename();
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), com.lecloud.skin.R.string.refresh_fail);
                        }
                    });
        }
    }

    /**
     * Sends the real name only when the field text differs from the cached realname. The request
     * updates one column of table ks_user, passing "realname|<text>" as fieldname and the user id
     * as the index value. The cache is written only after the server replies.
     */
    public void truename() {
        // When the text matches the cache, no request is made and the chain goes on to sex().
        if (etName.getText().toString().equals(SharedPreferencesUtils.getParam(getApplicationContext(), "realname", "").toString())) {
            sex();
        } else {
            String url = BaseApi.url;
            Map<String, String> params = new HashMap<>();
            params.put("a", "update");
            params.put("apptoken", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
            params.put("username", SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
            params.put("userid", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            params.put("fieldname", "realname" + "|" + etName.getText().toString());
            params.put("table", "ks_user");
            params.put("indexfieldName", "userid");
            params.put("indexFieldValue", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());
            Http.getOkhttp().post()
                    .url(url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            // The text is read from the field again here, when the response
                            // arrives, and that value is what gets cached.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "realname", etName.getText().toString());
                            sex();
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    /**
     * Sends the sex column as "sex|1" or "sex|0", unless sex is -1. Unlike the text steps, it does
     * not compare with the cached value, so any chosen sex is sent on every save.
     */
    public void sex() {
        Log.e("sex", sex + ">>>>" + SharedPreferencesUtils.getParam(getApplicationContext(), "sex", "").toString());
        if (sex == -1) {
            email();
        } else {
            String url = BaseApi.url;
            Map<String, String> params = new HashMap<>();
            params.put("a", "update");
            params.put("apptoken", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
            params.put("username", SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
            params.put("userid", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            params.put("fieldname", "sex" + "|" + sex);
            params.put("table", "ks_user");
            params.put("indexfieldName", "userid");
            params.put("indexFieldValue", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            Http.getOkhttp().post()
                    .url(url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("修改性别", response.toString());
                            // The int is stored as a string, the form setData parses back into the
                            // field on the next visit.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "sex", sex + "");
                            email();
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    /**
     * Sends the email column only when the field text differs from the cached email. On success it
     * caches the text and moves on to address().
     */
    public void email() {
        if (etMail.getText().toString().equals(SharedPreferencesUtils.getParam(getApplicationContext(), "email", "").toString())) {
            address();
        } else {
            String url = BaseApi.url;
            Map<String, String> params = new HashMap<>();
            params.put("a", "update");
            params.put("apptoken", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
            params.put("username", SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
            params.put("userid", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            params.put("fieldname", "email" + "|" + etMail.getText().toString());
            params.put("table", "ks_user");
            params.put("indexfieldName", "userid");
            params.put("indexFieldValue", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            Http.getOkhttp().post()
                    .url(url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("改邮箱", response.toString());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "email", etMail.getText().toString());
                            address();
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }



    /**
     * Last step of the chain. Both branches end by calling onBackPressed, so the screen closes
     * only after every needed request has succeeded, or right away when nothing needed sending.
     */
    public void address() {
        if(address.equals("")){
            onBackPressed();
        }else {
            String url = BaseApi.url;
            Map<String, String> params = new HashMap<>();
            params.put("a", "update");
            params.put("apptoken", SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
            params.put("username", SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
            params.put("userid", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            params.put("fieldname", "address" + "|" + address);
            params.put("table", "ks_user");
            params.put("indexfieldName", "userid");
            params.put("indexFieldValue", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString());

            Http.getOkhttp().post()
                    .url(url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("修改地址", response.toString());
                            // The cache is written only after the server accepts the change, so a
                            // failed request leaves the old address to be shown on the next visit.
                            SharedPreferencesUtils.setParam(getApplicationContext(), "address", address);
                            onBackPressed();
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    /**
     * The Base64 string of the last avatar that uploaded successfully on this screen. It stays
     * empty until upPic succeeds, which tells photo() to skip the avatar step.
     */
    private String bitmapToBase64 = "";
}

/*
 * Hosts four fragments in a pager, switched by the four bottom tabs or by a MainPosition event,
 * and highlights the chosen tab. At creation it asks the server whether an update exists for the
 * installed versionCode. A true result shows a prompt. Accepting it downloads the APK to external
 * storage behind a progress popup, checks that its package name and signatures match the installed
 * app, and hands it to InstallUtils. It also requests the runtime permissions it lists, and the
 * back key needs two presses within 2000 ms to finish.
 */
package com.teltevan.netschool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.maning.updatelibrary.InstallUtils;
import com.teltevan.api.BaseApi;
import com.teltevan.evenbus.MainPosition;
import com.teltevan.ui.test.ChooseSb;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.MyFrageStatePagerAdapter;
import com.teltevan.utils.NoScrollViewPager;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * The full list sent in one request. verifyStoragePermissions checks five of these, all except
     * READ_EXTERNAL_STORAGE, and if any one is missing it asks for the whole list again.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.CAMERA",
            "android.permission.CALL_PHONE"
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    @BindView(R.id.home)
    LinearLayout home;
    @BindView(R.id.course)
    LinearLayout course;
    @BindView(R.id.test)
    LinearLayout test;
    @BindView(R.id.mine)
    LinearLayout mine;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    /**
     * Pages in tab order: indexes 0 to 3 match the home, course, test and mine tabs, and
     * onViewClicked and setPosition both depend on this order.
     */
    private List<Fragment> fragmentList;
    private MyFrageStatePagerAdapter mAdapter;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.iv_course)
    ImageView ivCourse;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.iv_test)
    ImageView ivTest;
    @BindView(R.id.tv_test)
    TextView tvTest;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    /**
     * Parsed update reply, kept so the confirm button in versionPop can read its download URL
     * later.
     */
    upapp upApp;
    /**
     * One client for both requests. The update check is tagged "upapp" and the download is tagged
     * with this activity, so each can be cancelled on its own.
     */
    MyOkHttp upappHttp = Http.getOkhttp();
    private CommonPopupWindow versionPop;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private CommonPopupWindow handtypePopupWindow;
    /**
     * Progress label inside the download popup. handUp assigns it and onProgress writes to it, so
     * handUp has to run first, which onStart ensures.
     */
    TextView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. While registered, MainPosition events
        // posted to the default bus reach XXX on the main thread.
        EventBus.getDefault().register(this);
        fragmentList = new ArrayList<>();
        Fragment oneFragment = new FgMain0();
        Fragment twoFragment = new FgMain1();
        Fragment threeFragment = new FgMain2();
        Fragment fourFragment = new FgMain3();


        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(fourFragment);

        mAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setScanScroll(false);
        mViewPager.setOffscreenPageLimit(0);
        updateapp();

        verifyStoragePermissions(this);
    }


    private void updateapp() {
        // Cancels any earlier request tagged "upapp" before sending, so repeated calls keep at
        // most one check in flight.
        upappHttp.cancel("upapp");
        // The URL is built from getLocalVersion, which gives 0 if the package lookup fails.
        upappHttp.get().url(BaseApi.updateapp(getLocalVersion(getApplicationContext()))).tag("upapp").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("校验更新", response.toString());
                upApp = JsonUtils.toBean(response.toString(), upapp.class);
                // Only a true result opens the prompt; otherwise nothing is shown.
                if (upApp.isResult()) {
                    versionPop();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });

    }

    @OnClick({R.id.home, R.id.course, R.id.test, R.id.mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home:
                mViewPager.setCurrentItem(0, false);
                setPosition(0);
                break;
            case R.id.course:
                mViewPager.setCurrentItem(1, false);
                setPosition(1);
                break;
            case R.id.test:
                // The test page needs a stored classid. Without one the user is sent to ChooseSb,
                // and the current page and tab highlight stay as they were.
                if (!SharedPreferencesUtils.getParam(getApplicationContext(), "classid", "").toString().equals("")) {
                    mViewPager.setCurrentItem(2, false);
                    setPosition(2);
                } else {
                    startActivity(new Intent(getApplicationContext(), ChooseSb.class));
                }
                break;

            case R.id.mine:
                mViewPager.setCurrentItem(3, false);
                setPosition(3);
                break;
        }
    }


    /**
     * Resets all four icons and labels to the plain drawables and the wxz colour, then gives the
     * tab at index its _ed drawable and the xz colour. An index outside 0 to 3 leaves every tab
     * unselected.
     */
    private void setPosition(int index) {
        //默认icon
        ivHome.setBackground(getResources().getDrawable(R.mipmap.home));
        ivCourse.setBackground(getResources().getDrawable(R.mipmap.course));
        ivTest.setBackground(getResources().getDrawable(R.mipmap.test));
        ivMine.setBackground(getResources().getDrawable(R.mipmap.user));
        //默认tv
        tvHome.setTextColor(getResources().getColor(R.color.wxz));
        tvCourse.setTextColor(getResources().getColor(R.color.wxz));
        tvTest.setTextColor(getResources().getColor(R.color.wxz));
        tvMine.setTextColor(getResources().getColor(R.color.wxz));

        switch (index) {
            case 0:
                ivHome.setBackground(getResources().getDrawable(R.mipmap.home_ed));
                tvHome.setTextColor(getResources().getColor(R.color.xz));
                break;
            case 1:
                ivCourse.setBackground(getResources().getDrawable(R.mipmap.course_ed));
                tvCourse.setTextColor(getResources().getColor(R.color.xz));
                break;
            case 2:
                ivTest.setBackground(getResources().getDrawable(R.mipmap.test_ed));
                tvTest.setTextColor(getResources().getColor(R.color.xz));
                break;
            case 3:
                ivMine.setBackground(getResources().getDrawable(R.mipmap.user_ed));
                tvMine.setTextColor(getResources().getColor(R.color.xz));
                break;
        }
    }


    /**
     * Builds the update prompt at full width and its measured height and centres it over llParent.
     * Cancel only closes it; confirm closes it and calls downFile with the URL stored in upApp.
     */
    private void versionPop() {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_user_version, null);
        TextView tv_cancel = upView.findViewById(R.id.tv_cancel);
        TextView tv_sure = upView.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionPop.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionPop.dismiss();
                downFile(upApp.getAppurl());
            }
        });
        CommonUtil.measureWidthAndHeight(upView);
        versionPop = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow)
                .create();
        versionPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        versionPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        versionPop.showAtLocation(llParent, Gravity.CENTER, 0, 0);
        versionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared on dismiss, so the field is non-null only while the prompt is showing.
                versionPop = null;
            }
        });
    }

    /**
     * Saves to a new file in the ahome folder of external storage, named after
     * System.currentTimeMillis(). The request is tagged with this activity so the progress popup's
     * dismiss listener can cancel it.
     */
    private void downFile(String dowdurl) {
                upappHttp.download().url(dowdurl)
                        .filePath(Environment.getExternalStorageDirectory() + "/ahome/" + System.currentTimeMillis() + ".apk")
                        .tag(this).enqueue(new DownloadResponseHandler() {

                    @Override
                    public void onStart(long totalBytes) {
                        Log.e("下载", "doDownload onStart");
                        // Opens the progress popup when the transfer starts, which also assigns
                        // the progress field that onProgress uses.
                        handUp();
                    }

                    @Override
                    public void onFinish(File downloadFile) {
                        Log.e("下载", "doDownload onFinish:");
                        // Dismissing runs the popup's listener, which clears the field and cancels
                        // by tag; at this point the transfer has already finished.
                        if (handtypePopupWindow != null) {
                            handtypePopupWindow.dismiss();
                        }
                        // A file whose package name differs, or whose signatures are not equal to
                        // the installed ones, is deleted and never installed.
                        if (!isSignedLikeThisApp(downloadFile)) {
                            downloadFile.delete();
                            ToastUtil.showToast(getApplicationContext(), "安装包校验失败");
                            return;
                        }
                        InstallUtils.installAPK(getApplicationContext(), downloadFile.getPath(), new InstallUtils.InstallCallBack() {

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(getApplicationContext(), "正在安装程序");
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtil.showToast(getApplicationContext(), "安装失败:" + e.toString());
                            }
                        });

                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        Log.e("下载", "doDownload onProgress:" + currentBytes / totalBytes + "|||" + (int) (currentBytes / totalBytes * 100));
                        // Shows the percentage as a whole number. The float cast keeps the
                        // division fractional: 3,500,000 of 7,000,000 bytes gives 0.5 × 100 = 50.
                        progress.setText("" + (int) ((float) currentBytes / totalBytes * 100.0f));
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        Log.e("下载", "doDownload onFailure:" + error_msg);
                        // Closing the popup also runs its dismiss listener, which cancels the
                        // tagged request and any InstallUtils download.
                        if (handtypePopupWindow != null) {
                            handtypePopupWindow.dismiss();
                        }
                        ToastUtil.showToast(getApplicationContext(), "doDownload onFailure:" + error_msg);
                    }
                });
    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, declares this
     * app's package name and has a signature array equal to the installed package's. A failed
     * lookup of the installed package gives false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both the count and the order
            // of the signatures must match.
            return getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a popup that outside touches do not close, holding a spinning loader and the progress
     * label, sized to the view's measured width and height.
     */
    private void handUp() {
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_down_app, null);
        RotateLoading rotateLoading = upView.findViewById(R.id.rotateloading);
        progress = upView.findViewById(R.id.tv_progress);
        rotateLoading.start();

        CommonUtil.measureWidthAndHeight(upView);
        handtypePopupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(upView.getMeasuredWidth(), upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .setOutsideTouchable(false)
                .create();

        handtypePopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        handtypePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        handtypePopupWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);
        // Whether the popup is closed by code or by the user, this clears the field and cancels
        // the download in both the HTTP client and InstallUtils, so closing the popup stops the
        // transfer.
        handtypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handtypePopupWindow = null;
                upappHttp.cancel(MainActivity.this);
                InstallUtils.cancleDownload();
            }
        });

    }

    /**
     * Shape of the update-check reply: a true result makes updateapp show the prompt, and appurl
     * is the address downFile fetches.
     */
    private class upapp {

        private boolean result;
        private String appurl;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }
    }

    //获取版本号
    public static int getLocalVersion(Context ctx) {
        // Stays 0 if getPackageInfo throws, and that 0 is what updateapp then sends.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     * If any of the five checked permissions is not granted, requests the whole
     * PERMISSIONS_STORAGE list with code 1. Any exception is printed and swallowed.
     */
    public static void verifyStoragePermissions(AppCompatActivity activity) {
        try {
            int writepermission = android.support.v4.app.ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            int recordpermission = android.support.v4.app.ActivityCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO");
            int installpermission = android.support.v4.app.ActivityCompat.checkSelfPermission(activity, "android.permission.REQUEST_INSTALL_PACKAGES");
            int camerapermission = android.support.v4.app.ActivityCompat.checkSelfPermission(activity, "android.permission.CAMERA");
            int phonepermission = android.support.v4.app.ActivityCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE");
            if (writepermission != PackageManager.PERMISSION_GRANTED ||
                    recordpermission != PackageManager.PERMISSION_GRANTED ||
                    installpermission != PackageManager.PERMISSION_GRANTED ||
                    camerapermission != PackageManager.PERMISSION_GRANTED ||
                    phonepermission != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true on the first back press and never reset; DownTime holds the down time of the last
     * press that showed the hint.
     */
    public boolean isBack = false;
    private long DownTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press sets isBack, shows the hint and records its time. Later, a press more than
        // 2000 ms after the last recorded DownTime shows the hint again and records its time. A press
        // within 2000 ms finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            if (!isBack) {
                ToastUtil.showToast(getApplicationContext(), R.string.twiceback);
                isBack = true;
                DownTime = event.getDownTime();
                return true;
            } else if ((event.getDownTime() - DownTime) > 2000) {
                ToastUtil.showToast(getApplicationContext(), R.string.twiceback);
                DownTime = event.getDownTime();
                return true;
            } else {
                // This branch does not return after finish, so the key event also goes on to
                // super.onKeyDown.
                ToastUtil.toastCancle();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the pager to the position carried by the event, and highlights the tab at index 2
     * whatever that position is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(MainPosition messageEvent) {
        mViewPager.setCurrentItem(messageEvent.getPosition());
        setPosition(2);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register in onCreate, so the bus stops
        // delivering MainPosition events to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}

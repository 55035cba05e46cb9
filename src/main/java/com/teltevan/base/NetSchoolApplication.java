/*
 * Application class that sets up the app's SDKs each time the process starts. onCreate first
 * stores the application context in a static field, then initialises MobSDK, the Polyv client with
 * its download folders and chat, the AliVcMediaPlayer, the LeCloud player and, last, the X5 web
 * environment, in that order. attachBaseContext installs MultiDex before onCreate runs, so classes
 * in secondary dex files can be loaded when the SDKs start. The static cdeInitSuccess flag is
 * written only from the LeCloud callbacks and is public for other code to read.
 */
package com.teltevan.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.VcPlayerLog;
import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.listener.OnInitCmfListener;
import com.letvcloud.cmf.utils.DeviceUtils;
import com.mob.MobSDK;
import com.teltevan.utils.PolyvStorageUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NetSchoolApplication extends Application {

    /**
     * Key, IV and config string are passed together to PolyvSDKClient.setConfig in
     * initPolyvCilent; only aeskey is public.
     */
    public String aeskey = "YOUR_AES_KEY";       //定义需要使用的加密秘钥和偏移量
    private String iv = "YOUR_AES_IV";
    private String config = "YOUR_POLYV_CONFIG";

    /*=================================直播的配置========================================*/
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * appId and appSecret are used only by PolyvChatManager.initConfig, the last step of
     * initPolyvCilent.
     */
    public static final String appId = "YOUR_POLYV_APP_ID";
    public static final String appSecret = "YOUR_POLYV_APP_SECRET";

    /*================================乐视====================================*/

    public static Context context;

    /**
     * Defaults to false. onCdeStartSuccess sets it to true, and a start failure or a disconnect
     * sets it back to false, so it holds the outcome of the latest callback for the whole process.
     */
    public static boolean cdeInitSuccess;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK call because initPolyvCilent passes this static field to
        // setConfig.
        context = getApplicationContext();

        //分享
        MobSDK.init(this);


        //初始化保利威视频客户端设置
        initPolyvCilent();
        //初始化阿里相关设置
        initAliyun();

        //乐视sdk
        initLeSDK();


        // The cb field is an instance initialiser, so it is already built by the time onCreate
        // passes it here.
        QbSdk.initX5Environment(getApplicationContext(), cb);


    }


    /*============================================X5内核==========================================*/

    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

        @Override
        public void onCoreInitFinished() {

        }

        // The result flag is appended to the log text, so a false result is logged as 腾讯tbsfalse.
        @Override
        public void onViewInitFinished(boolean arg0) {
            String s = "腾讯tbs"+arg0;
            Log.e("腾讯tbs",s);

        }
    };


    /*=================================初始化保利威主要参数=====================================*/
    private void initPolyvCilent() {
        //* #_polyv_# 填写对应的ckey、加解密的key和iv
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        //设置保利威账号的ckey、加解密的key和iv
        client.setConfig(config, aeskey, iv, this.context);
        //启动保利威客户端（必须）
        client.initSetting(getApplicationContext());

        // 设置视频缓存路径，需要SD卡写权限支持
        setDownloadDir();
        //设置最大缓存队列
        PolyvDownloaderManager.setDownloadQueueCount(0);

        // Chat is configured only after the download directory and the queue count have been set.
        PolyvChatManager.initConfig(appId, appSecret);
    }

    /**
     * 设置视频缓存路径
     */
    private void setDownloadDir() {
        // Lists the app's external files directories; only the first entry is used, as the cache
        // root.
        ArrayList<File> extDirs = PolyvStorageUtils.getExternalFilesDirs(getApplicationContext());

        // With no storage available the download directory is never set, and the only trace of it
        // is this log line.
        if (extDirs.size() == 0) {
            Log.e("application", "没有可用的存储设备,后续不能使用视频缓存功能");
        } else {
            // The root becomes <first external files dir>/.polyvdownload; the directory is not
            // created here.
            File dir = new File(extDirs.get(0), ".polyvdownload");
            PolyvSDKClient.getInstance().setDownloadDir(dir);

            //加载SD卡信息后设置缓存子目录
            PolyvDevMountInfo polyvDevMountInfo = PolyvDevMountInfo.getInstance();
            // Mount info is loaded asynchronously, and the callback adds SD-card subdirectories
            // after setDownloadDir has already returned.
            polyvDevMountInfo.init(this, new PolyvDevMountInfo.OnLoadCallback() {
                @Override
                public void callback() {
                    // Subdirectories are registered only when an SD card is reported available;
                    // otherwise the root set above is used on its own.
                    if (PolyvDevMountInfo.getInstance().isSDCardAvaiable()) {
                        ArrayList<File> subDirList = new ArrayList<File>();

                        String externalSDCardPath = polyvDevMountInfo.getExternalSDCardPath();
                        // An empty external card path is skipped, and the list then contains only
                        // the internal card directory.
                        if (!TextUtils.isEmpty(externalSDCardPath)) {
                            File saveDir = new File(externalSDCardPath + File.separator + ".polyvdownload");
                            // mkdirs also creates any missing parent folders.
                            if (!saveDir.exists()) {
                                saveDir.mkdirs();
                            }
                            subDirList.add(saveDir);
                        }

                        String internalSDCardPath = polyvDevMountInfo.getInternalSDCardPath();
                        // The internal path is not checked for emptiness, so this entry is always
                        // added, which gives one or two entries with the external one first.
                        File saveDir = new File(internalSDCardPath + File.separator + ".polyvdownload");
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        subDirList.add(saveDir);
                        //重新设置缓存根目录
                        PolyvSDKClient.getInstance().setSubDirList(subDirList);

                    }
                }
            }, true);
        }

    }

    /**
     * 阿里相关配置
     *
     * */
    private void initAliyun() {
        //初始化日志分析系统
        VcPlayerLog.enableLog();
        // 初始化播放器和缓存
        AliVcMediaPlayer.init(getApplicationContext());

    }


    /*
    * 乐视的初始化数据
    * */
    private void initLeSDK() {
        // The process name is compared with the package name so the LeCloud SDK is initialised
        // only in the main process; any other process of the app skips it.
        final String processName = DeviceUtils.getProcessName(this, android.os.Process.myPid());
        if (getApplicationInfo().packageName.equals(processName)) {
            try {
                // versionName and versionCode come from this lookup. If it throws, the catch below
                // skips LeCloud initialisation entirely.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                //在你们产品的application-->onCreate方法中适配对应参数（产品测试环境，sdk需要对应的是车云测试环境，对应为0，正式环境改成1，调试改1）
                LinkedHashMap<String, String> mirrorMap = new LinkedHashMap<>();
                mirrorMap.put("hostType", "1");
                mirrorMap.put("logOutPut", "3");//设置SDK日志打印的LOG级别，默认最多，0为全部，其他数字类型日志优先级由高到低为3-1
                mirrorMap.put("cdePort", "false");
                //sdk里面适配了http和https，规定：0:代表http；1:代表https
                mirrorMap.put("schemeType", "0");
                mirrorMap.put("appVersionName", packageInfo.versionName);
                // versionCode is an int, and appending "" converts it to the String the map needs.
                mirrorMap.put("appVersionCode", packageInfo.versionCode + "");
                mirrorMap.put("appPackageName", getPackageName());
                mirrorMap.put("appName", "bcloud_android");
                // The listener is registered before init is called, so it is already in place when
                // init starts reporting.
                LeCloudPlayerConfig.setmInitCmfListener(new OnInitCmfListener() {
                    @Override
                    public void onCdeStartSuccess() {
                        //cde启动成功
                        cdeInitSuccess = true;
                        Log.e("huahua","onCdeStartSuccess: ");
                    }

                    @Override
                    public void onCdeStartFail() {
                        //cde启动失败，cde没起来播不了网络视频文件，只能播本地视频
                        cdeInitSuccess = false;

                        Log.e("huahua","onCdeStartFail: ");
                    }

                    @Override
                    public void onCmfCoreInitSuccess() {
                    }

                    @Override
                    public void onCmfCoreInitFail() {
                    }

                    @Override
                    public void onCmfDisconnected() {
                        //链接断开后重新初始化
                        try {
                            cdeInitSuccess = false;
                            // Re-runs init with the same mirrorMap, which the listener captures.
                            // The flag is cleared first, so it stays false if this call throws.
                            LeCloudPlayerConfig.init(getApplicationContext(),mirrorMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                LeCloudPlayerConfig.init(getApplicationContext(), mirrorMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        // The super call has to come first so the base context exists before MultiDex.install
        // runs.
        super.attachBaseContext(base);
        //在attachBaseContext加载 解决65535错误。
        MultiDex.install(this);
    }



}

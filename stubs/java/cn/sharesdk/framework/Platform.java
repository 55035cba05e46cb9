/*
 * Stand-in for ShareSDK (cn.sharesdk.framework): a sign-in platform (QQ, Wechat ...). There is no
 * QQ or WeChat service behind it. showUser() "authorises" with the stand-in's ONE fixed identity for
 * that platform (see STAND_IN_IDENTITY: not a real account) and reports it on the main thread to the
 * registered PlatformActionListener; for other platforms it reports onError. removeAccount()
 * forgets the authorisation.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Platform {

    /** Share type of a link card; the value only has to differ from the other share types. */
    public static final int SHARE_WEBPAGE = 4;

    /** The action code reported for showUser. */
    private static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        final Map<String, String> identity = standInIdentity(mName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (identity == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new UnsupportedOperationException("No sign-in stand-in for platform " + mName));
                    return;
                }
                mDb.fill(identity);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(identity));
            }
        });
    }

    /**
     * STAND-IN IDENTITY: the one fixed account per platform that this stand-in signs in with. It is
     * not a real QQ or WeChat account. QQ's userID is its openid; WeChat's userID is its openid and
     * it also has a unionid.
     */
    private static Map<String, String> standInIdentity(String name) {
        Map<String, String> id = new LinkedHashMap<String, String>();
        if ("QQ".equals(name)) {
            id.put("nickname", "QQ stand-in user");
            id.put("icon", "");
            id.put("userID", "standin-qq-openid-0001");
            id.put("openid", "standin-qq-openid-0001");
            id.put("unionid", "standin-qq-unionid-0001");
            id.put("token", "standin-qq-token-0001");
            return id;
        }
        if ("Wechat".equals(name)) {
            id.put("nickname", "WeChat stand-in user");
            id.put("icon", "");
            id.put("userID", "standin-wx-openid-0001");
            id.put("openid", "standin-wx-openid-0001");
            id.put("unionid", "standin-wx-unionid-0001");
            id.put("token", "standin-wx-token-0001");
            return id;
        }
        return null;
    }

    /** What one share carries; the app only chooses the share type. */
    public static class ShareParams {
        private int mShareType;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }
    }
}

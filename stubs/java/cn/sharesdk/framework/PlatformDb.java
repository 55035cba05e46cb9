/*
 * Stand-in for ShareSDK (cn.sharesdk.framework): the authorised account of a Platform.
 * exportData() gives it as a JSON object string with the keys nickname, icon, userID, unionid,
 * openid and token ("{}" when nothing is authorised).
 */
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> mData = new LinkedHashMap<String, String>();

    PlatformDb() {
    }

    void fill(Map<String, String> data) {
        mData.clear();
        mData.putAll(data);
    }

    void clear() {
        mData.clear();
    }

    public String exportData() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> e : mData.entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}

/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): lets the app adjust a share per
 * platform. The stand-in shares through the system share sheet, where the target app is not known,
 * so this callback is kept but not called.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

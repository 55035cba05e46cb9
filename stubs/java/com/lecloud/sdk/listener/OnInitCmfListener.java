/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): start-up callbacks of LeCloudPlayerConfig.
 */
package com.lecloud.sdk.listener;

public interface OnInitCmfListener {
    void onCdeStartSuccess();

    void onCdeStartFail();

    void onCmfCoreInitSuccess();

    void onCmfCoreInitFail();

    void onCmfDisconnected();
}

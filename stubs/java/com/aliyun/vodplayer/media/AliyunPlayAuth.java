/*
 * Stand-in for the Aliyun player SDK (com.aliyun.vodplayer.media): a play source given by video id and
 * play-auth token (resolved only by Aliyun's service), built with AliyunPlayAuthBuilder.
 */
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {

    private final String mPlayAuth;
    private final String mVid;
    private final String mQuality;

    private AliyunPlayAuth(String playAuth, String vid, String quality) {
        mPlayAuth = playAuth;
        mVid = vid;
        mQuality = quality;
    }

    public String getVid() {
        return mVid;
    }

    public static class AliyunPlayAuthBuilder {
        private String mPlayAuth;
        private String mVid;
        private String mQuality;

        public void setPlayAuth(String playAuth) {
            mPlayAuth = playAuth;
        }

        public void setVid(String vid) {
            mVid = vid;
        }

        public void setQuality(String quality) {
            mQuality = quality;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(mPlayAuth, mVid, mQuality);
        }
    }
}

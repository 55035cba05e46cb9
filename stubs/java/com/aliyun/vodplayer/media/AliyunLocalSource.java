/*
 * Stand-in for the Aliyun player SDK (com.aliyun.vodplayer.media): a play source given by URL, built
 * with AliyunLocalSourceBuilder.
 */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {

    private final String mSource;

    private AliyunLocalSource(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public static class AliyunLocalSourceBuilder {
        private String mSource;

        public void setSource(String source) {
            mSource = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(mSource);
        }
    }
}

// Stand-in for the video cache proxy server (com.danikula.videocache, not served): plain, it hands
// back the URL it is given (no caching, so the cache limits are taken and not used).
package com.danikula.videocache;

import android.content.Context;

public class VideoCacheProxy {

    /** The URL to play or fetch the video by: here the given one. */
    public String getProxyUrl(String url) {
        return url;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** Cache size in bytes. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        /** Cache file count. */
        public Builder maxCacheFilesCount(int maxCount) {
            return this;
        }

        public VideoCacheProxy build() {
            return new VideoCacheProxy();
        }
    }
}

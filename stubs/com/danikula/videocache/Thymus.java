// Stand-in for the video cache proxy server (com.danikula.videocache, not served): plain, it hands
// back the URL it is given (no caching, so the cache limits are taken and not used).
package com.danikula.videocache;

import android.content.Context;

public class Thymus {

    /** The URL to play or fetch the video by: here the given one. */
    public String Micrurgies(String url) {
        return url;
    }

    public static class Micrurgies_2 {

        public Micrurgies_2(Context context) {
        }

        /** Cache size in bytes. */
        public Micrurgies_2 Micrurgies(long maxSize) {
            return this;
        }

        /** Cache file count. */
        public Micrurgies_2 Micrurgies(int maxCount) {
            return this;
        }

        public Thymus Micrurgies() {
            return new Thymus();
        }
    }
}

package com.lannevel.union.sdk;

/**
 * The full-screen video chain: its ads reach the reward listener, its final error this listener.
 */
public interface UnionFullScreenVideoAd {

    interface UnionFullScreenVideoAdListener {
        void onError(int code, String message);
    }
}

/*
 * Reports an asynchronous result as a min and max pair, or a failure with no details.
 */
package com.lannevel.adx.sdk;

public interface ConfigBackListener {
    void onSuccess(long min, long max);

    void onFailed();
}

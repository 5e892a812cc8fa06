package com.braletor.ads;

/**
 * Stand-in for the ad SDK's listener for its ad configuration.
 */
public interface AdConfigLoadListener {

    void onSuccess();

    void onFail();
}

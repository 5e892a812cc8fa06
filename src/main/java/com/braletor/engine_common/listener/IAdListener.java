/*
 * Callbacks the SDK gives the game as each ad loads, shows, is clicked, finishes and closes; every
 * method names the ad type it concerns.
 */
package com.braletor.engine_common.listener;

/**
 * Ad events as the game receives them, each with the ad type: "banner", "interstitial" or "reward".
 */
public interface IAdListener {

    void loadSuccess(String adType);

    void loadFail(String adType);

    void showSuccess(String adType);

    void showFail(String adType);

    void adClosed(String adType, boolean isComplete);

    void adClicked(String adType);

    void showComplete(String adType);
}

package com.braletor.ads;

/**
 * Stand-in for the ad SDK's listener for ad events.
 */
public interface JinkeAdListener {

    void loadSuccess(JinkeAdType jinkeAdType);

    void loadFail(JinkeAdType jinkeAdType);

    void showSuccess(JinkeAdType jinkeAdType);

    void showFail(JinkeAdType jinkeAdType);

    void adClosed(JinkeAdType jinkeAdType, boolean isComplete);

    void adClicked(JinkeAdType jinkeAdType);

    void showComplete(JinkeAdType jinkeAdType);
}

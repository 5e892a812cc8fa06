package com.braletor.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's AdManager: no ad network is reached and nothing is drawn. The config
 * loads at once, a fetch always loads, a show succeeds once for each fetch of its type and
 * position, and interstitials and rewards close as watched to the end. The forms without a
 * position id use the null position.
 */
public class AdManager {

    private final AdConfigLoadListener mConfigLoadListener;
    private JinkeAdListener mAdListener;

    private final Set<String> mFetched = new HashSet<>();
    /** Banner position id to whether it is shown. */
    private final Map<String, Boolean> mBanners = new HashMap<>();

    public AdManager(Context context) {
        this(context, null, 0, 0, null);
    }

    public AdManager(Context context, String serverId, int appId, int platformId, AdConfigLoadListener listener) {
        mConfigLoadListener = listener;
    }

    public void setUpAdProviders(Activity activity) {
        if (mConfigLoadListener != null) {
            mConfigLoadListener.onSuccess();
        }
    }

    public void setAdListener(JinkeAdListener listener) {
        mAdListener = listener;
    }

    public boolean isOpeningAd(String adPositionId) {
        return Boolean.TRUE.equals(mBanners.get(adPositionId));
    }

    public void fetchBanner() {
        fetchBanner(null);
    }

    public void fetchBanner(String adPositionId) {
        fetch(JinkeAdType.BANNER, adPositionId);
    }

    public void fetchInter() {
        fetchInter(null);
    }

    public void fetchInter(String adPositionId) {
        fetch(JinkeAdType.INTER, adPositionId);
    }

    public void fetchReward() {
        fetchReward(null);
    }

    public void fetchReward(String adPositionId) {
        fetch(JinkeAdType.REWARD, adPositionId);
    }

    public void showBanner(Activity activity, int location) {
        showBanner(activity, location, null);
    }

    public void showBanner(Activity activity, int location, String adPositionId) {
        if (show(JinkeAdType.BANNER, adPositionId)) {
            mBanners.put(adPositionId, true);
        }
    }

    public void showBanner(Activity activity, int pixX, int pixY) {
        showBanner(activity, pixX, pixY, null);
    }

    public void showBanner(Activity activity, int pixX, int pixY, String adPositionId) {
        showBanner(activity, 0, adPositionId);
    }

    public void isShowBannerAd(boolean isShow) {
        isShowBannerAd(null, isShow);
    }

    public void isShowBannerAd(String adPositionId, boolean isShow) {
        if (mBanners.containsKey(adPositionId)) {
            mBanners.put(adPositionId, isShow);
        }
    }

    public void showInter() {
        showInter(null);
    }

    public void showInter(String adPositionId) {
        if (show(JinkeAdType.INTER, adPositionId) && mAdListener != null) {
            mAdListener.adClosed(JinkeAdType.INTER, true);
        }
    }

    public void showReward() {
        showReward(null);
    }

    public void showReward(String adPositionId) {
        if (show(JinkeAdType.REWARD, adPositionId) && mAdListener != null) {
            mAdListener.showComplete(JinkeAdType.REWARD);
            mAdListener.adClosed(JinkeAdType.REWARD, true);
        }
    }

    public void recycle() {
        mFetched.clear();
        mBanners.clear();
    }

    private void fetch(JinkeAdType type, String adPositionId) {
        mFetched.add(type + ":" + adPositionId);
        if (mAdListener != null) {
            mAdListener.loadSuccess(type);
        }
    }

    /** Uses up the fetched ad of that type and position; false where there is none. */
    private boolean show(JinkeAdType type, String adPositionId) {
        boolean fetched = mFetched.remove(type + ":" + adPositionId);
        if (mAdListener != null) {
            if (fetched) {
                mAdListener.showSuccess(type);
            } else {
                mAdListener.showFail(type);
            }
        }
        return fetched;
    }
}

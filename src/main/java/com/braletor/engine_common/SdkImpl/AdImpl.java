/*
 * Wraps a single AdManager behind a lazily created singleton so callers can load, show and hide
 * banner, interstitial and reward ads, mostly by position id. Most operations first check
 * isOpenAd, which is fixed once in the constructor from the "open_ad" config key, and then check
 * that an AdManager exists; if either check fails they return early, usually after logging. One of
 * the initAd overloads must therefore run before any other call has an effect, since only those
 * create the manager. Callbacks from the manager arrive as JinkeAdType values and are handed to
 * the caller's IAdListener as the string constants BANNER, INTERSTITIAL and REWARD.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.JinkeAdListener;
import com.braletor.ads.JinkeAdType;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class AdImpl {

    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread cannot
     * see a non-null reference to an AdImpl whose constructor has not finished.
     */
    private static volatile AdImpl sAdImpl = null;

    public static final String BANNER = "banner";
    //插屏
    public static final String INTERSTITIAL = "interstitial";
    //视频
    public static final String REWARD = "reward";

    /**
     * Stays null until an initAd overload runs with ads enabled, and every guarded method treats
     * null as "init failed".
     */
    private AdManager sAdManager;

    /**
     * Ads are enabled only when the config value is exactly this string; any other value, or a
     * missing key returning null, makes equals false and disables every guarded call.
     */
    public final String OPEN_AD_SDK = "0";

    private boolean isOpenAd = false;

    public static AdImpl getInstance() {
        if (sAdImpl == null) {
            synchronized (AdImpl.class) {
                if (sAdImpl == null) {
                    sAdImpl = new AdImpl();
                }
            }
        }
        return sAdImpl;
    }

    public AdImpl() {
        // Read once here, so for the singleton a later change to the "open_ad" key has no effect
        // on this instance.
        isOpenAd = OPEN_AD_SDK.equals(SdkConfig.getInstance().getKey("open_ad"));
    }

    @Deprecated
    public void initAd(Activity activity) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }

        // The manager is built with the application context, while the activity itself is passed
        // only to setUpAdProviders.
        sAdManager = new AdManager(activity.getApplicationContext());
        sAdManager.setUpAdProviders(activity);
    }

    public void initAd(final Activity activity, String serverId, int appId, int platformId, final IAdConfigLoadListener listener) {
        LogUtils.d("AdImpl--initAd");
        if (!isOpenAd) {
            LogUtils.d("ad function is close");
            return;
        }

        // Adapter that forwards config-load results to the caller's listener, so passing a null
        // listener is allowed and the results are simply dropped.
        AdConfigLoadListener adConfigLoadListener = new AdConfigLoadListener() {
            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.onSuccess();
            }

            @Override
            public void onFail() {
                if (listener != null)
                    listener.onFail();
            }
        };
        // Each call builds a new manager and replaces any earlier one, so listeners set through
        // setAdListener on the earlier manager do not carry over.
        sAdManager = new AdManager(activity.getApplicationContext(), serverId, appId, platformId, adConfigLoadListener);
        sAdManager.setUpAdProviders(activity);
    }

    public void setAdListener(final IAdListener iAdListener) {
        LogUtils.d("AdImpl--setAdListener");
        if (!isOpenAd) {
            return;
        }

        // Because initAd returns before creating the manager when ads are disabled, this branch is
        // also hit if the listener is set before initAd has run.
        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }

        // A null listener leaves whatever listener the manager already has untouched.
        if (iAdListener != null) {
            // Every callback converts the ad type through handleAdType before forwarding, so the
            // caller only ever sees the string constants or an empty string.
            sAdManager.setAdListener(new JinkeAdListener() {
                @Override
                public void loadSuccess(JinkeAdType jinkeAdType) {
                    iAdListener.loadSuccess(handleAdType(jinkeAdType));
                }

                @Override
                public void loadFail(JinkeAdType jinkeAdType) {
                    iAdListener.loadFail(handleAdType(jinkeAdType));
                }

                @Override
                public void showSuccess(JinkeAdType jinkeAdType) {
                    iAdListener.showSuccess(handleAdType(jinkeAdType));
                }

                @Override
                public void showFail(JinkeAdType jinkeAdType) {
                    iAdListener.showFail(handleAdType(jinkeAdType));
                }

                @Override
                public void adClosed(JinkeAdType jinkeAdType, boolean isComplete) {
                    iAdListener.adClosed(handleAdType(jinkeAdType), isComplete);
                }

                @Override
                public void adClicked(JinkeAdType jinkeAdType) {
                    iAdListener.adClicked(handleAdType(jinkeAdType));
                }

                @Override
                public void showComplete(JinkeAdType jinkeAdType) {
                    iAdListener.showComplete(handleAdType(jinkeAdType));
                }
            });
        }
    }

    /**
     * Maps JinkeAdType to this class's string names, for example INTER becomes "interstitial"; any
     * constant not listed falls through the switch and yields the empty string it started with.
     */
    private String handleAdType(JinkeAdType jinkeAdType) {
        String result = "";
        switch (jinkeAdType) {
            case BANNER:
                result = BANNER;
                break;
            case INTER:
                result = INTERSTITIAL;
                break;
            case REWARD:
                result = REWARD;
        }
        return result;
    }

    /**
     * Returns false both when ads are disabled and when the manager is missing, so a false result
     * does not tell the caller which of those cases applied.
     */
    public boolean isOpeningAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return false;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return false;
        } else {
            return sAdManager.isOpeningAd(adPositionId);
        }
    }

    /**
     * This deprecated method, and showAd and closeAd below, only log and never reach the manager,
     * whatever adType is passed.
     */
    @Deprecated
    public void fetchAd(String adType) {
        LogUtils.d("AdImpl--fetchAd");
    }


    @Deprecated
    public void showAd(String adType) {
        LogUtils.d("AdImpl--showAd");
    }

    @Deprecated
    public void closeAd(String adType) {
        LogUtils.d("AdImpl--closeAd");
    }

    /**
     * The parameterless deprecated variants call the manager's default entry points, while the
     * overloads taking adPositionId target a specific placement.
     */
    @Deprecated
    public void fetchBannerAd() {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner();
    }

    public void fetchBannerAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchBanner");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchBanner(adPositionId);
    }

    @Deprecated
    public void isShowBannerAd(boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(isShow);
    }

    public void isShowBannerAd(String adPositionId, boolean isShow) {
        LogUtils.d("AdImpl--isShowBannerAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.isShowBannerAd(adPositionId, isShow);
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int location) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, location);
    }

    public void showBannerAd(final Activity activity, final int location, String adPositionId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, location, adPositionId);
    }

    @Deprecated
    public void showBannerAd(final Activity activity, final int pixX, final int pixY) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, pixX, pixY);
    }

    public void showBannerAd(final Activity activity, final int pixX, final int pixY, String adPositionId) {
        LogUtils.d("AdImpl--showBannerAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showBanner(activity, pixX, pixY, adPositionId);
    }

    @Deprecated
    public void fetchInterAd() {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter();
    }

    public void fetchInterAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchInter");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchInter(adPositionId);
    }

    @Deprecated
    public void showInterAd() {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter();
    }

    public void showInterAd(String adPositionId) {
        LogUtils.d("AdImpl--showInterAd");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showInter(adPositionId);
    }

    @Deprecated
    public void fetchRewardAd() {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward();
    }

    public void fetchRewardAd(String adPositionId) {
        LogUtils.d("AdImpl--fetchReward");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.fetchReward(adPositionId);
    }

    @Deprecated
    public void showRewardAd() {
        LogUtils.d("AdImpl--showReward");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward();
    }

    public void showRewardAd(String adPositionId) {
        LogUtils.d("AdImpl--showReward");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.showReward(adPositionId);
    }


    /**
     * Releases the manager's resources but leaves sAdManager set, so calls after recycle still
     * pass the null check and reach the same manager.
     */
    public void recycle() {
        LogUtils.d("AdImpl--recycle");
        if (!isOpenAd) {
            return;
        }

        if (sAdManager == null) {
            LogUtils.d("ad init is fail");
            return;
        }
        sAdManager.recycle();
    }
}

/*
 * Drives the ad singleton through fetch and show calls with both listeners writing into one list,
 * so the assertions check the exact order across config and ad callbacks.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.Callbacks;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdImplTest {

    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdImpl ad = AdImpl.getInstance();

    /**
     * Runs before each test, so every test starts with listeners writing into that test's own
     * list.
     */
    @Before
    public void initAd() {
        ad.initAd(activity, "server", 1, 2, Callbacks.of(IAdConfigLoadListener.class, events::add));
        ad.setAdListener(Callbacks.of(IAdListener.class, events::add));
    }

    @Test
    public void adsReachTheGameByType() {
        ad.showRewardAd("p1");
        ad.fetchRewardAd("p1");
        ad.showRewardAd("p1");
        ad.fetchInterAd("p2");
        ad.showInterAd("p2");
        ad.fetchBannerAd("p3");
        ad.showBannerAd(activity, 0, "p3");
        // onSuccess is the config listener's, from initAd. The reward shown before its fetch
        // fails. A reward adds showComplete before closing, an interstitial closes without it, and
        // a banner stays shown with no close.
        assertEquals(List.of("onSuccess", "showFail reward",
                "loadSuccess reward", "showSuccess reward", "showComplete reward", "adClosed reward true",
                "loadSuccess interstitial", "showSuccess interstitial", "adClosed interstitial true",
                "loadSuccess banner", "showSuccess banner"), events);
    }

    @Test
    public void bannerIsOpeningUntilHidden() {
        ad.fetchBannerAd("p3");
        // An ad that is fetched but not yet shown is not opening.
        assertFalse(ad.isOpeningAd("p3"));
        ad.showBannerAd(activity, 0, "p3");
        assertTrue(ad.isOpeningAd("p3"));
        ad.isShowBannerAd("p3", false);
        assertFalse(ad.isOpeningAd("p3"));
    }
}

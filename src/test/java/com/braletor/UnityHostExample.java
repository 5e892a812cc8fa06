/*
 * Runs under Robolectric one pass through what a Unity game calls: device info, permissions, the
 * purchase manager and the ad lifecycle. Given an image, it then makes a full crop round trip and
 * prints the result.
 */
package com.braletor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.braletor.bill.BlackPurchaseManager;
import com.braletor.engine_common.SdkImpl.AdImpl;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.imagecroplib.ImageCropActivity;
import com.braletor.unityCall.GamePermissionProvider;
import com.unity3d.player.UnityPlayer;
import com.weltera.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static com.braletor.imagecroplib.constant.CropConstant.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the Unity host's part, as the game and Android would, and prints each answer.
 * mvn -q test -Dtest=UnityHostExample -Dimage=photo.png -DisShowCircle=true -Dwidth=300 -Dheight=300 -Dradius=120
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Prints to the console as well as to the log, so the output shows in the test run.
     */
    private static void say(String line) {
        System.out.println(line);
        Log.i("UnityHostExample", line);
    }

    @Test
    public void run() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set first, so the calls below find this activity as Unity's current one.
        UnityPlayer.currentActivity = game;

        say("GetDeviceID: " + DeviceInfo.GetDeviceID());
        // Asked twice to show whether the id stays the same between calls.
        say("GetDeviceID again: " + DeviceInfo.GetDeviceID());
        say("GetLanguage: " + DeviceInfo.GetLanguage() + ", GetDeviceType: " + DeviceInfo.GetDeviceType()
                + ", GetDeviceOs: " + DeviceInfo.GetDeviceOs() + ", GetDeviceModel: " + DeviceInfo.GetDeviceModel()
                + ", GetDeviceMake: " + DeviceInfo.GetDeviceMake() + ", GetOsVersion: " + DeviceInfo.GetOsVersion());
        say("isNeedPermission: " + GamePermissionProvider.isNeedPermission()
                + ", getNeedPermission: " + GamePermissionProvider.getNeedPermission());

        new BlackPurchaseManager().initSdk(game);
        // The shadow keeps the last permission request, so this prints what initSdk asked for
        // without showing any dialog.
        say("BlackPurchaseManager asked for: "
                + Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        AdImpl ad = AdImpl.getInstance();
        ad.initAd(game, "1", 1, 1, Callbacks.of(IAdConfigLoadListener.class, callback -> say("ad config: " + callback)));
        ad.setAdListener(Callbacks.of(IAdListener.class, callback -> say("ad: " + callback)));
        // Each ad is fetched before it is shown; AdImplTest shows that a show with no fetch
        // reports showFail.
        ad.fetchRewardAd("reward_1");
        ad.showRewardAd("reward_1");
        ad.fetchInterAd("inter_1");
        ad.showInterAd("inter_1");
        ad.fetchBannerAd("banner_1");
        ad.showBannerAd(game, 0, "banner_1");
        say("isOpeningAd(banner_1): " + ad.isOpeningAd("banner_1"));
        // Passing false hides the banner, which the next line shows as isOpeningAd turning false.
        ad.isShowBannerAd("banner_1", false);
        say("isOpeningAd(banner_1) after hiding it: " + ad.isOpeningAd("banner_1"));

        String image = System.getProperty("image");
        if (image == null) {
            say("To crop an image, give it: -Dimage=photo.png (and, if you like, -DisShowCircle=true -Dwidth=300 -Dheight=300 -Dradius=120)");
            return;
        }
        Intent intent = new Intent(game, ImageCropActivity.class).putExtra(CROP_FILE_PATH, new File(image).getAbsolutePath());
        for (String key : new String[] {CROP_WIDTH, CROP_HEIGHT, CROP_RADIUS}) {
            // Integer.getInteger reads the system property as an int and gives null when it is
            // absent or not a number, so only the sizes actually given go into the intent.
            if (Integer.getInteger(key) != null) {
                intent.putExtra(key, Integer.getInteger(key).intValue());
            }
        }
        if (System.getProperty(CROP_SHOW_CIRCLE) != null) {
            // Boolean.getBoolean is true only when the property equals "true", ignoring case.
            intent.putExtra(CROP_SHOW_CIRCLE, Boolean.getBoolean(CROP_SHOW_CIRCLE));
        }
        game.startActivityForResult(intent, 1);

        // The shadow records the started intent instead of launching it, so the crop activity is
        // built here from that intent.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        View screen = crop.getWindow().getDecorView();
        // One draw of the whole screen is needed before cropping, because the border view fills
        // the cut rect only on its first draw.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.tv_cropImage).performClick();

        // No result intent means there is no path to print.
        String resultPath = shadowOf(crop).getResultIntent() == null ? null
                : shadowOf(crop).getResultIntent().getStringExtra(CROP_RESULT_PATH);
        say("result code: " + shadowOf(crop).getResultCode() + ", resultPath: " + resultPath);
        if (resultPath != null) {
            Bitmap saved = BitmapFactory.decodeFile(resultPath);
            say("saved image: " + saved.getWidth() + "x" + saved.getHeight());
        }
    }
}

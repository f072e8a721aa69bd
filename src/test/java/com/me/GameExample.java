/*
 * Launches the app under Robolectric, then asks for one interstitial per slot the way the game
 * would, taps away whatever ad appears and lets time pass before the next slot. After the slots it
 * shows a top banner and removes it, then shows a reward video, taps it and quits. Callbacks are
 * only logged under the tag example, so nothing is asserted and the log is the output.
 */
package com.me;

import android.app.Application;
import android.util.Log;
import android.view.ViewGroup;

import com.elvilia.gdtutil.BannerListener;
import com.elvilia.gdtutil.BannerPosition;
import com.elvilia.gdtutil.GDTUtil;
import com.elvilia.gdtutil.VideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: Android (Robolectric) creates the app and launches MainActivity, then this plays the
 * Unity game's part. Ad slots come from -Dslots (1 when none is given); QuiteGame ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** Logs what reaches the game's banner and video listeners. */
    static class Listener implements BannerListener, VideoListener {
        private final String ad;

        Listener(String ad) {
            this.ad = ad;
        }

        @Override
        public void onError(int code, String msg) {
            Log.d("example", ad + " error " + code + " " + msg);
        }

        @Override
        public void onSuccess() {
            Log.d("example", ad + " shown");
        }

        @Override
        public void onClose() {
            Log.d("example", ad + " closed");
        }

        @Override
        public void onReward() {
            Log.d("example", ad + " reward");
        }
    }

    @Test
    public void play() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Log.d("example", "app started, ad slot " + GDTUtil.adId);
        // The slots property is comma-separated, so 1,3 gives two passes; each part is trimmed and
        // parsed, and a part that is not an integer throws NumberFormatException and ends the run.
        for (String slot : System.getProperty("slots", "1").split(",")) {
            MainActivity.OnShowAd(Integer.parseInt(slot.trim()));
            closeAd(content);
            // Ten seconds is longer than the 7-second interstitial wait, so the next slot is not
            // refused for coming too soon after this one.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the player plays on
        }
        GDTUtil.getInstance().showBanner(activity, BannerPosition.TOP, new Listener("banner"));
        GDTUtil.getInstance().closeBanner(activity);
        Log.d("example", "banner removed: " + (content.getChildCount() == 1));
        GDTUtil.getInstance().showVideo(activity, new Listener("video"));
        closeAd(content);
        MainActivity.QuiteGame();
    }

    /** Taps the ad on top of the game, as a player would, when one is shown. */
    private static void closeAd(ViewGroup content) {
        // The game view is child 0 and each ad is added after it, so a second child means an ad is
        // up, and the last child is the newest one on top.
        if (content.getChildCount() > 1) {
            content.getChildAt(content.getChildCount() - 1).performClick();
        }
    }
}

/*
 * Robolectric tests of the app's ad flow. Each test launches MainActivity through the launcher
 * intent, calls GDTUtil or the MainActivity entry points, and checks two things: how many views
 * lie over the game in the content frame, and which callbacks a Recorder collected. Ads are
 * placeholders that a tap removes. Main-looper time is advanced by hand to check the 7-second
 * interstitial wait and the 3-minute video wait to the millisecond.
 */
package com.me;

import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvilia.gdtutil.BannerListener;
import com.elvilia.gdtutil.BannerPosition;
import com.elvilia.gdtutil.ChaPingListener;
import com.elvilia.gdtutil.ConstantConfig;
import com.elvilia.gdtutil.GDTUtil;
import com.elvilia.gdtutil.VideoListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Records what reaches a listener. */
    static class Recorder implements ChaPingListener, BannerListener, VideoListener {
        /**
         * Errors are kept as "error <code> <msg>", so a single list equality checks every callback
         * and its order.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onReward() {
            events.add("reward");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final GDTUtil gdt = GDTUtil.getInstance();

    /** GDTUtil is a singleton whose waits outlive a test: the next test's app makes a new one. */
    @After
    public void resetGdtUtil() throws Exception {
        Field field = GDTUtil.class.getDeclaredField("gdtUtil");
        field.setAccessible(true);
        // The static field takes null as its receiver. Once it is null, the next getInstance
        // builds a fresh GDTUtil; selfMadeVideoLocksOutThreeMinutes also calls this mid-test for
        // that reason.
        field.set(null, null);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static ViewGroup content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Taps the top ad, as a player would. */
    private static void tapAd(MainActivity activity) {
        ViewGroup content = content(activity);
        // With no ad up, this would click the game view at index 0, so tests tap only after an ad
        // is shown.
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    // Job 1: app start and ad set-up.
    @Test
    public void appStartSetsUpAds() {
        assertTrue(app instanceof Appliction);
        // Start-up sets the ad id from 0 and an empty label; running onCreate again leaves a
        // nextActivity that was set beforehand unchanged.
        assertEquals("gg0k", GDTUtil.adId);
        assertEquals("", GDTUtil.lianHeZhiFuLabel);
        ConstantConfig.nextActivity = "com.me.Next";
        app.onCreate();
        assertEquals("com.me.Next", ConstantConfig.nextActivity);
    }

    @Test
    public void initWithAppIdAndActivityName() {
        ConstantConfig.nextActivity = "com.me.Next";
        // The arguments are app id, application, activity name, label and number. The number 5
        // gives gg5k and the label is stored as given. The empty activity name keeps the earlier
        // nextActivity and writes Null NextActivityName as the first gdtutil log line.
        gdt.init("", app, "", "7", 5);
        assertEquals("gg5k", GDTUtil.adId);
        assertEquals("7", GDTUtil.lianHeZhiFuLabel);
        assertEquals("com.me.Next", ConstantConfig.nextActivity);
        assertEquals("Null NextActivityName", ShadowLog.getLogsForTag("gdtutil").get(0).msg);

        gdt.init("1101", app, "com.me.MainActivity", "", 2);
        assertEquals("gg2k", GDTUtil.adId);
        assertEquals("com.me.MainActivity", ConstantConfig.nextActivity);
    }

    // Job 2: the game screen; onActivityCreate registers the reward video, with its lockout.
    @Test
    public void launcherShowsGameScreen() {
        MainActivity activity = launch();
        assertSame(activity, MainActivity.activity);
        assertSame(activity, MainActivity.context);
        // The first call shows the video made at launch. The second comes within 3 minutes and is
        // refused, so only one ad lies over the game; neither call throws, although the listener
        // is null.
        gdt.showVideo(activity, null);
        gdt.showVideo(activity, null);
        assertEquals(2, content(activity).getChildCount());
    }

    // Job 3: interstitial from the game, and its 7 s wait.
    @Test
    public void showAdFromGame() {
        MainActivity activity = launch();
        // Slot 1 shows an interstitial. After the tap removes it, slot 2 comes within 7 seconds
        // and is refused, leaving only the game view. Other qygad lines come between, so the shown
        // and refused lines are read at positions 1 and 3.
        MainActivity.OnShowAd(1);
        assertEquals(2, content(activity).getChildCount());
        tapAd(activity);
        MainActivity.OnShowAd(2);
        assertEquals(1, content(activity).getChildCount());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("qygad");
        assertEquals("GDT插屏显示成功", log.get(1).msg);
        assertEquals("GDT插屏显示失败111 7秒钟内不能重复调用插屏", log.get(3).msg);
    }

    @Test
    public void interstitialWaitsSevenSecondsAfterSuccessOnly() {
        MainActivity activity = launch();
        MainActivity finishing = launch();
        finishing.finish();
        // The finishing activity makes this ad fail with no listener to tell, and the failure
        // starts no wait, since the next call is shown at once.
        gdt.showChaPing(finishing, null);
        Recorder shown = new Recorder();
        gdt.showChaPing(activity, shown);
        tapAd(activity);
        assertEquals(Arrays.asList("success", "close"), shown.events);

        // The wait counts from the shown ad. At 6999 ms the call is refused, with onError only;
        // one more millisecond, 7000 in all, lets it show.
        ShadowLooper.idleMainLooper(6999, TimeUnit.MILLISECONDS);
        Recorder waiting = new Recorder();
        gdt.showChaPing(activity, waiting);
        assertEquals(Arrays.asList("error 111 7秒钟内不能重复调用插屏"), waiting.events);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Recorder again = new Recorder();
        gdt.showChaPing(activity, again);
        assertEquals(Arrays.asList("success"), again.events);
    }

    // Job 4: quit.
    @Test
    public void quitFinishesAndExits() {
        MainActivity activity = launch();
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // The manager allows every permission but turns System.exit into a SecurityException after
        // recording the status. fail catches a QuiteGame that returns without exiting, and finally
        // restores the old manager either way.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            MainActivity.QuiteGame();
            fail("no exit");
        } catch (SecurityException expected) {
            // the process would have ended here
        } finally {
            System.setSecurityManager(old);
        }
        // Exit status is 0, and finish was called before the exit.
        assertEquals(0, status[0]);
        assertTrue(activity.isFinishing());
    }

    // Job 5: banner at the side asked, closed by the player or by closeBanner.
    @Test
    public void bannerAtSideAskedAndClosed() {
        MainActivity activity = launch();
        gdt.closeBanner(activity);
        Recorder top = new Recorder();
        gdt.showBanner(activity, BannerPosition.TOP, top);
        assertEquals(Gravity.TOP, bannerGravity(activity));
        tapAd(activity);
        assertEquals(Arrays.asList("success", "close"), top.events);

        // A null position puts the banner at the bottom, and a null listener is tolerated.
        gdt.showBanner(activity, null, null);
        assertEquals(Gravity.BOTTOM, bannerGravity(activity));
        gdt.closeBanner(activity);
        assertEquals(1, content(activity).getChildCount());
    }

    private static int bannerGravity(MainActivity activity) {
        ViewGroup content = content(activity);
        // Content is a FrameLayout, so each child's params carry the gravity the ad was added
        // with.
        return ((FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams()).gravity;
    }

    // Job 6: reward video to the latest caller; 3-minute lockout also when showVideo makes the video.
    @Test
    public void rewardVideoReachesLatestCaller() {
        MainActivity activity = launch();
        Recorder earlier = new Recorder();
        Recorder latest = new Recorder();
        // The first call shows the launch's video. After the 3-minute wait, a second call shows
        // another on top, and tapping it sends reward and close only to the latest listener, so
        // the earlier listener hears nothing.
        gdt.showVideo(activity, earlier);
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        gdt.showVideo(activity, latest);
        tapAd(activity);
        assertEquals(Arrays.asList("reward", "close"), latest.events);
        assertEquals(0, earlier.events.size());
    }

    @Test
    public void selfMadeVideoLocksOutThreeMinutes() throws Exception {
        MainActivity activity = launch();
        // Clearing the singleton after launch gives a GDTUtil without the launch's video, so
        // showVideo makes one itself.
        resetGdtUtil();
        GDTUtil fresh = GDTUtil.getInstance();
        Recorder watched = new Recorder();
        fresh.showVideo(activity, watched);
        tapAd(activity);
        assertEquals(Arrays.asList("reward", "close"), watched.events);

        // The 3-minute wait holds here too: at 179999 ms the call is refused with code 111, and
        // one millisecond later a new video sits over the game.
        ShadowLooper.idleMainLooper(3 * 60 * 1000 - 1, TimeUnit.MILLISECONDS);
        Recorder locked = new Recorder();
        fresh.showVideo(activity, locked);
        assertEquals(Arrays.asList("error 111 3分钟内不能重复调用视频"), locked.events);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        fresh.showVideo(activity, new Recorder());
        assertEquals(2, content(activity).getChildCount());
    }

    // The SDK's error code and message reach each listener.
    @Test
    public void sdkErrorsReachListeners() {
        MainActivity activity = launch();
        // On a finished activity all three ads fail, and each listener gets the SDK's code 4002
        // and message unchanged as its only event.
        activity.finish();
        Recorder chaPing = new Recorder();
        Recorder banner = new Recorder();
        Recorder video = new Recorder();
        gdt.showChaPing(activity, chaPing);
        gdt.showBanner(activity, BannerPosition.TOP, banner);
        gdt.showVideo(activity, video);
        List<String> error = Arrays.asList("error 4002 activity is finishing");
        assertEquals(error, chaPing.events);
        assertEquals(error, banner.events);
        assertEquals(error, video.events);
    }
}

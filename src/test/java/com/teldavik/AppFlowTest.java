/*
 * Drives the app's screens under Robolectric with a billing stub and checks the flow from launcher
 * to game: the privacy notice, the Unity view, the permission request, ad timing, the answers sent
 * to Unity and the no-ads purchase. startMain binds a TestStore, builds MainActivity, runs the
 * main looper and records in heard each message the game sends to Unity. logged counts UnityAd log
 * lines by prefix.
 */
package com.teldavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.vending.billing.UnpaidStore;
import com.dough.battle.R;
import com.facebook.FacebookSdk;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.seagames.div.PreferenceHelper;
import com.seagames.div.PrivacyActivity;
import com.unity3d.player.UnityPlayer;
import com.zallalin.GlobalContext;
import com.zallalin.UActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Ad unit id used with MoPubRewardedVideos to show the cached rewarded video and to check that
     * one is cached.
     */
    private static final String VIDEO_ID = "YOUR_MOPUB_AD_UNIT_ID";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Messages MainActivity sends to the Unity listener, in order.
     */
    private final List<String> heard = new ArrayList<String>();
    private final List<String> skusBought = new ArrayList<String>();

    /** The store of the Play store's part; a test may make it report the subscription as paid. */
    private class TestStore extends UnpaidStore {
        /**
         * When true, getPurchases reports no_ad as owned, which
         * keptSubscriptionHidesButtonAndStopsAds relies on.
         */
        private final boolean paid;

        TestStore(boolean paid) {
            super(app);
            this.paid = paid;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle purchases = super.getPurchases(apiVersion, packageName, type, token);
            if (paid) {
                // Replaces the stub's empty list, so the purchase list holds exactly no_ad.
                purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList("no_ad")));
            }
            return purchases;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // Records the product before the stub builds its buy intent, so a test can check what
            // was bought.
            skusBought.add(sku);
            return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
        }
    }

    private MainActivity startMain(boolean paid) {
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Registered before MainActivity is built, so MainActivity's bind to this intent gets the
        // TestStore.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), new TestStore(paid));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main thread during setup before any assertion is made.
        shadowOf(Looper.getMainLooper()).idle();
        main.unitySetListener(heard::add);
        return main;
    }

    private static long logged(String msg) {
        // Counts UnityAd log lines whose message starts with msg. Lines from earlier steps of the
        // same test are counted too, so a count only grows within a test.
        return ShadowLog.getLogsForTag("UnityAd").stream().filter(item -> item.msg.startsWith(msg)).count();
    }

    private static void assertOpensAndFinishes(Activity activity, Class<?> next) {
        assertEquals(next.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appStartKeepsContextAndStartsSdks() {
        assertEquals(app, GlobalContext.getAppContext());
        assertTrue(FacebookSdk.isInitialized());
        assertTrue(MoPub.isSdkInitialized());
    }

    @Test
    public void launcherOpensPrivacyNoticeAndFinishes() {
        Activity launcher = Robolectric.buildActivity(UActivity.class).setup().get();
        assertOpensAndFinishes(launcher, PrivacyActivity.class);
    }

    @Test
    public void agreeingOpensTheGameAndIsKept() {
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // performClick returns true only when a click listener ran, so this also checks that Agree
        // has one.
        assertTrue(privacy.findViewById(R.id.btnAgree).performClick());
        assertOpensAndFinishes(privacy, MainActivity.class);

        // A second notice built after agreeing skips its own screen and goes straight to the game,
        // which shows the flag was saved.
        Activity again = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertOpensAndFinishes(again, MainActivity.class);
    }

    @Test
    public void gameScreenHostsUnityAndAsksForStorage() {
        MainActivity main = startMain(false);
        RelativeLayout contain = main.findViewById(R.id.rlContain);
        assertTrue(contain.getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivNoAd).getVisibility());
        // The permission request shows up as a started activity intent that carries the permission
        // names in its extras.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // The remote config stub fetches nothing, so these logged values come from the defaults
        // given to setDefaults.
        assertEquals(1, logged("remoteConfig回来了  pass_ad_show=2  premium_show_level=2  premium_show_interval=86400000"));
        // The price is the fixed $0.99 that UnpaidStore gives every product.
        assertEquals(1, logged("价格=$0.99"));
    }

    @Test
    public void everySecondLevelShowsAnAdTwoSecondsLater() {
        MainActivity main = startMain(false);
        main.unityCallJava("complete");
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The first complete raises the stored level count to 1 and shows no ad.
        assertEquals(1, PreferenceHelper.getInt(main, "game_complete_level", 0));
        assertEquals(0, logged("准备出广告"));

        main.unityCallJava("complete");
        // After the second complete no ad is shown at 1 second, but one has been shown by 2
        // seconds, so the ad waits about two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, logged("准备出广告"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(1, logged("出的广告是全屏"));
        // the interstitial loads again once it is dismissed
        assertEquals(2, logged("全屏加载成功"));
    }

    @Test
    public void gameoverTellsWhetherAVideoIsCached() {
        MainActivity main = startMain(false);
        main.unityCallJava("gameover");
        assertEquals(Arrays.asList("haveAdCache"), heard);

        // The test shows the cached video itself, with the listener cleared. No video is then
        // cached, so the next gameover answers noAdCache and an interstitial follows within 2
        // seconds.
        MoPubRewardedVideos.setRewardedVideoListener(null);
        MoPubRewardedVideos.showRewardedVideo(VIDEO_ID);
        main.unityCallJava("gameover");
        assertEquals(Arrays.asList("haveAdCache", "noAdCache"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, logged("出的广告是全屏"));
    }

    @Test
    public void watchedVideoAnswersOkAndLoadsAgain() {
        MainActivity main = startMain(false);
        main.unityCallJava("showVideo");
        // After the video the game hears closeContinueOk, and another video is cached for the next
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("closeContinueOk"), heard);
        assertTrue(MoPubRewardedVideos.hasRewardedVideo(VIDEO_ID));
    }

    @Test
    public void keptSubscriptionHidesButtonAndStopsAds() {
        // paid makes TestStore report no_ad, so the button starts hidden.
        MainActivity main = startMain(true);
        assertEquals(View.GONE, main.findViewById(R.id.ivNoAd).getVisibility());
        main.unityCallJava("complete");
        main.unityCallJava("showVideo");
        // With no_ad kept, each request answers noAdCache, and the completes are not counted.
        assertEquals(Arrays.asList("noAdCache", "noAdCache"), heard);
        assertEquals(0, PreferenceHelper.getInt(main, "game_complete_level", 0));
    }

    @Test
    public void tappingNoAdsBuysItAndOnlyAPaidResultHidesIt() {
        MainActivity main = startMain(false);
        View noAd = main.findViewById(R.id.ivNoAd);
        noAd.performClick();
        assertEquals(Arrays.asList("no_ad"), skusBought);
        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        assertNotNull(request);
        // The test expects MainActivity to send the buy intent with request code 10000, and
        // onActivityResult is called with that code below.
        assertEquals(10000, request.requestCode);

        // A cancelled result with response code 1 leaves the button visible, and gameover still
        // does not answer noAdCache.
        main.onActivityResult(10000, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertEquals(View.VISIBLE, noAd.getVisibility());
        main.unityCallJava("gameover");
        assertFalse(heard.contains("noAdCache"));

        // Only an OK result whose purchase data names no_ad hides the button and turns later
        // gameovers into noAdCache.
        main.onActivityResult(10000, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"no_ad\"}"));
        assertEquals(View.GONE, noAd.getVisibility());
        main.unityCallJava("gameover");
        assertEquals("noAdCache", heard.get(heard.size() - 1));
    }
}

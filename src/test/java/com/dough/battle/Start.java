/*
 * Binds an UnpaidStore as the Play billing service, then follows the launch chain by building each
 * started activity in turn and pressing Agree when the notice shows. It stops at an intent with no
 * component and prints it. Then it replays the unity property's messages on the last screen,
 * optionally taps the no-ads button, and prints new UnityAd log lines after each step.
 */
package com.dough.battle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.UnpaidStore;
import com.seagames.div.PrivacyActivity;
import com.teldavik.MainActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * README's run command: starts the app under Robolectric, the host here, the way a phone would,
 * and plays the host's part only: activity starts, the Play store's binding, the Unity game's calls.
 * Not a test: the test command does not pick it up, and it asserts nothing.
 * JUnit is only the way into Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Number of UnityAd log lines already printed; it carries over between printLogs calls, so
     * each line is printed once.
     */
    private int logsShown;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the JUnit run had no failures.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Registered before any activity is built, so a bind to this intent reaches the stub
        // store.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "InAppBillingService"), new UnpaidStore(app));

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // An implicit intent has no component and ends the loop, since there is no activity class
        // to build from it.
        while (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("screen opened: " + activity.getClass().getName());
            // A notice that already finished in onCreate, because agreement was stored, set no
            // layout and has no button to press.
            if (activity instanceof PrivacyActivity && !activity.isFinishing()) {
                System.out.println("host presses Agree");
                activity.findViewById(R.id.btnAgree).performClick();
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            System.out.println("the app asks Android: " + next.getAction() + " " + next.getExtras());
        }
        shadowOf(Looper.getMainLooper()).idle();
        printLogs();

        // The chain must end on MainActivity; any other last screen makes this cast throw
        // ClassCastException.
        MainActivity main = (MainActivity) activity;
        main.unitySetListener(msg -> System.out.println("Unity heard: " + msg));
        // For example, -Dunity=complete,gameover gives two calls. With the property unset, split
        // yields one empty string, which is skipped.
        for (String msg : System.getProperty("unity", "").split(",")) {
            if (msg.isEmpty()) {
                continue;
            }
            System.out.println("Unity calls unityCallJava(\"" + msg + "\")");
            main.unityCallJava(msg);
            // Three seconds of main-looper time let delayed work run before the logs are printed,
            // such as the ad that comes two seconds after a second complete.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            printLogs();
        }
        // Boolean.getBoolean is true only when the tap system property equals true, ignoring case.
        if (Boolean.getBoolean("tap")) {
            System.out.println("host taps ivNoAd");
            main.findViewById(R.id.ivNoAd).performClick();
            ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
            System.out.println(request == null ? "no buy intent was sent"
                    : "the store's buy intent was sent, request code " + request.requestCode);
            printLogs();
        }
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityAd");
        for (; logsShown < logs.size(); logsShown++) {
            System.out.println("  log UnityAd: " + logs.get(logsShown).msg);
        }
    }
}

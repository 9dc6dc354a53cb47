/*
 * Hosts a UnityPlayer view and forwards lifecycle, input, configuration and memory events to it.
 * It binds to the Play billing service to check for a subscription; once one is found, the no-ad
 * button is hidden, ad preloading stops and game messages get an immediate "noAdCache" reply. The
 * game registers a JavaCallUnity with unitySetListener and then sends messages such as "complete",
 * "gameover" and "showVideo" to unityCallJava, which replies through that listener. Ads are
 * preloaded through MoPub only after handler message 2 finds the SDK initialized, and
 * interstitials take priority over rewarded video when an ad is shown. Firebase Remote Config can
 * override how many completed levels must pass between ads.
 */
package com.teldavik;

import android.Manifest.permission;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.dough.battle.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.seagames.div.PreferenceHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

  private RelativeLayout rlContain;
  private static final String TAG = "UnityAd";
  /**
   * Request code for the purchase flow started in buySku; onActivityResult only handles results
   * carrying this code.
   */
  private static final int REQUEST_CODE = 10000;
  /**
   * Billing binder proxy, assigned in onServiceConnected and cleared on disconnect; onDestroy
   * unbinds only while it is non-null.
   */
  IInAppBillingService mService;

  /**
   * Receives every reply to the game; set by unitySetListener, so that call must come before any
   * message that triggers a reply.
   */
  private JavaCallUnity listener;
  protected UnityPlayer mUnityPlayer;
  /**
   * Created without a looper argument, so it runs on the thread that builds the activity. Message
   * 1 logs the player's child count, and message 2 polls MoPub readiness and starts preloading
   * both ad types once it is ready.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        Log.i(TAG, "mUnityPlayer.getChildCount=" + mUnityPlayer.getChildCount());
      }
      if (msg.what == 2) {
        if (MoPub.isSdkInitialized()) {
          preLoadInt();
          preLoadVideo();
        } else {
          // Re-polls every 1000 ms until the SDK reports initialized; onDestroy clears any pending
          // poll.
          handler.sendEmptyMessageDelayed(2, 1000);
        }
      }
    }
  };

  /**
   * Looper of the thread that first calls unityCallJava; video-close replies are posted back to
   * it.
   */
  private Looper mylooper;

  ServiceConnection mServiceConn = new ServiceConnection() {
    @Override public void onServiceDisconnected(ComponentName name) {
      mService = null;
    }

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
      mService = IInAppBillingService.Stub.asInterface(service);
      // Checks ownership as soon as the binder is available, because the button state and ad
      // loading depend on the isBuy field.
      isBuy = isBuy();
      if (isBuy) {
        Log.i(TAG, "已经订阅了");
        ivNoAd.setVisibility(View.GONE);
      } else {
        Log.i(TAG, "没有订阅");
        // The price is queried only when no subscription is owned.
        getPrice();
      }
    }
  };
  /**
   * Filled by getPrice when the "no_ad" entry is found; here it is only logged.
   */
  private String noAdPrice;
  /**
   * True once a subscription is found at connect time or a purchase succeeds; gates ad loading and
   * game replies.
   */
  private boolean isBuy;
  private ImageView ivNoAd;
  /**
   * Passed to Remote Config as the developer-mode flag.
   */
  private static final boolean firebaseConfigDebug = true;

  /**
   * Requests storage permissions only on API 23 and above, subscribing without reading the result;
   * any throwable is swallowed.
   */
  private void requestPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE)
            .subscribe();
      } catch (Throwable throwable) {
      }
    }
  }

  /**
   * Asks billing API version 3 for a "subs" purchase intent with an empty developer payload and
   * launches it; the outcome arrives in onActivityResult under REQUEST_CODE.
   */
  private void buySku(String sku) {
    try {
      Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku, "subs", "");
      PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
      startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (IntentSender.SendIntentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when getPurchases answers with response code 0 and a non-empty item list, so any
   * owned subscription counts, not just "no_ad"; a RemoteException yields false.
   */
  private boolean isBuy() {
    boolean isBuy = false;
    Bundle bundle = null;
    try {
      bundle = mService.getPurchases(3, getPackageName(), "subs", null);
      int code = bundle.getInt("RESPONSE_CODE");
      if (code == 0) {
        ArrayList<String> skuList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        if (skuList != null && skuList.size() > 0) {
          isBuy = true;
        }
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isBuy;
  }

  /**
   * Queries subscription details for "no_ad" and scans each DETAILS_LIST JSON line for a matching
   * productId; a malformed line is skipped without stopping the loop.
   */
  private void getPrice() {
    String sku = "no_ad";
    ArrayList<String> skuList = new ArrayList<String>();
    skuList.add(sku);
    final Bundle querySkus = new Bundle();
    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
    try {
      Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "subs", querySkus);
      int code = skuDetails.getInt("RESPONSE_CODE");
      if (code == 0) {
        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
        for (String responseLine : responseList) {
          try {
            JSONObject object = new JSONObject(responseLine);
            String sku_ = object.getString("productId");
            String price = object.getString("price");
            if (sku_.equals(sku)) {
              noAdPrice = price;
              Log.i(TAG, "价格=" + noAdPrice);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } else {
        Log.i(TAG, "获取价格失败");
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results from other request codes are ignored here.
    if (requestCode == REQUEST_CODE) {
      int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
      String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
      Log.i(TAG, " responseCode=" + responseCode
          + "  purchaseData=" + purchaseData
          + " dataSignature=" + dataSignature
          + " resultCode=" + resultCode);
      if (resultCode == RESULT_OK) {
        try {
          JSONObject jo = new JSONObject(purchaseData);
          // getString throws JSONException when productId is absent, so the purchase is marked
          // only if the data carries that field.
          jo.getString("productId");
          Log.i(TAG, "购买成功");
          ivNoAd.setVisibility(View.GONE);
          isBuy = true;
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override public void onDestroy() {
    // Pending messages are cleared first, so the MoPub poll and any delayed showAd cannot run
    // after the player quits.
    handler.removeCallbacksAndMessages(null);
    mUnityPlayer.quit();
    super.onDestroy();
    if (mService != null) {
      unbindService(mServiceConn);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    rlContain = findViewById(R.id.rlContain);
    ivNoAd = findViewById(R.id.ivNoAd);
    ivNoAd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        buySku("no_ad");
      }
    });
    getWindow().setFormat(PixelFormat.RGBX_8888);
    mUnityPlayer = new UnityPlayer(this);
    rlContain.addView(mUnityPlayer);
    // Focus lets the player's view take key input.
    mUnityPlayer.requestFocus();
    requestPermission();
    logger = AppEventsLogger.newLogger(this);
    MoPubRewardedVideoManager.init(this);
    handler.sendEmptyMessage(1);
    // Starts the MoPub readiness poll that leads to the first preload.
    handler.sendEmptyMessage(2);
    Intent serviceIntent =
        new Intent("com.android.vending.billing.InAppBillingService.BIND");
    serviceIntent.setPackage("com.android.vending");
    // Binding is asynchronous; mServiceConn receives the binder later.
    bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    remoteConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(firebaseConfigDebug).build();
    remoteConfig.setConfigSettings(configSettings);
    // Defaults apply until a fetch succeeds, so the fields below start with the same values.
    Map<String, Object> defaultConfig = new HashMap<String, Object>();
    defaultConfig.put(pass_ad_show_key, pass_ad_show_value);
    defaultConfig.put(premium_show_level_key, premium_show_level_value);
    defaultConfig.put(premium_show_interval_key, premium_show_interval_value);
    remoteConfig.setDefaults(defaultConfig);
    // A cache expiration of 0 requests fresh values on every launch; on success they are activated
    // and then copied into the fields, with the level settings narrowed to int.
    remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
        remoteConfig.activateFetched();
        pass_ad_show = (int) remoteConfig.getLong(pass_ad_show_key);
        premium_show_level = (int) remoteConfig.getLong(premium_show_level_key);
        premium_show_interval = remoteConfig.getLong(premium_show_interval_key);
        Log.i(TAG, "remoteConfig回来了  pass_ad_show=" + pass_ad_show + "  premium_show_level=" + premium_show_level + "  premium_show_interval=" + premium_show_interval);
      }
    });
  }

  /**
   * Start from the constant defaults and are overwritten only by a successful Remote Config fetch.
   */
  private int pass_ad_show = pass_ad_show_value;
  private int premium_show_level = premium_show_level_value;
  private long premium_show_interval = premium_show_interval_value;

  private static final String pass_ad_show_key = "pass_ad_show";
  private static final int pass_ad_show_value = 2;
  private static final String premium_show_level_key = "premium_show_level";
  private static final int premium_show_level_value = 2;
  private static final String premium_show_interval_key = "premium_show_interval";
  /**
   * 24 × 60 × 60 × 1000 = 86,400,000, the number of milliseconds in a day.
   */
  private static final int premium_show_interval_value = 24 * 60 * 60 * 1000;

  // Multiple-key events go straight to UnityPlayer
  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    // Other actions take the normal path, which reaches onKeyDown and onKeyUp, and those also
    // inject into the player.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
      return mUnityPlayer.injectEvent(event);
    } else {
      return super.dispatchKeyEvent(event);
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
  }

  /**
   * Synchronized because callers may arrive from a thread other than the UI thread. A subscriber
   * gets "noAdCache" and nothing else, not even the level count. For "complete", the counter
   * persisted under game_complete_level is incremented and an ad is scheduled when it divides
   * evenly by pass_ad_show. With the default of 2, levels 2, 4 and 6 show an ad, and 1, 3 and 5
   * only log.
   */
  public synchronized void unityCallJava(String msg) {
    if (isBuy) {
      Log.i(TAG, "已经订阅了  不出广告了 return");
      listener.call("noAdCache");
      return;
    }
    Log.i(TAG, msg);
    if (msg.equals("complete")) {
      String levelKey = "game_complete_level";
      int level = PreferenceHelper.getInt(this, levelKey, 0);
      level++;
      PreferenceHelper.setInt(this, levelKey, level);
      if (level % pass_ad_show == 0) {
        onUiShowAd();
      } else {
        Log.i(TAG, "当前不满足出广告的条件 当前level=" + level + "  不是" + pass_ad_show + "的倍数");
      }
    }
    // Captured on the first call only, so later replies go to that first caller's thread.
    if (mylooper == null) {
      mylooper = Looper.myLooper();
    }
    // Tells the game whether a rewarded video is cached; when none is, it still schedules showAd,
    // which may show an interstitial instead.
    if (msg.equals("gameover")) {
      if (MoPubRewardedVideos.hasRewardedVideo(ui_video_id)) {
        Log.i(TAG, "gameover 有缓存");
        listener.call("haveAdCache");
      } else {
        Log.i(TAG, "gameover 没缓存");
        listener.call("noAdCache");
        onUiShowAd();
      }
    }
    if (msg.equals("showVideo")) {
      if (MoPubRewardedVideos.hasRewardedVideo(ui_video_id)) {
        // Showing must happen on the UI thread, and isFromGameOver is set there so the close
        // callback reports the outcome.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            isFromGameOver = true;
            MoPubRewardedVideos.showRewardedVideo(ui_video_id);
          }
        });
      } else {
        Log.i(TAG, "没有缓存");
      }
    }
  }

  public void unitySetListener(JavaCallUnity listener) {
    this.listener = listener;
  }

  private MoPubInterstitial interstitial;
  /**
   * True only for videos shown through "showVideo"; showAd clears it so a close after that path
   * sends no reply.
   */
  private boolean isFromGameOver;
  /**
   * Reset when playback starts and set on completion, so a close before the end reads false.
   */
  private boolean isComplete;
  private FirebaseRemoteConfig remoteConfig;

  private void onUiShowAd() {
    // Posted to the handler, so showAd runs on its thread after 2000 ms.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        showAd();
      }
    }, 1000 * 2);
  }

  /**
   * Tries a ready interstitial first; only if none is shown does it fall back to a cached rewarded
   * video.
   */
  private void showAd() {
    Log.i(TAG, "准备出广告");
    boolean shown = false;
    if (interstitial != null && interstitial.isReady()) {
      Log.i(TAG, "出的广告是全屏");
      shown = true;
      interstitial.show();
    }
    if (shown) return;
    if (MoPubRewardedVideos.hasRewardedVideo(ui_video_id)) {
      isFromGameOver = false;
      Log.i(TAG, "出的广告是视频");
      MoPubRewardedVideos.showRewardedVideo(ui_video_id);
    }
  }

  /**
   * Returns early when the SDK is not ready or a subscription is owned. The interstitial and its
   * listener are created once and reused, and each call loads a new ad.
   */
  private void preLoadInt() {
    if (!MoPub.isSdkInitialized()) {
      Log.i(TAG, "loadint mopub 没有初始化好");
      return;
    }
    if (isBuy) {
      Log.i(TAG, "loadint 已经订阅了 不加载广告了");
      return;
    }
    Log.i(TAG, "开始加载全屏");
    if (interstitial == null) {
      interstitial = new MoPubInterstitial(this, ui_int_id);
      interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
        @Override public void onInterstitialLoaded(MoPubInterstitial ad) {
          Log.i(TAG, "全屏加载成功");
        }

        @Override public void onInterstitialShown(MoPubInterstitial ad) {
          Log.i(TAG, "全屏展示");
        }

        @Override public void onInterstitialDismissed(MoPubInterstitial ad) {
          Log.i(TAG, "全屏关闭");
          // Reloading after dismissal keeps an ad ready for the next showAd.
          preLoadInt();
        }
      });
    }
    interstitial.load();
  }

  private static final String ui_int_id = "YOUR_MOPUB_AD_UNIT_ID";
  private static final String ui_video_id = "YOUR_MOPUB_AD_UNIT_ID";

  /**
   * Replaces the global rewarded-video listener on every call before loading. Load failures,
   * playback errors and closes call it again right away, so loading restarts without delay, unless
   * a subscription is owned or the SDK is not ready.
   */
  private synchronized void preLoadVideo() {
    if (!MoPub.isSdkInitialized()) {
      Log.i(TAG, "loadvideo mopub 没有初始化好");
      return;
    }
    if (isBuy) {
      Log.i(TAG, "loadvideo 已经订阅了 不加载广告了");
      return;
    }
    Log.i(TAG, "开始加载视频");
    MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {

      @Override public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Log.i(TAG, "视频加载成功 ");

        logger.logEvent("ad_mpb_video_loaded");
      }

      @Override public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.i(TAG, "视频加载失败 " + errorCode.toString());

        logger.logEvent("ad_mpb_video_load_fail");
        preLoadVideo();
      }

      @Override public void onRewardedVideoStarted(@NonNull String adUnitId) {

        logger.logEvent("ad_mpb_video_play_start");
        // Clearing here keeps a completion from an earlier video from counting for this one.
        isComplete = false;
      }

      @Override public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.i(TAG, "视频播放失败   ");

        logger.logEvent("ad_mpb_video_play_error");
        preLoadVideo();
      }

      @Override public void onRewardedVideoClicked(@NonNull String adUnitId) {

        logger.logEvent("ad_mpb_video_click");
      }

      @Override public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Log.i(TAG, "视频关闭 1");

        logger.logEvent("ad_mpb_video_close");
        if (isFromGameOver) {
          // Posted to mylooper so the game receives the reply on the thread that sent its
          // messages, which is set before any "showVideo" can arrive.
          new Handler(mylooper).post(new Runnable() {
            @Override public void run() {
              Log.i(TAG, "视频关闭 2");
              if (isComplete) {
                Log.i(TAG, "视频关闭 3");
                // Video watched to the end, so the game may continue; closing early sends
                // "closeContinueFail" instead.
                listener.call("closeContinueOk");
              } else {
                Log.i(TAG, "视频关闭 4");
                listener.call("closeContinueFail");
              }
            }
          });
        }
        preLoadVideo();
      }

      @Override public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        logger.logEvent("ad_mpb_video_completed");
        if (isFromGameOver) {
          // Completion is recorded only for videos started from "showVideo".
          isComplete = true;
        }
      }
    });
    MoPubRewardedVideos.loadRewardedVideo(ui_video_id);
  }

  /**
   * Created in onCreate; the rewarded-video listener logs playback events through it.
   */
  AppEventsLogger logger;

  @Override public boolean onGenericMotionEvent(final MotionEvent event) {
    // Motion, key and touch input all go straight to the player, and its result becomes the
    // handled flag.
    return mUnityPlayer.injectEvent(event);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  @Override protected void onNewIntent(Intent intent) {
    // Stores the new intent so later getIntent calls return it rather than the launch intent.
    setIntent(intent);
  }

  @Override protected void onPause() {
    super.onPause();
    mUnityPlayer.pause();
  }

  @Override protected void onResume() {
    super.onResume();
    mUnityPlayer.resume();
  }

  @Override protected void onStart() {
    super.onStart();
    mUnityPlayer.start();
  }

  @Override protected void onStop() {
    super.onStop();
    mUnityPlayer.stop();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    return mUnityPlayer.injectEvent(event);
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Only the critical running level triggers the player's low-memory handling.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
      mUnityPlayer.lowMemory();
    }
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Keeps the player's focus state in step with the window.
    mUnityPlayer.windowFocusChanged(hasFocus);
  }
}

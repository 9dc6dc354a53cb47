/*
 * At process start, publishes the application to GlobalContext, then starts the Facebook and MoPub
 * SDKs.
 */
package com.zallalin;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

public class MyApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        GlobalContext.setAppContext(this);
        FacebookSdk.sdkInitialize(this);
        initMopubAd();
    }
    private void initMopubAd(){
        // The null third argument means no callback is given for when initialization completes.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build(), null);
    }
}

package com.zallalin;

import android.support.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;

public class MyApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run afterwards can already read the context.
        GlobalContext.setAppContext(this);
        FacebookSdk.sdkInitialize(this);
    }
    private void initMopubAd(){
    }
}

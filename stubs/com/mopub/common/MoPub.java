// Stand-in for the MoPub ads SDK (no ad server here): initialising marks the SDK ready at once.
package com.mopub.common;

import android.content.Context;

public class MoPub {

    private static boolean sdkInitialized;

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
            SdkInitializationListener listener) {
        sdkInitialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}

// Stand-in for the MoPub ads SDK: told when the SDK is initialised.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

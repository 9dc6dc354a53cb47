// Stand-in for the MoPub ads SDK: the rewarded videos need no set-up here.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubRewardedVideoManager {

    public static void init(Activity activity) {
    }
}

// Stand-in for the MoPub ads SDK: the stand-in ads never fail, so no error is named.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}

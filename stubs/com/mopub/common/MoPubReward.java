// Stand-in for the MoPub ads SDK: the reward of a rewarded video watched to the end.
package com.mopub.common;

public class MoPubReward {
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.RewardItem, old API): the reward of a
// watched video. The stand-in service never grants one.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType().
 */
public interface RewardItem {
    int getAmount();
}

/* Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a watched video grants. */
package com.google.android.gms.ads.reward;

/**
 * Unlike the real RewardItem, this carries no type or amount.
 */
public class RewardItem {
}

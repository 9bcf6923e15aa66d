/*
 * Receives the outcome of a rewarded video: skipped or completed.
 */
package app.ad.rewarded;

public interface RewardedVideoCallback {

    void onSkipped();

    void onCompleted();
}

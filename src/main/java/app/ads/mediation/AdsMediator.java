package app.ads.mediation;

/**
 * The Class AdsMediator.
 * Abstract base class of the ad mediators.
 */
abstract class AdsMediator {
}

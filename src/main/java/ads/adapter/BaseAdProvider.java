package ads.adapter;

/**
 * Marker interface adding nothing to AdapterInitializer; UnityAdsAdapter builds on it.
 */
public interface BaseAdProvider extends AdapterInitializer {

}

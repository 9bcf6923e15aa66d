package ads.adapter;

/**
 * Marker interface adding nothing to AdapterInitializer; ActivityAdProvider builds on it.
 */
public interface BaseAdProvider extends AdapterInitializer {

}

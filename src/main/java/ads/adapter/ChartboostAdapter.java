/*
 * Marker interface adding no members to AdapterInitializer's single initialize method.
 */
package ads.adapter;

public interface ChartboostAdapter extends AdapterInitializer {

}

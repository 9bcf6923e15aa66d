/*
 * Marker interface; implementers supply only AdapterInitializer's initialize(Context) method.
 */
package ads.adapter;

public interface PollfishAdapter extends AdapterInitializer {
}

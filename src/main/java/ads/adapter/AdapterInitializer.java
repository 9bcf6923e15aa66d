/*
 * Declares one-step setup of an ad network from an Android Context.
 */
package ads.adapter;

import android.content.Context;

public interface AdapterInitializer {

    void initialize(Context context);
}

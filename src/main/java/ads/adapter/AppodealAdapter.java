/*
 * Declares an adapter that reports one of four fixed version constants, on top of the shared
 * initialization contract.
 */
package ads.adapter;

public interface AppodealAdapter extends AdapterInitializer {

    AppodealAdapter.AppodealVersion getVersion();

    /**
     * Fixed set of version constants an adapter reports through getVersion.
     */
    enum AppodealVersion {
        V1_10_10,
        V1_12_8,
        V1_13_10,
        V1_14_14, ;
    }
}

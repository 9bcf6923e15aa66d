package ads.adapter;

public interface VersionedAdapter extends AdapterInitializer {

    VersionedAdapter.AdapterVersion getVersion();

    /**
     * Fixed set of version constants an adapter reports through getVersion.
     */
    enum AdapterVersion {
        V1_10_10,
        V1_12_8,
        V1_13_10,
        V1_14_14, ;
    }
}

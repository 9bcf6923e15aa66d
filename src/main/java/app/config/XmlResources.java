/*
 * Holds XML resource ids; two are blank finals set in the static block, and one is a compile-time
 * constant.
 */
package app.config;

/**
 * XML resource ids.
 */
public final class XmlResources {

    public static final int network_security_config = 0x7f0e0000;

    public static final int settings;

    public static final int settings_4_cn;

    static {
        settings = 0x7f0e0001;
        settings_4_cn = 0x7f0e0002;
    }
}

/*
 * Builds paths under the asset folder "config/". imagesDir names its image subfolder, and
 * readAssetConfigJson reads config/<package name>.json through FileUtil.
 */
package app.ads.resource;

import android.content.Context;

import app.util.FileUtil;

import java.io.File;

public class ConfigPaths {
    private static final String configDir = "config" + File.separator;

    public static final String imagesDir = configDir + "imgs";

    /**
     * Returns whatever FileUtil.readAssetFile gives for the asset config/<package name>.json.
     */
    public static String readAssetConfigJson(Context context) {
        return FileUtil.readAssetFile(context, configDir + context.getPackageName() + ".json");
    }
}

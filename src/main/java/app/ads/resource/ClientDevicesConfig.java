/*
 * Reads the "client.devices.config" section of a config JSON and decides, for the device it runs
 * on, whether banner, interstitial and rewarded video ads are turned off. loadClientDevicesConfig
 * first checks the "gt_dvcs" list and may queue a device report into the caller's work map. It
 * then parses the three disable lists and the device groups into static fields. Finally it calls
 * isAdDisabledForDevice once per ad type to set the static flags that the getters return. All
 * state is static and is overwritten by each load, so the getters reflect the most recent call.
 */
package app.ads.resource;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.ad.meta.AppMetaDataHandler;
import app.util.AppUtils;
import app.util.FlurryLogger;
import app.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientDevicesConfig {
    /**
     * Result flags of the last load: true when this device matched one of the groups listed for
     * that ad type. They start false and are forced back to false when a load finds that ad type's
     * list empty.
     */
    private static boolean disableBannerAd = false;
    private static boolean disableInterstitialAd = false;
    private static boolean disableRewardedVideoAd = false;
    /**
     * Group ids copied from the three disable lists, in JSON order, or null when the list was
     * empty. They keep the values from an earlier load if parsing stops before reaching them.
     */
    private static String[] bannerAdGroups = null;
    private static String[] interstitialAdGroups = null;
    private static String[] rewardedVideoAdGroups = null;

    public static boolean isDisableBannerAd() {
        return disableBannerAd;
    }

    public static boolean isDisableInterstitialAd() {
        return disableInterstitialAd;
    }

    /**
     * Snapshot of the values the matching compares. The app version and SDK level are checked
     * against a group's version lists, and the device, manufacturer and brand against its
     * devices_info entries.
     */
    private static class DeviceInfo {
        int appVersion, androidVersion;
        String device;
        String model;
        String bluetoothName;
        String manufacturer;
        String brand;

        /*
         * this device's app version, api version, device name, model name and bluetooth name.
         */
        DeviceInfo(Context context) {
            appVersion = AppUtils.getAdjustedVersionCode(context);
            androidVersion = AppUtils.getSdkInt(context);
            device = Build.DEVICE;
            model = Build.MODEL;
            // Read from the secure settings only for the debug dump below; it takes no part in
            // matching.
            bluetoothName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
            manufacturer = Build.MANUFACTURER;
            brand = Build.BRAND;
        }
    }

    /**
     * <pre>
     *     "client.devices.config": {
     *       "gt_dvcs": [
     *       ],
     *       "disable_bannerad_groups": [
     *         "xxx349"
     *       ],
     *       "disable_interstitialad_groups": [
     *         "xxx349"
     *       ],
     *       "disable_rewardedvideoad_groups": [
     *         "xxx349"
     *       ],
     *       "device_groups": [
     *         {
     *           "group_id": "xxx349",
     *           "app_version": [
     *             208
     *           ],
     *           "android_version": [
     *             0
     *           ],
     *           "devices_info": [
     *             "alldevices"
     *           ]
     *         }
     *       ]
     *     }
     * </pre>
     */
    public static void loadClientDevicesConfig(Context context, JSONObject jsonRootObj, HashMap<String, Runnable> outWorks) {
        // Without this section the method returns before touching any static field, so flags and
        // groups from an earlier load stay in force.
        if (!jsonRootObj.has("client.devices.config")) {
            if (LogUtil.alogdEnabled) {
                LogUtil.logInfo("ClientDevicesConfig", "loadClientDevicesConfig, jsonRootObj does NOT have [client.devices.config], do NOTHING");
            }
            return;
        }

        // Device values are read once here and shared by the gt_dvcs check, every ad type's
        // matching and the debug dump.
        DeviceInfo thisDeviceInfo = new DeviceInfo(context);
        // Collects the per-ad match details. It stays null unless debug logging is on, and every
        // step that receives it skips its log work when it is null.
        StringBuilder debugSb = null;
        if (LogUtil.alogdEnabled) {
            debugSb = new StringBuilder();
        }

        try {
            JSONObject rootCfg = jsonRootObj.getJSONObject("client.devices.config");

            // The gt_dvcs step has its own try, so a missing or malformed list only loses the
            // device report and not the ad-group parsing that follows.
            try {
                JSONArray tarDevicesJson = rootCfg.getJSONArray("gt_dvcs");
                int tarDevicesLen = tarDevicesJson.length();
                if (tarDevicesLen > 0) {
                    boolean thisDeviceFound = false;
                    for (int i = 0; i < tarDevicesLen; i++) {
                        // Trimmed, case-insensitive comparison against Build.DEVICE; for example
                        // an entry " Dev1 " matches a device named "dev1".
                        String deviceInJson = tarDevicesJson.getString(i).trim();
                        if (thisDeviceInfo.device.trim().equalsIgnoreCase(deviceInJson)) {
                            thisDeviceFound = true;
                            break;
                        }
                    }
                    if (thisDeviceFound) {
                        if (outWorks != null) {
                            String deviceReport = "device_" + thisDeviceInfo.device
                                    + "; mfg_" + thisDeviceInfo.manufacturer + "; brand_" + thisDeviceInfo.brand + "; model_" + thisDeviceInfo.model
                                    + "; sdk_" + thisDeviceInfo.androidVersion;
                            // The report is not run here. It is stored under a fixed key for the
                            // caller to run later, so a second matching load replaces the earlier
                            // task.
                            outWorks.put("Work_Flurry_GetDevicesInfo", new DeviceReportTask(deviceReport));
                            if (LogUtil.alogdEnabled) {
                                LogUtil.logInfo("ClientDevicesConfig", "loadClientDevicesConfig, to report this device [" + deviceReport + "],"
                                        + "\nworkAfterApplyingMetaData is NOT NULL");
                            }
                        } else {
                            if (LogUtil.alogdEnabled) {
                                LogUtil.logInfo("ClientDevicesConfig", "loadClientDevicesConfig, to report this device, but workAfterApplyingMetaData is NULL");
                            }
                        }
                    } else {
                        if (LogUtil.alogdEnabled) {
                            LogUtil.logInfo("ClientDevicesConfig", "loadClientDevicesConfig, will NOT report this device since it is not in [gt_dvcs]");
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the gt_dvcs step is printed, logged and reported here, and
                // parsing then goes on with the disable lists.
                e.printStackTrace();
                LogUtil.logError("ClientDevicesConfig", e.getLocalizedMessage());
                FlurryLogger.logException(context, "18052417", e);
            }

            // Counts ids across all three disable lists; with one id in each list it reaches 3.
            // When it stays 0, the device_groups section is not parsed at all.
            int validGroupCount = 0;

            // getJSONArray throws on a missing key. That jumps to the outer catch and skips every
            // later parsing step, while the matching below still runs with whatever group arrays
            // are set.
            JSONArray disableBannerAdGroupsJson = rootCfg.getJSONArray("disable_bannerad_groups");
            int bannerGroupJsonLen = disableBannerAdGroupsJson.length();
            if (bannerGroupJsonLen > 0) {
                // A fresh array replaces any earlier one. Ids are kept as given, without trimming,
                // and must equal a group_id exactly for the lookup in isAdDisabledForDevice.
                bannerAdGroups = new String[bannerGroupJsonLen];
                for (int i = 0; i < bannerGroupJsonLen; i++) {
                    String groupId = disableBannerAdGroupsJson.getString(i);
                    bannerAdGroups[i] = groupId;
                    validGroupCount++;
                }
            } else {
                // An empty list drops the groups of an earlier config, and this ad type is then
                // not disabled on any device.
                bannerAdGroups = null;
                disableBannerAd = false;
            }

            JSONArray disableInterstitialAdGroupsJson = rootCfg.getJSONArray("disable_interstitialad_groups");
            int interstitialGroupJsonLen = disableInterstitialAdGroupsJson.length();
            if (interstitialGroupJsonLen > 0) {
                interstitialAdGroups = new String[interstitialGroupJsonLen];
                for (int i = 0; i < interstitialGroupJsonLen; i++) {
                    String groupId = disableInterstitialAdGroupsJson.getString(i);
                    interstitialAdGroups[i] = groupId;
                    validGroupCount++;
                }
            } else {
                interstitialAdGroups = null;
                disableInterstitialAd = false;
            }

            JSONArray disableRewardedAdGroupsJson = rootCfg.getJSONArray("disable_rewardedvideoad_groups");
            int rewardedGroupJsonLen = disableRewardedAdGroupsJson.length();
            if (rewardedGroupJsonLen > 0) {
                rewardedVideoAdGroups = new String[rewardedGroupJsonLen];
                for (int i = 0; i < rewardedGroupJsonLen; i++) {
                    String groupId = disableRewardedAdGroupsJson.getString(i);
                    rewardedVideoAdGroups[i] = groupId;
                    validGroupCount++;
                }
            } else {
                rewardedVideoAdGroups = null;
                disableRewardedVideoAd = false;
            }

            if (validGroupCount > 0) {
                // Group definitions are read only when some disable list names a group.
                JSONArray deviceGroupsJson = rootCfg.getJSONArray("device_groups");
                int groupCount = deviceGroupsJson.length();
                if (groupCount > 0) {
                    // The map is rebuilt on each load that reaches this point; when two groups
                    // share a group_id, put keeps the later one.
                    deviceGroups = new HashMap<>(groupCount);
                    for (int i = 0; i < groupCount; i++) {
                        DeviceGroup deviceGroup = new DeviceGroup();
                        JSONObject oneGroupJson = deviceGroupsJson.getJSONObject(i);
                        deviceGroup.groupId = oneGroupJson.getString("group_id");
                        {
                            // Each of the three arrays is required inside a group. An empty JSON
                            // array leaves the DeviceGroup default of a zero-length array, and
                            // that group then matches no device.
                            JSONArray appVersionJson = oneGroupJson.getJSONArray("app_version");
                            int len = appVersionJson.length();
                            if (len > 0) {
                                deviceGroup.appVersions = new int[len];
                                for (int j = 0; j < len; j++) {
                                    deviceGroup.appVersions[j] = appVersionJson.getInt(j);
                                }
                            }
                        }
                        {
                            JSONArray androidVersionJson = oneGroupJson.getJSONArray("android_version");
                            int len = androidVersionJson.length();
                            if (len > 0) {
                                deviceGroup.androidVersions = new int[len];
                                for (int j = 0; j < len; j++) {
                                    deviceGroup.androidVersions[j] = androidVersionJson.getInt(j);
                                }
                            }
                        }
                        {
                            JSONArray devicesJson = oneGroupJson.getJSONArray("devices_info");
                            int len = devicesJson.length();
                            if (len > 0) {
                                deviceGroup.devicesInfo = new String[len];
                                for (int j = 0; j < len; j++) {
                                    deviceGroup.devicesInfo[j] = devicesJson.getString(j);
                                }
                            }
                        }

                        deviceGroups.put(deviceGroup.groupId, deviceGroup);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("ClientDevicesConfig", "loadClientDevicesConfig, " + e.getLocalizedMessage());
            FlurryLogger.logException(context, "18052415", e);
        }

        // This device's values are written to the debug text before matching, so the match details
        // appended below follow them.
        if (debugSb != null) {
            debugSb.append("\n###### this device: ######");
            debugSb.append("\napp_version [").append(thisDeviceInfo.appVersion).append("], ");
            debugSb.append("android_version [").append(thisDeviceInfo.androidVersion).append("], ");
            debugSb.append("device [").append(thisDeviceInfo.device).append("], ");
            debugSb.append("model [").append(thisDeviceInfo.model).append("], ");
            debugSb.append("bluetooth_tag [").append(thisDeviceInfo.bluetoothName).append("], ");
            debugSb.append("manuf [").append(thisDeviceInfo.manufacturer).append("], ");
        }

        // Each flag is recomputed only when its group list is non-empty; the empty case was
        // already set to false during parsing.
        if (bannerAdGroups != null && bannerAdGroups.length > 0) {
            if (debugSb != null) {
                debugSb.append("\n--- banner ad matched in ");
            }
            try {
                // If matching throws, the exception is logged and reported, and the flag keeps the
                // value it had before this call.
                disableBannerAd = isAdDisabledForDevice(context, thisDeviceInfo, bannerAdGroups, debugSb);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("ClientDevicesConfig", e.getLocalizedMessage());
                FlurryLogger.logException(context, "18052416_bnr", e);
            }
        }

        if (interstitialAdGroups != null && interstitialAdGroups.length > 0) {
            if (debugSb != null) {
                debugSb.append("\n--- interstitial ad matched in ");
            }
            try {
                disableInterstitialAd = isAdDisabledForDevice(context, thisDeviceInfo, interstitialAdGroups, debugSb);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("ClientDevicesConfig", e.getLocalizedMessage());
                FlurryLogger.logException(context, "18052416_int", e);
            }
        }

        if (rewardedVideoAdGroups != null && rewardedVideoAdGroups.length > 0) {
            if (debugSb != null) {
                debugSb.append("\n--- rewarded video ad matched in ");
            }
            try {
                disableRewardedVideoAd = isAdDisabledForDevice(context, thisDeviceInfo, rewardedVideoAdGroups, debugSb);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("ClientDevicesConfig", e.getLocalizedMessage());
                FlurryLogger.logException(context, "18052416_rwd", e);
            }
        }

        if (LogUtil.alogdEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n==>> disable_bannerad_groups: [");
            if (bannerAdGroups != null) {
                for (String s : bannerAdGroups) {
                    sb.append(s);
                    sb.append(", ");
                }
            } else {
                sb.append("null");
            }
            sb.append("], disable_interstitialad_groups: [");
            if (interstitialAdGroups != null) {
                for (String s : interstitialAdGroups) {
                    sb.append(s);
                    sb.append(", ");
                }
            } else {
                sb.append("null");
            }
            sb.append("], disable_rewardedvideoad_groups: [");
            if (rewardedVideoAdGroups != null) {
                for (String s : rewardedVideoAdGroups) {
                    sb.append(s);
                    sb.append(", ");
                }
            } else {
                sb.append("null");
            }
            sb.append("]");

            sb.append("\n<--- device_groups ---> ");
            if (deviceGroups != null) {
                Collection<DeviceGroup> collection = deviceGroups.values();
                for (DeviceGroup g : collection) {
                    sb.append("\ngroup_id [").append(g.groupId).append("], ");
                    sb.append("app_version [");
                    for (int i : g.appVersions) {
                        sb.append(i);
                        sb.append(", ");
                    }
                    sb.append("], ");
                    sb.append("android_version [");
                    for (int i : g.androidVersions) {
                        sb.append(i);
                        sb.append(", ");
                    }
                    sb.append("], ");
                    sb.append("\n\tdevices_info [");

                    for (String j : g.devicesInfo) {
                        sb.append("\"").append(j).append("\", ");
                    }
                    sb.append("], ");
                }
            } else {
                sb.append("null");
            }

            // Each list item is followed by ", ", so the last one leaves ", ]"; this turns "[a, b,
            // ]" into "[a, b]". An empty list "[]" is left unchanged.
            String tr = sb.toString().replaceAll(", ]", "]");

            if (debugSb != null) {
                tr += debugSb.toString();
            }

            tr += "\n--->>> Result: mDisableBannerAd [" + disableBannerAd
                    + "], mDisableInterstitialAd [" + disableInterstitialAd
                    + "], mDisableRewardedVideoAd [" + disableRewardedVideoAd + "]";

            LogUtil.logInfo("ClientDevicesConfig", "loadClientDevicesConfig, " + tr);
        }
    }

    /**
     * Returns true as soon as one listed group matches this device. A group matches when it passes
     * three checks. Any app_version entry must equal the app version or be 0. Any android_version
     * entry must equal the SDK level or be 0. Any devices_info entry must match. Groups are tried
     * in list order, and ids with no loaded group are skipped. Example: app_version [208],
     * android_version [0] and devices_info ["alldevices"] disable the ad on every device running
     * app version 208.
     */
    private static boolean isAdDisabledForDevice(Context context, DeviceInfo deviceInfo, String[] targetGroups, StringBuilder debugSb) {
        StringBuilder logItemSb = null;
        if (debugSb != null) {
            logItemSb = new StringBuilder();
        }

        boolean disabled = false;
        for (String targetGroupId : targetGroups) {
            DeviceGroup targetGroup = deviceGroups.get(targetGroupId);
            if (targetGroup != null) {
                if (debugSb != null) {
                    // A new builder per group, so details of a group that fails a later check
                    // never reach the debug output.
                    logItemSb = new StringBuilder();
                    logItemSb.append("group(").append(targetGroupId).append(") => ");
                }

                boolean appVersionMatched = false;
                for (int thisAppVersion : targetGroup.appVersions) {
                    if (thisAppVersion == DeviceGroup.TagWhateverAppVersion || deviceInfo.appVersion == thisAppVersion) {
                        appVersionMatched = true;

                        if (logItemSb != null) {
                            logItemSb.append("app_version [");
                            logItemSb.append(thisAppVersion == DeviceGroup.TagWhateverAppVersion ? "Whatever_AppVersion" : thisAppVersion);
                            logItemSb.append("], ");
                        }
                        break;
                    }
                }
                // The version checks run first; a group failing either one is skipped without
                // looking at its device entries.
                if (!appVersionMatched) {
                    continue;
                }

                boolean androidVersionMatched = false;
                for (int thisAndroidVersion : targetGroup.androidVersions) {
                    if (thisAndroidVersion == DeviceGroup.TagWhateverAndroidVersion || deviceInfo.androidVersion == thisAndroidVersion) {
                        androidVersionMatched = true;

                        if (logItemSb != null) {
                            logItemSb.append("android_version [");
                            logItemSb.append(thisAndroidVersion == DeviceGroup.TagWhateverAndroidVersion ? "Whatever_AndroidVersion" : thisAndroidVersion);
                            logItemSb.append("], ");
                        }
                        break;
                    }
                }
                if (!androidVersionMatched) {
                    continue;
                }

                for (String descInGroup : targetGroup.devicesInfo) {
                    if (descInGroup != null) {
                        // An entry has the form "device, manufacturer-or-brand". For example
                        // "dev1, mfgx" splits into "dev1" and "mfgx", and only the first two parts
                        // are used.
                        String[] temp = descInGroup.trim().split(",");
                        String deviceInJson = temp[0].trim();

                        boolean deviceMatched = false;

                        if (deviceInJson.equalsIgnoreCase(DeviceGroup.TagWhateverDevice)) {
                            deviceMatched = true;

                            if (logItemSb != null) {
                                logItemSb.append("devices_info [");
                                logItemSb.append(deviceInJson.equalsIgnoreCase(DeviceGroup.TagWhateverDevice) ? "Whatever_Device" : "");
                                logItemSb.append("], ");
                            }
                        } else {
                            // not whatever_device
                            // An entry without the manufacturer-or-brand part matches no device.
                            String manufacturerOrBrandInJson = temp.length > 1 ? temp[1].trim() : null;
                            // Both parts must match, ignoring case and surrounding spaces. The
                            // first part is compared with Build.DEVICE, and the second with either
                            // the manufacturer or the brand.
                            if (deviceInfo.device.trim().equalsIgnoreCase(deviceInJson)
                                    && (deviceInfo.manufacturer.trim().equalsIgnoreCase(manufacturerOrBrandInJson) || deviceInfo.brand.trim().equalsIgnoreCase(manufacturerOrBrandInJson))) {
                                deviceMatched = true;

                                if (logItemSb != null) {
                                    logItemSb.append("devices_info [");
                                    logItemSb.append(descInGroup);
                                    logItemSb.append("], ");
                                }
                            } else {
                                if (LogUtil.alogdEnabled) {
                                    LogUtil.logInfoDefault("ClientDevicesConfig", "loadClientDevicesConfig, mDevice - " + deviceInfo.device + ", deviceInJson - " + deviceInJson + ", thisDeviceInfo.mManuf - " + deviceInfo.manufacturer + ", thisDeviceInfo.mBrand - " + deviceInfo.brand);
                                }
                            }
                        }

                        // The first matching entry ends the search of this group, and its details
                        // are added to the debug output.
                        if (deviceMatched) {
                            disabled = true;
                            if (debugSb != null) {
                                debugSb.append(logItemSb);
                            }
                            break;
                        }
                    }
                }

                // Stops at the first matching group; later groups in the list are not examined.
                if (disabled) {
                    break;
                }
            } else {
                // A listed id with no loaded group. When debug logging is on, it is noted and sent
                // as an event tagged with the metadata version; otherwise it is skipped silently.
                if (debugSb != null) {
                    debugSb.append(" [group(").append(targetGroupId).append(") is !NULL!] --- ");
                    FlurryLogger.logEventWithParam("ClientDevicesConfig", "NoGroupId", "NoGroupId_" + targetGroupId
                            + "_metav_" + AppMetaDataHandler.getMeta(context).getMdVersion());
                }
            }
        }

        if (!disabled) {
            if (debugSb != null) {
                debugSb.append("(NONE)");
            }
        }

        return disabled;
    }

    /**
     * Maps group_id to group. It is filled only when at least one disable list is non-empty and
     * device_groups has entries; a load that parses no groups leaves the previous map in place.
     */
    private static HashMap<String, DeviceGroup> deviceGroups;

    /**
     * One entry of "device_groups". An array left empty here means the matching JSON array was
     * empty, so nothing in it matches.
     */
    private static class DeviceGroup {
        /**
         * 0 in app_version or android_version acts as a wildcard that matches any value. So does
         * "alldevices", in any case, as the first part of a devices_info entry.
         */
        public static final int TagWhateverAppVersion = 0;
        public static final int TagWhateverAndroidVersion = 0;
        public static final String TagWhateverDevice = "alldevices";

        String groupId;
        int[] appVersions = new int[0];
        int[] androidVersions = new int[0];
        String[] devicesInfo = new String[0]; // device(model), manufacturer(brand)
    }
}

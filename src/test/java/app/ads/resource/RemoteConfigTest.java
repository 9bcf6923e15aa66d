/*
 * Covers remote config fetching, validation, caching and applying, plus device blacklists, promo
 * app selection and promo icon downloads, against a real loopback HTTP server. The server starts
 * once for the class and answers every path from the static served map, returning 404 when a path
 * has no entry. Each test clears that map and reloads the meta before running. Some tests go
 * through the network path with HttpLoader and PrimaryLoadCallback and then wait in settle. Others
 * hand JSON straight to RemoteConfigLoader.applyRemoteConfig. The config helper builds variants of
 * the asset config with a chosen md_version; the assets are at version 100, so only 101 and above
 * counts as newer.
 */
package app.ads.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.meta.AppMetaDataBase;
import app.ad.meta.AppMetaDataHandler;
import app.net.http.client.HttpLoader;
import app.promo.model.PromoApp;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import game2048.b2048game.twozerofoureight2048.game.MenuActivity;

/** Remote config: fetched from a local server that the "appdata.*.host" properties point the loader at. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Appended to both the primary and the backup base, so each host serves the file under its own
     * prefix.
     */
    private static final String FILE = "appdata_v2/game2048.b2048game.twozerofoureight2048.game.json";
    /**
     * Maps a request path to its body, either a String or raw byte[]; it is a concurrent map
     * because the server's handler thread reads it while the test thread writes.
     */
    private static final Map<String, Object> served = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String host;
    private Context ctx;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 makes the system pick a free port, and a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            Object body = served.get(ex.getRequestURI().getPath());
            // byte[] bodies, such as images, go out unchanged, and every other body is sent as
            // UTF-8 text.
            byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends a 404 with no body, which is the reply for any path with
            // nothing in served.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // Built from the address the server actually bound to, with a trailing slash, so paths can
        // be appended directly.
        host = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        // Set before any test starts a load, so the loader resolves its hosts to this server.
        System.setProperty("appdata.primary.host", host + "primary/");
        System.setProperty("appdata.backup.host", host + "backup/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // With the map empty, every path answers 404 until a test puts an entry in it.
        served.clear();
        ctx = RuntimeEnvironment.getApplication();
        // Rebuilds the meta from whatever config is present, so values a previous test applied do
        // not leak into this one.
        AppMetaDataHandler.initAppMetaData(ctx);
    }

    /** The asset config with md_version and the given app.meta keys changed. */
    private JSONObject config(int mdVersion, Object... metaKeyValues) throws Exception {
        // Starts from the bundled asset config on every call, so each returned object is
        // independent.
        JSONObject root = new JSONObject(ConfigPaths.readAssetConfigJson(ctx));
        JSONObject meta = root.getJSONObject("app.meta").put("md_version", mdVersion);
        // Arguments come in key and value pairs; for example config(101, "is_ad_bnr_enb", false)
        // sets md_version 101 and switches banners off.
        for (int i = 0; i < metaKeyValues.length; i += 2) {
            meta.put((String) metaKeyValues[i], metaKeyValues[i + 1]);
        }
        return root;
    }

    private AppMetaDataBase meta() {
        return AppMetaDataHandler.getMeta(ctx);
    }

    /** Runs the loader's primary-then-backup chain and waits until it and the config it saves are done. */
    private void load(String primaryUrl, String backupUrl) throws Exception {
        // The callback carries the backup URL, so when the primary load fails the load moves on to
        // the backup.
        new HttpLoader().load(primaryUrl, new PrimaryLoadCallback(primaryUrl, System.currentTimeMillis(), ctx, backupUrl));
        settle();
    }

    private static void settle() throws InterruptedException {
        // Polls for at most 400 × 25 ms = 10 s. Each round runs the main-looper tasks that are due
        // and looks for loader threads by name. It returns once no such thread is alive and the
        // looper is idle.
        for (int i = 0; i < 400; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().equals("HttpLoader") || t.getName().startsWith("MyC_LoadConf"));
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
        throw new AssertionError("remote config load did not finish");
    }

    @Test
    public void startupAppliesAndCachesAValidServerConfig() throws Exception {
        // The cached file is at version 101 with banners off; the server has version 102 with
        // banners on and a 60 s interval.
        FileUtil.writeDataFile(ctx, config(101, "is_ad_bnr_enb", false).toString(), "appconfig.json");
        String remote = config(102, "is_ad_bnr_enb", true, "intst_ad_intvl", 60).toString();
        served.put("/primary/" + FILE, remote);

        // Menu startup is what triggers the fetch from the primary host.
        Robolectric.buildActivity(MenuActivity.class).setup();
        settle();

        assertEquals(102, meta().getMdVersion());
        assertTrue(meta().isBannerAdEnabled(ctx));
        // An interval given as 60 in the config is stored in milliseconds.
        assertEquals(60000, meta().intstAdInterval);
        // The server's text is cached exactly as received.
        assertEquals(remote, RemoteConfigLoader.getLocalConfigJson(ctx));
    }

    @Test
    public void configWithoutRealFinishIsIgnored() throws Exception {
        JSONObject fake = config(101, "is_ad_bnr_enb", false);
        // A wrong finish marker in config.validation makes the loader reject the file it fetched.
        fake.getJSONObject("config.validation").put("finish", "fake_finish");
        served.put("/primary/" + FILE, fake.toString());
        load(host + "primary/" + FILE, host + "backup/" + FILE);
        // Removing the validation block entirely, or sending an error page that is not JSON, is
        // also rejected.
        fake.remove("config.validation");
        RemoteConfigLoader.applyRemoteConfig(ctx, fake.toString());
        RemoteConfigLoader.applyRemoteConfig(ctx, "<html>502 Bad Gateway</html>");

        assertNull(RemoteConfigLoader.getLocalConfigJson(ctx));
        // Nothing was cached, so the meta is still the asset version 100 with banners on.
        assertEquals(100, meta().getMdVersion());
        assertTrue(meta().isBannerAdEnabled(ctx));
    }

    @Test
    public void primaryFailureFallsBackToBackup() throws Exception {
        // Only the backup has the file, so the primary returns 404 and the backup's version 104 is
        // applied.
        served.put("/backup/" + FILE, config(104, "intst_ad_intvl", 90).toString());
        load(host + "primary/" + FILE, host + "backup/" + FILE);

        assertEquals(104, meta().getMdVersion());
        assertEquals(90000, meta().intstAdInterval);
    }

    @Test
    public void withoutNetworkTheCachedConfigStays() throws Exception {
        String cached = config(103, "is_ad_bnr_enb", false).toString();
        FileUtil.writeDataFile(ctx, cached, "appconfig.json");
        // Loads the cached version 103 into the meta before any fetch is tried.
        AppMetaDataHandler.initAppMetaData(ctx);
        int closedPort;
        // Binds a free port and closes it straight away, so connections to it are refused quickly.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        String unreachable = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/" + FILE;
        // Both the primary and the backup fail, which leaves the cache and the meta untouched.
        load(unreachable, unreachable);

        assertEquals(103, meta().getMdVersion());
        assertFalse(meta().isBannerAdEnabled(ctx));
        assertEquals(cached, RemoteConfigLoader.getLocalConfigJson(ctx));
    }

    @Test
    public void cachedConfigKeepsMultiByteText() throws Exception {
        JSONObject config = config(101);
        // 300 copies of a non-ASCII string make a long text of multi-byte characters, so any
        // encoding or length mix-up in the cache would show.
        config.getJSONArray("promo.app.array").getJSONObject(0).put("promo_desc", "数字パズル".repeat(300));
        FileUtil.writeDataFile(ctx, config.toString(), "appconfig.json");

        assertEquals(config.toString(), RemoteConfigLoader.getLocalConfigJson(ctx));
    }

    @Test
    public void fileTheServerDoesNotHaveIsNoDownload() throws Exception {
        boolean[] downloaded = {false};
        // The server has no entry for this path, so it answers 404 and the completion callback
        // must never run.
        NetworkUtil.downloadFile("gone.png", host + "img/gone.png", ctx.openFileOutput("gone.png", 0), () -> downloaded[0] = true);

        assertFalse(downloaded[0]);
    }

    @Test
    public void validConfigIsCachedButAppliedOnlyWhenNewer() throws Exception {
        String sameVersion = config(100, "is_ad_bnr_enb", false).toString();
        // A valid config at the current version 100 is cached, but it is not applied, so banners
        // stay on.
        RemoteConfigLoader.applyRemoteConfig(ctx, sameVersion);
        assertEquals(sameVersion, RemoteConfigLoader.getLocalConfigJson(ctx));
        assertTrue(meta().isBannerAdEnabled(ctx));

        // Version 101 is newer, so it is applied.
        RemoteConfigLoader.applyRemoteConfig(ctx, config(101, "is_ad_bnr_enb", false).toString());
        assertEquals(101, meta().getMdVersion());
        assertFalse(meta().isBannerAdEnabled(ctx));
    }

    @Test
    public void deviceBlacklistTurnsAdsOffOnMatchingDevices() throws Exception {
        // Uses the same "DEVICE, BRAND" form that devices_info entries take.
        String thisDevice = Build.DEVICE + ", " + Build.BRAND;
        // Group g1 matches this device at its own SDK level and is in both the banner and
        // interstitial disable lists.
        RemoteConfigLoader.applyRemoteConfig(ctx, config(101).put("client.devices.config", devices(Build.VERSION.SDK_INT, thisDevice)).toString());
        assertFalse(meta().isBannerAdEnabled(ctx));
        assertFalse(meta().isInterstitialAdEnabled(ctx));

        // Limited to Android version 21, the group no longer matches this device, so the newer
        // config turns ads back on.
        RemoteConfigLoader.applyRemoteConfig(ctx, config(102).put("client.devices.config", devices(21, thisDevice)).toString());
        assertTrue(meta().isBannerAdEnabled(ctx));
        assertTrue(meta().isInterstitialAdEnabled(ctx));
    }

    @Test
    public void groupsWithEmptyListsAreSkippedAndAnEmptyDisableListTurnsAdsBackOn() throws Exception {
        // For g1 to match, version 0 in g1's app and Android lists must match this device, as the
        // first assertion requires.
        JSONObject cfg = devices(0, Build.DEVICE + ", " + Build.BRAND);
        // g0 has an empty app_version list and g2 has an empty devices_info list; both are
        // skipped, and g1, listed last, still turns banners off.
        cfg.getJSONArray("device_groups").put(group("g0", new JSONArray(), "alldevices")).put(group("g2", new JSONArray().put(0)));
        JSONArray groups = new JSONArray().put("g0").put("g2").put("g1");
        RemoteConfigLoader.applyRemoteConfig(ctx, config(101).put("client.devices.config", cfg.put("disable_bannerad_groups", groups)).toString());
        assertFalse(meta().isBannerAdEnabled(ctx));

        // Empty disable lists in a newer config turn both ad types back on.
        cfg.put("disable_bannerad_groups", new JSONArray()).put("disable_interstitialad_groups", new JSONArray());
        RemoteConfigLoader.applyRemoteConfig(ctx, config(102).put("client.devices.config", cfg).toString());
        assertTrue(meta().isBannerAdEnabled(ctx));
        assertTrue(meta().isInterstitialAdEnabled(ctx));
    }

    @Test
    public void debugLogOfAGroupWithAnEmptyDevicesListDoesNotCrash() throws Exception {
        // The only group has no devices_info entries, and debug logging is switched on so that the
        // logging path runs over it.
        JSONObject cfg = devices(0, "x").put("device_groups", new JSONArray().put(group("g1", new JSONArray().put(0))));
        LogUtil.alogdEnabled = true;
        try {
            RemoteConfigLoader.applyRemoteConfig(ctx, config(101).put("client.devices.config", cfg).toString());
        } finally {
            // alogdEnabled is static, so it is reset even if applying the config throws.
            LogUtil.alogdEnabled = false;
        }
        assertTrue(meta().isBannerAdEnabled(ctx));
    }

    /**
     * Android version is always 0; app versions and device strings are chosen by the caller.
     */
    private static JSONObject group(String id, JSONArray appVersions, String... devicesInfo) throws Exception {
        return new JSONObject().put("group_id", id).put("app_version", appVersions)
                .put("android_version", new JSONArray().put(0)).put("devices_info", new JSONArray(devicesInfo));
    }

    /**
     * A single group, g1, is placed in both the banner and interstitial disable lists, while the
     * rewarded video list is left empty.
     */
    private static JSONObject devices(int androidVersion, String deviceInfo) throws Exception {
        JSONArray group = new JSONArray().put("g1");
        return new JSONObject().put("gt_dvcs", new JSONArray())
                .put("disable_bannerad_groups", group).put("disable_interstitialad_groups", group)
                .put("disable_rewardedvideoad_groups", new JSONArray())
                .put("device_groups", new JSONArray().put(new JSONObject().put("group_id", "g1")
                        .put("app_version", new JSONArray().put(0)).put("android_version", new JSONArray().put(androidVersion))
                        .put("devices_info", new JSONArray().put(deviceInfo))));
    }

    @Test
    public void promoAppsAreFilteredAndPickedByPriority() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.app5";
        // app5 now counts as installed on this device.
        shadowOf(ctx.getPackageManager()).installPackage(installed);
        // App 3 is disabled and app 4 needs API level 99, so both drop out. The rest sort by
        // priority value, giving 2 (priority 2), 5 (priority 4) and 1 (priority 6). The promo list
        // then also drops app 5 because it is installed.
        JSONArray apps = new JSONArray().put(app(1, 6, true, true, 9)).put(app(2, 2, true, false, 9))
                .put(app(3, 1, false, true, 9)).put(app(4, 3, true, true, 99)).put(app(5, 4, true, true, 9));
        RemoteConfigLoader.applyRemoteConfig(ctx, config(101, "is_awd_inst_enb", true).put("promo.app.array", apps).toString());

        assertEquals("[2, 5, 1]", ids(PromoAppLoader.filterHouseAds(ctx, true, 1, true)));   // More Games
        assertEquals("[2, 1]", ids(PromoAppLoader.filterHouseAds(ctx, true, 1, false)));     // promos
        // App 1 is the only app that is enabled, can_interstitial, within the API level and not
        // installed.
        assertEquals(1, PromoAppLoader.getTopPromoApp(ctx, null).appId);
        assertEquals(2, PromoAppLoader.getFilteredPromoApp(ctx, true, 2, true, null).appId);

        // Award state 2 on app 2 removes it from the promo list.
        PromoAppUtils.markAwardState(ctx, PromoAppLoader.getPromoAppsByIds(new ArrayList<>(List.of(2))).get(0), 2);
        assertEquals("[1]", ids(PromoAppLoader.filterHouseAds(ctx, true, 1, false)));
    }

    @Test
    public void appMarkedToAwardIsListedOnceALaterConfigAddsIt() throws Exception {
        // The award state for app 7 is stored before any config lists that app.
        PrefsUtil.getPermanentSettings(ctx).edit().putInt("Award_Pa_State_7", 1).commit();
        RemoteConfigLoader.applyRemoteConfig(ctx, config(101, "is_awd_inst_enb", true).toString());
        JSONArray apps = new JSONArray().put(app(7, 1, true, true, 9));
        // App 7 first appears in this later config, and it is listed as to award once it does.
        RemoteConfigLoader.applyRemoteConfig(ctx, config(102, "is_awd_inst_enb", true).put("promo.app.array", apps).toString());

        assertEquals("[7]", ids(PromoAppUtils.getToAwardPromoApps(ctx)));
    }

    @Test
    public void promoIconMissingFromTheAssetsIsDownloaded() throws Exception {
        // The server returns the bytes of a real asset PNG under a new name, so the icon can only
        // come from the download.
        byte[] png = ctx.getAssets().open("config/imgs/promo_picquiz_icon.png").readAllBytes();
        served.put("/img/new_icon.png", png);
        JSONObject config = config(101);
        // The first promo app now points at an icon name that is not in the assets, with its URL
        // on the local server.
        config.getJSONArray("promo.app.array").getJSONObject(0).put("icon_local_name", "new_icon.png").put("icon_url", host + "img/new_icon.png");
        RemoteConfigLoader.applyRemoteConfig(ctx, config.toString());
        PromoApp riddles = PromoAppLoader.getAllHouseAds().get(0);

        Bitmap shown = AppResourceManager.getInstance().getPromoAppIcon(ctx, riddles, null);
        assertTrue(shadowOf(shown).getDescription().contains("drawable/ic_play_game_icon"));   // stand-in while downloading
        // Waits at most 200 × 25 ms = 5 s for the file to reach the full size that was served.
        for (int i = 0; i < 200 && ctx.getFileStreamPath("new_icon.png").length() < png.length; i++) {
            Thread.sleep(25);
        }
        shown = AppResourceManager.getInstance().getPromoAppIcon(ctx, riddles, null);
        assertTrue(shadowOf(shown).getDescription().endsWith("files/new_icon.png"));
        assertEquals(96, shown.getWidth());
    }

    /**
     * The package name matches the form installed in the priority test; the icon and image URLs
     * point at the local server but are never served.
     */
    private JSONObject app(int id, int priority, boolean enabled, boolean canInterstitial, int apiLevel) throws Exception {
        return new JSONObject().put("app_id", id).put("app_name", "App " + id).put("package_name", "com.example.app" + id)
                .put("promo_desc", "Game " + id).put("icon_url", host + "i" + id + ".png").put("icon_local_name", "i" + id + ".png")
                .put("image_url", host + "m" + id + ".png").put("image_local_name", "m" + id + ".png").put("app_link", "")
                .put("enable_promo", enabled).put("can_interstitial", canInterstitial).put("priority", priority)
                .put("support_api_level", apiLevel);
    }

    /**
     * Keeps list order, so the assertions check the ordering as well as which apps are present.
     */
    private static String ids(List<PromoApp> apps) {
        List<Integer> ids = new ArrayList<>();
        for (PromoApp app : apps) {
            ids.add(app.appId);
        }
        return ids.toString();
    }
}

/*
 * Unit checks for the com.mirorix.utils helpers under Robolectric: log-level filtering, hashing,
 * typed SharedPreferences and manifest metadata access, permission validation, asset reading, Play
 * store URL handling and redirect following, intent resolution, view sizing and ids, Substrate
 * placement rules, string null handling, and the JSONParser getters. Most tests set up platform
 * state through Robolectric shadows on the application context. The redirect test starts a local
 * HTTP server on a free port and calls the helper from a worker thread. Most tests also pin down
 * the default or exception given for missing, mismatched or null input.
 */
package com.mirorix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void loggerPrintsOnlyAtOrAboveItsLevel() {
        try {
            // Level INFO prints info but not debug, level 1 prints warn but not info, and NO_LOGS
            // hides even errors.
            Logger.setLogLevel(Logger.INFO);
            Logger.i("T", "info");
            Logger.d("T", "debug");
            Logger.setLogLevel(1);
            Logger.w("T", "warn");
            Logger.i("T", "hidden");
            Logger.setLogLevel(Logger.NO_LOGS);
            Logger.e("T", "error");
            List<String> printed = ShadowLog.getLogsForTag("T").stream().map(item -> item.msg).collect(Collectors.toList());
            assertEquals(List.of("info", "warn"), printed);
        } finally {
            // The level is static, so it is set back to WARN for later tests.
            Logger.setLogLevel(Logger.WARN);
        }
    }

    @Test
    public void hashesAreLowerCaseHex() {
        // These are the well-known digests of "abc" in lower-case hex; null input gives an empty
        // string instead of an exception.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashHelper.MD5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashHelper.SHA1("abc"));
        assertEquals("", HashHelper.MD5(null));
        assertEquals("", HashHelper.SHA1(null));
    }

    @Test
    public void sharedPreferencesRoundTripAndMismatches() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", true);
        map.put("count", 3);
        map.put("big", 5L);
        map.put("name", "ann");
        map.put("ratio", 0.5);
        SharedPreferenceUtils.putMap(context, "p", map);
        assertTrue(SharedPreferenceUtils.getBoolean(context, "p", "flag"));
        assertEquals(3, SharedPreferenceUtils.getInt(context, "p", "count"));
        assertEquals(5L, SharedPreferenceUtils.getLong(context, "p", "big"));
        assertEquals("ann", SharedPreferenceUtils.getString(context, "p", "name"));
        // The Double value is not stored: after putMap the file has no ratio key.
        assertFalse(context.getSharedPreferences("p", Context.MODE_PRIVATE).contains("ratio"));

        // A value of another type gives the default.
        assertEquals(9L, SharedPreferenceUtils.getLong(context, "p", "count", 9L));
        // Stored types are not converted: the Integer under count is not widened to long, and the
        // Long under big is not narrowed to int.
        assertEquals(9, SharedPreferenceUtils.getInt(context, "p", "big", 9));
        assertTrue(SharedPreferenceUtils.getBoolean(context, "p", "name", true));
        assertEquals("x", SharedPreferenceUtils.getString(context, "p", "count", "x"));

        // After null is stored, the string reads back as empty.
        SharedPreferenceUtils.putString(context, "p", "name", null);
        assertEquals("", SharedPreferenceUtils.getString(context, "p", "name"));
        SharedPreferenceUtils.removeKey(context, "p", "flag");
        assertFalse(SharedPreferenceUtils.getBoolean(context, "p", "flag"));
        // An empty map and a null context both leave the stored values as they were, and the null
        // context does not throw.
        SharedPreferenceUtils.putMap(context, "p", new HashMap<>());
        SharedPreferenceUtils.putMap(null, "p", map);
        assertEquals(3, SharedPreferenceUtils.getInt(context, "p", "count"));
        // clear empties the whole file, so getInt falls back to 0.
        SharedPreferenceUtils.clear(context, "p");
        assertEquals(0, SharedPreferenceUtils.getInt(context, "p", "count"));
    }

    @Test
    public void manifestMetadataAndPermissions() {
        Bundle metaData = new Bundle();
        metaData.putBoolean("b", true);
        metaData.putString("s", "text");
        metaData.putInt("i", 42);
        // The metadata bundle is set on the package's application info, where the helpers find it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertTrue(ManifestUtils.getBooleanMetaData(context, "b"));
        assertEquals("text", ManifestUtils.getStringMetaData(context, "s"));
        assertEquals(42, ManifestUtils.getIntMetaData(context, "i"));
        // Missing keys and other types give the defaults.
        assertNull(ManifestUtils.getStringMetaData(context, "i"));
        assertEquals("d", ManifestUtils.getStringMetaData(context, "missing", "d"));
        assertEquals(7, ManifestUtils.getIntMetaData(context, "s", 7));
        assertTrue(ManifestUtils.getBooleanMetaData(context, "missing", true));

        shadowOf(context).grantPermissions(android.Manifest.permission.INTERNET);
        shadowOf(context).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_CONTACTS);
        ManifestUtils.validatePermissions(context, new String[]{android.Manifest.permission.INTERNET});
        // The message lists only the denied permissions, in the order they were asked, so INTERNET
        // is left out.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> ManifestUtils.validatePermissions(context,
                new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.INTERNET, android.Manifest.permission.READ_CONTACTS}));
        assertEquals("Add following permissions to the AndroidManifest.xml: [android.permission.CAMERA, android.permission.READ_CONTACTS]", missing.getMessage());
    }

    @Test
    public void assetsAreReadWithTheirLineBreaks() {
        // Every line keeps its line break, the last one too; a missing asset gives an empty
        // string.
        assertEquals("first line\nsecond line\n", AssetsUtils.getAllFileData(context, "lines.txt"));
        assertEquals("", AssetsUtils.getAllFileData(context, "missing.txt"));
    }

    @Test
    public void urlsAreClassifiedAndConverted() throws Exception {
        // A market: scheme or the Play store host counts as a market url; http counts as a web url
        // but ftp does not, and null is neither.
        assertTrue(UrlHelper.isMarketUrl("market://details?id=a.b"));
        assertTrue(UrlHelper.isMarketUrl("https://play.google.com/store"));
        assertFalse(UrlHelper.isMarketUrl("https://example.org"));
        assertFalse(UrlHelper.isMarketUrl(null));
        assertTrue(UrlHelper.isWebUrl("http://example.org"));
        assertFalse(UrlHelper.isWebUrl("ftp://example.org"));
        assertFalse(UrlHelper.isWebUrl(null));

        // parseUrl returns the market form first and the web form second; a web input keeps its
        // own scheme, a market input gets http, and a url outside Play gives null.
        assertArrayEquals(new String[]{"market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b"},
                UrlHelper.GooglePlay.parseUrl("https://play.google.com/store/apps/details?id=a.b"));
        assertArrayEquals(new String[]{"market://search?q=x", "http://play.google.com/store/search?q=x"},
                UrlHelper.GooglePlay.parseUrl("http://play.google.com/store/search?q=x"));
        assertArrayEquals(new String[]{"market://details?id=a.b", "http://play.google.com/store/apps/details?id=a.b"},
                UrlHelper.GooglePlay.parseUrl("market://details?id=a.b"));
        assertArrayEquals(new String[]{"market://search?q=x", "http://play.google.com/store/search?q=x"},
                UrlHelper.GooglePlay.parseUrl("market://search?q=x"));
        assertNull(UrlHelper.GooglePlay.parseUrl("https://example.org"));

        // Redirects on this machine are followed to the end, relative ones too; a 3xx with no
        // Location ends there, a cycle stops at the hop limit, a failure gives the url back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port, which is read back here to build the base url.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /a redirects to /b, whose relative Location "end" resolves against it to /end, which
            // answers 200; /loop redirects to itself.
            String location = path.equals("/a") ? base + "/b" : path.equals("/b") ? "end" : path.equals("/loop") ? "/loop" : null;
            if (location != null) {
                exchange.getResponseHeaders().add("Location", location);
            }
            // Length -1 sends no body; /same answers 304 without a Location, and every other path
            // except /end answers 302.
            exchange.sendResponseHeaders(path.equals("/end") ? 200 : path.equals("/same") ? 304 : 302, -1);
            exchange.close();
        });
        server.start();
        try {
            assertEquals(base + "/end", finalUrlOffMainThread(base + "/a"));
            assertEquals(base + "/same", finalUrlOffMainThread(base + "/same"));
            // The cycle stops at the hop limit and returns the url it reached, which here is the
            // starting url.
            assertEquals(base + "/loop", finalUrlOffMainThread(base + "/loop"));
        } finally {
            server.stop(0);
        }
        assertEquals("not a url", UrlHelper.getFinalUrl("not a url"));
    }

    /**
     * Runs the lookup on a new thread and waits at most 10 s; if it has not finished by then, null
     * comes back and the assertion fails.
     */
    private static String finalUrlOffMainThread(String url) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(UrlHelper.getFinalUrl(url)));
        worker.start();
        worker.join(10000);
        return result.get();
    }

    @Test
    public void intentHandlingNeedsAMatchingActivity() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The app's own launch intent resolves to an activity; an unknown action and a null
        // context both give false.
        assertTrue(IntentUtils.isDeviceCanHandleIntent(context, launcher));
        assertFalse(IntentUtils.isDeviceCanHandleIntent(context, new Intent("no.such.ACTION")));
        assertFalse(IntentUtils.isDeviceCanHandleIntent(null, launcher));
    }

    @Test
    public void viewDimensionsComeFromTheViewOrItsFixedParent() {
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
        View view = new View(context);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        // The width comes from the parent's fixed 300 because the child matches its parent; the
        // height is the child's own 50.
        assertArrayEquals(new int[]{300, 50}, Views.checkDimensions(view));

        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50));
        // A WRAP_CONTENT size, or a view with no parent and no layout params, cannot be resolved
        // and throws.
        assertThrows(RuntimeException.class, () -> Views.checkDimensions(view));
        assertThrows(RuntimeException.class, () -> Views.checkDimensions(new View(context)));

        Views.removeFromParent(view);
        assertEquals(0, parent.getChildCount());
        long id = Views.generateUniqueId();
        // Each new id is one more than the last.
        assertEquals(id + 1, Views.generateUniqueId());
    }

    @Test
    public void substratePlacesChildrenByTheirRules() {
        Substrate substrate = new Substrate(context);
        View placed = new View(context);
        placed.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
        substrate.addView(placed, Substrate.HPosition.LEFT, Substrate.VPosition.TOP);
        int[] rules = ((RelativeLayout.LayoutParams) placed.getLayoutParams()).getRules();
        // LEFT and TOP become the ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP rules on the child's
        // RelativeLayout params.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        View defaulted = new View(context);
        defaulted.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
        substrate.addView(defaulted);
        rules = ((RelativeLayout.LayoutParams) defaulted.getLayoutParams()).getRules();
        // Without positions, the child is centred horizontally and aligned to the parent's bottom.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(2, substrate.getChildCount());
        // A view without layout params fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> substrate.addView(new View(context), Substrate.HPosition.RIGHT, Substrate.VPosition.CENTER));

        // -1 gives LEFT, 1 gives RIGHT and 0 gives CENTER.
        assertEquals(Substrate.HPosition.LEFT, Substrate.HPosition.detectPosition(-1));
        assertEquals(Substrate.HPosition.RIGHT, Substrate.HPosition.detectPosition(1));
        assertEquals(Substrate.HPosition.CENTER, Substrate.HPosition.detectPosition(0));
        // "Left" with a capital L is not matched and falls back to CENTER, while "right" gives
        // RIGHT.
        assertEquals(Substrate.HPosition.CENTER, Substrate.HPosition.detectPosition("Left"));
        assertEquals(Substrate.HPosition.RIGHT, Substrate.HPosition.detectPosition("right"));
        assertEquals(Substrate.VPosition.TOP, Substrate.VPosition.detectPosition(-1));
        assertEquals(Substrate.VPosition.CENTER, Substrate.VPosition.detectPosition(0));
        assertEquals(Substrate.VPosition.BOTTOM, Substrate.VPosition.detectPosition(1));
        assertEquals(Substrate.VPosition.CENTER, Substrate.VPosition.detectPosition("center"));
        // For the vertical enum, an unmatched string, here "Top", falls back to BOTTOM.
        assertEquals(Substrate.VPosition.BOTTOM, Substrate.VPosition.detectPosition("Top"));
    }

    @Test
    public void stringsTreatNullApartFromEmpty() {
        // null does not match even length 0, and isEmpty(null) is false; only isStringEmptyOrNull
        // and safe treat null like an empty string.
        assertFalse(Strings.matchLength(null, 0));
        assertTrue(Strings.matchLength("ab", 2));
        assertFalse(Strings.isEmpty(null));
        assertTrue(Strings.isEmpty(""));
        assertTrue(Strings.isStringEmptyOrNull(null));
        assertEquals("", Strings.safe(null));
        assertEquals("a", Strings.safe("a"));
    }

    @Test
    public void jsonParserGettersFallBackToDefaults() throws Exception {
        // The getters are called from inside the parse override of an anonymous subclass.
        JSONParser parser = new JSONParser() {
            @Override
            public boolean parse(String string) throws Exception {
                JSONObject root = new JSONObject(string);
                assertEquals(3, getInt(root, "n"));
                assertEquals(7, getInt(root, "missing", 7));
                // A missing key gives the default passed in, and a string read through the int
                // getter gives 0.
                assertEquals(0, getInt(root, "s"));
                assertEquals("x", getString(root, "s"));
                assertEquals("", getString(null, "s"));
                assertEquals(2.5, getDouble(getJSONArray(root, "a"), 1), 0);
                // Index 5 is past the end of the two-element array, so the default -1 comes back.
                assertEquals(-1, getLong(getJSONArray(root, "a"), 5, -1));
                // Whole numbers past 2^53 keep every digit.
                assertEquals(9007199254740993L, getLong(root, "id"));
                // 9007199254740993 is 2^53 + 1, which a double cannot hold; reading it through a
                // double would give 9007199254740992, so the object and array getters must keep
                // the exact long.
                assertEquals(9007199254740993L, getLong(getJSONArray(root, "ids"), 0));
                assertTrue(getBoolean(getJSONObject(root, "o"), "ok"));
                // Asking for an object or an array where a number is stored gives null, not an
                // exception.
                assertNull(getJSONObject(getJSONArray(root, "a"), 0));
                assertNull(getJSONArray(root, "n"));
                return true;
            }
        };
        assertTrue(parser.parse("{\"n\":3,\"s\":\"x\",\"a\":[1,2.5],\"o\":{\"ok\":true},\"id\":9007199254740993,\"ids\":[9007199254740993]}"));
        // Invalid JSON makes the JSONObject constructor throw, and parse passes the exception on.
        assertThrows(Exception.class, () -> parser.parse("not json"));
    }
}

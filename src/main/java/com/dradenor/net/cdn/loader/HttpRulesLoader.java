/*
 * Gets the CDN backup-host rules in one synchronous pass: a cached copy whose loadTime is within
 * the configured expiry is used as is, otherwise the rules are downloaded, stamped, written to the
 * cache file and returned. Download and parse failures turn into null, so the stale cache, or
 * null, is what the callback then gets. Each completed load calls the callback once, on the
 * caller's thread, which the download blocks.
 */
package com.dradenor.net.cdn.loader;

import android.text.TextUtils;

import com.dradenor.net.cdn.bean.CDNBackHostRules;
import com.dradenor.net.cdn.config.CdnConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Loads the rules from the cache file while it is fresh, otherwise from the config's endpoint
 * (plain connection, so the CDN interceptor is not involved); a failed download falls back to the
 * stale cache.
 */
public class HttpRulesLoader implements RulesLoader {
    /**
     * Applied to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10_000;
    private final CdnConfig config;
    private final Gson gson = new Gson();

    public HttpRulesLoader(CdnConfig config) {
        this.config = config;
    }

    @Override
    public void load(RulesLoadCallback callback) {
        File cache = TextUtils.isEmpty(config.getRulesFilePath()) ? null : new File(config.getRulesFilePath());
        CDNBackHostRules cached = readCache(cache);
        Long expire = config.getCacheExpireMillis();
        // For example loadTime 1000, now 5000 and expiry 3000 give an age of 4000, which is stale,
        // so a download follows; a null expiry always forces a download.
        if (cached != null && cached.isValidate() && expire != null
                && System.currentTimeMillis() - cached.loadTime < expire) {
            callback.onLoadFinish(cached);
            return;
        }
        CDNBackHostRules fresh = download();
        if (fresh != null && fresh.isValidate()) {
            // Only valid downloads overwrite the cache, so an empty answer never replaces usable
            // rules on disk.
            writeCache(cache, fresh);
            callback.onLoadFinish(fresh);
        } else {
            // The cached value passes through unchecked here, so it may be stale, invalid or null.
            callback.onLoadFinish(cached);
        }
    }

    private CDNBackHostRules download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(config.getApiUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            CDNBackHostRules rules = parse(readAll(conn.getInputStream()));
            if (rules != null) {
                // The stamp goes into the object before caching, which is how a later load judges
                // the cached copy's age.
                rules.loadTime = System.currentTimeMillis();
            }
            return rules;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Accepts the rules object itself or wrapped in the API's {"errNo":0,"data":{...}}. */
    CDNBackHostRules parse(String body) {
        // Text that parses to something other than a JSON object, such as an array, yields null.
        JsonElement root = JsonParser.parseString(body);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject obj = root.getAsJsonObject();
        // A non-numeric errNo makes getAsInt throw, which download turns into null.
        if (obj.has("errNo") && obj.get("errNo").getAsInt() != 0) {
            return null;
        }
        if (obj.has("data") && obj.get("data").isJsonObject()) {
            obj = obj.getAsJsonObject("data");
        }
        return gson.fromJson(obj, CDNBackHostRules.class);
    }

    private CDNBackHostRules readCache(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return gson.fromJson(readAll(in), CDNBackHostRules.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void writeCache(File file, CDNBackHostRules rules) {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(gson.toJson(rules).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a later start downloads again
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Bytes are decoded as UTF-8 only once all are read, so multi-byte characters split across
        // buffers stay intact.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}

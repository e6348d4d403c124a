// Stand-in for the resource-download process library (company library with a native core, not
// served): a small working downloader. A task is the JSON of one resource (url, cdnUrlList,
// digest, downPath, zipPath, fileUnCheck) or of a group ({"sourceList": [...]}); files are fetched
// over HTTP on a worker thread, checked against their MD5 digest and unzipped when a zipPath is set.
package com.zbk.dashvader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DashVaderProcessClient {
    public static final int CODE_OK = 42;
    public static final int CODE_BAD_CONFIG = 40;
    public static final int CODE_FAILED = 41;
    public static final int CODE_STOPPED = 43;

    private static final DashVaderProcessClient INSTANCE = new DashVaderProcessClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dash-vader");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Boolean> stopped = new ConcurrentHashMap<>();

    private DashVaderProcessClient() {
    }

    public static DashVaderProcessClient getInstance() {
        return INSTANCE;
    }

    public String generateTaskID() {
        return UUID.randomUUID().toString();
    }

    public int downloadTask(String configJson, DashVaderCallbackDefine callback) {
        try {
            JSONObject config = new JSONObject(configJson);
            List<JSONObject> files = new ArrayList<>();
            files.add(config);
            return enqueue(config.optString("taskId"), files, callback);
        } catch (JSONException e) {
            return CODE_BAD_CONFIG;
        }
    }

    public int groupDownloadTask(String configJson, DashVaderCallbackDefine callback) {
        try {
            JSONObject config = new JSONObject(configJson);
            JSONArray list = config.optJSONArray("sourceList");
            List<JSONObject> files = new ArrayList<>();
            for (int i = 0; list != null && i < list.length(); i++) {
                files.add(list.getJSONObject(i));
            }
            return enqueue(config.optString("taskId"), files, callback);
        } catch (JSONException e) {
            return CODE_BAD_CONFIG;
        }
    }

    /** {@link #CODE_OK} when the resource's file is in place and matches its digest. */
    public int checkTask(String configJson) {
        try {
            JSONObject config = new JSONObject(configJson);
            File file = new File(config.optString("downPath"));
            return file.isFile() && digestOk(config, file) ? CODE_OK : CODE_FAILED;
        } catch (JSONException e) {
            return CODE_BAD_CONFIG;
        }
    }

    public void stopTask(String taskId) {
        if (taskId != null) {
            stopped.put(taskId, Boolean.TRUE);
        }
    }

    private int enqueue(String taskId, List<JSONObject> files, DashVaderCallbackDefine callback) {
        if (files.isEmpty()) {
            return CODE_BAD_CONFIG;
        }
        for (JSONObject file : files) {
            if (file.optString("url").isEmpty() || file.optString("downPath").isEmpty()) {
                return CODE_BAD_CONFIG;
            }
        }
        stopped.remove(taskId);
        worker.execute(() -> run(taskId, files, callback));
        return CODE_OK;
    }

    private void run(String taskId, List<JSONObject> files, DashVaderCallbackDefine callback) {
        for (int i = 0; i < files.size(); i++) {
            JSONObject file = files.get(i);
            if (stopped.containsKey(taskId)) {
                callback.complete(taskId, CODE_STOPPED, result(3, "stopped", file.optString("url")));
                return;
            }
            String usedUrl = fetch(file);
            if (usedUrl == null) {
                callback.complete(taskId, CODE_FAILED, result(3, "download failed", file.optString("url")));
                return;
            }
            String name = new File(file.optString("downPath")).getName();
            boolean last = i == files.size() - 1;
            callback.nativedownload(name, usedUrl.equals(file.optString("url")) ? 1 : 2, usedUrl, "ok");
            if (last) {
                callback.nativedownload(name, 8, usedUrl, "ok");
            }
            callback.progress(taskId, (i + 1) * 100f / files.size(), 1, result(1, name, ""));
        }
        callback.complete(taskId, CODE_OK, result(1, "", ""));
    }

    /** The URL the file came from, or null when no URL gave a good file. */
    private String fetch(JSONObject file) {
        List<String> urls = new ArrayList<>();
        urls.add(file.optString("url"));
        JSONArray cdn = file.optJSONArray("cdnUrlList");
        for (int i = 0; cdn != null && i < cdn.length(); i++) {
            JSONObject item = cdn.optJSONObject(i);
            String u = item == null ? cdn.optString(i) : item.optString("url");
            if (!u.isEmpty()) {
                urls.add(u);
            }
        }
        File target = new File(file.optString("downPath"));
        for (String url : urls) {
            try {
                download(url, target);
                if (!digestOk(file, target)) {
                    target.delete();
                    continue;
                }
                String zipPath = file.optString("zipPath");
                if (!zipPath.isEmpty()) {
                    unzip(target, new File(zipPath));
                }
                return url;
            } catch (IOException e) {
                target.delete();
            }
        }
        return null;
    }

    private static void download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("http " + conn.getResponseCode());
            }
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static boolean digestOk(JSONObject file, File target) {
        String digest = file.optString("digest");
        if (digest.isEmpty() || file.optInt("fileUnCheck") == 1) {
            return true;
        }
        try (InputStream in = new FileInputStream(target)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return digest.equalsIgnoreCase(sb.toString());
        } catch (Exception e) {
            return false;
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        folder.mkdirs();
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    private static String result(int infoType, String message, String failureUrl) {
        try {
            return new JSONObject().put("infoType", infoType).put("message", message)
                    .put("failureUrl", failureUrl).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

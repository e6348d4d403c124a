package com.baidu.homework.common.net;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.android.O000000o.O0000o00;
import com.android.O000000o.O000OOOo;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.RequestObserver;
import com.baidu.homework.common.net.core.ApiRequest;
import com.baidu.homework.common.net.core.HttpNetwork;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.StringUtils;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's network layer: HTTP on Volley to the API host setting.
 * <p>
 * Wire format. An {@link InputBase} names the path ({@code __url}, a path on
 * {@code HostConfig.getHost(__pid)} = {@code AppHost.getHost()}, or a full URL), the method
 * ({@code __method}: 0 GET, 1 POST) and the parameters ({@code getParams()}, plus the common ones
 * set with {@link #setCommonParam}). GET sends them as the query string; POST as an
 * {@code application/x-www-form-urlencoded} UTF-8 body; uploads as {@code multipart/form-data}
 * with the file under the given field. Null values go out as empty strings. Cookies the server
 * sets are kept and sent back.
 * <p>
 * The answer is JSON {@code {"errNo":0,"errstr":"…","data":{…}}}: errNo 0 hands {@code data},
 * read with Gson into the input's model class ({@code __aClass}), to the ResponseListener; any
 * other errNo gives a {@link NetError} with {@code ErrorCode.fromCode(errNo, errstr)}. A model
 * class of String receives the whole body as it came; downloads receive the saved File. Failures
 * below the envelope map to ErrorCode.CODE_NEG_100680000 (no connection), _001 (timeout),
 * _002 (unreadable answer) and _003 (HTTP error status). Listeners run on the main thread.
 */
public class NetRequest {
    private static final NetRequest INSTANCE = new NetRequest();
    private static final Map<String, String> commonParams = new ConcurrentHashMap<>();
    private static final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private static volatile Queue queue;
    private static final ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();

    /** The queue all requests go through. */
    public static final class Queue extends RequestQueue {
        Queue() {
            super(new NoCache(), new HttpNetwork());
        }
    }

    /** Receives the model of a successful answer (and, first, a cached one when asked for). */
    public abstract static class SuccessListener<T> {
        public abstract void onResponse(T response);

        public void onCacheResponse(T response) {
        }
    }

    /** The listener most callers extend; the same as {@link SuccessListener}. */
    public abstract static class ResponseListener<T> extends SuccessListener<T> {
    }

    public abstract static class ErrorListener {
        public abstract void onErrorResponse(NetError error);
    }

    protected NetRequest() {
    }

    public static NetRequest getInstance() {
        return INSTANCE;
    }

    public static Queue getRequestQueue() {
        if (queue == null) {
            synchronized (NetRequest.class) {
                if (queue == null) {
                    CookieHandler.setDefault(cookies);
                    Queue q = new Queue();
                    q.start();
                    queue = q;
                }
            }
        }
        return queue;
    }

    /** A parameter sent with every request from now on. */
    public static void setCommonParam(String key, String value) {
        if (key != null) {
            if (value == null) {
                commonParams.remove(key);
            } else {
                commonParams.put(key, value);
            }
        }
    }

    /** The cookies kept for a URL, as a Cookie header value ("a=1; b=2"). */
    public static String getCookie(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            for (HttpCookie c : cookies.getCookieStore().get(URI.create(url))) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(c.getName()).append('=').append(c.getValue());
            }
        } catch (IllegalArgumentException e) {
            return "";
        }
        return sb.toString();
    }

    public static <T> O000OOOo<T> request(Context context, InputBase input, SuccessListener<T> listener, ErrorListener errorListener) {
        return enqueue(context, input, input == null ? InputBase.METHOD_GET : input.__method, listener, errorListener, null, null);
    }

    public static <T> O000OOOo<T> send(Context context, InputBase input, SuccessListener<T> listener, ErrorListener errorListener) {
        return request(context, input, listener, errorListener);
    }

    public static <T> Request<T> sendRequest(Context context, InputBase input, SuccessListener<T> listener, ErrorListener errorListener) {
        return request(context, input, listener, errorListener);
    }

    /** Sends the input as a POST whatever its method. */
    public static <T> O000OOOo<T> post(Context context, InputBase input, SuccessListener<T> listener, ErrorListener errorListener) {
        return enqueue(context, input, InputBase.METHOD_POST, listener, errorListener, null, null);
    }

    /** Posts the input's parameters with a file, as a multipart form. */
    public static <T> Request<T> upload(Context context, InputBase input, String field, File file,
                                         SuccessListener<T> listener, ErrorListener errorListener) {
        return enqueue(context, input, InputBase.METHOD_POST, listener, errorListener, field, file);
    }

    /** Downloads a URL (a full URL or a path on the API host) into the cache; delivers the file. */
    public static Request<File> download(Context context, String url, SuccessListener<File> listener, ErrorListener errorListener) {
        InputBase input = new InputBase();
        input.__url = url;
        input.__aClass = File.class;
        ApiRequest<File> request = new ApiRequest<>(Request.Method.GET, fullUrl(input), input, File.class,
                new TreeMap<>(), activityOf(context), listener, errorListener);
        request.saveTo(downloadFile(url));
        request.setTag(tagOf(context));
        getRequestQueue().add(request);
        return request;
    }

    public static Request<File> request(Context context, String url, SuccessListener<File> listener, ErrorListener errorListener) {
        return download(context, url, listener, errorListener);
    }

    /**
     * A cached file for a URL: the file of that name in the download cache, or the one
     * {@link #download} saved for the URL; null when neither exists.
     */
    public static File getCacheFile(String url, String name) {
        File dir = downloadDir();
        if (name != null) {
            File named = new File(dir, name);
            if (named.exists()) {
                return named;
            }
        }
        File saved = url == null ? null : downloadFile(url);
        return saved != null && saved.exists() ? saved : null;
    }

    /** Cancels every request sent on behalf of the context (e.g. an activity being closed). */
    public static void cancel(Context context) {
        if (context != null && queue != null) {
            queue.cancelAll(tagOf(context));
        }
    }

    /** Downloads a URL into the given file, reporting to a download listener. */
    public void download(String path, String url, final O0000o00.O000000o_2 listener) {
        InputBase input = new InputBase();
        input.__url = url;
        ApiRequest<File> request = new ApiRequest<>(Request.Method.GET, fullUrl(input), input, File.class,
                new TreeMap<>(), null, new ResponseListener<File>() {
            @Override
            public void onResponse(File response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (listener != null) {
                    listener.onError(new VolleyError(error));
                }
            }
        });
        request.saveTo(new File(path));
        getRequestQueue().add(request);
    }

    private static <T> O000OOOo<T> enqueue(Context context, InputBase input, int method, SuccessListener<T> listener,
                                          ErrorListener errorListener, String field, File file) {
        Activity activity = activityOf(context);
        Map<String, String> params = paramsOf(input);
        int volleyMethod = method == InputBase.METHOD_POST ? Request.Method.POST : Request.Method.GET;
        String url = fullUrl(input);
        if (volleyMethod == Request.Method.GET && !params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encodeParams(params);
        }
        ApiRequest<T> request = new ApiRequest<>(volleyMethod, url, input, input == null ? null : input.__aClass,
                params, activity, listener, errorListener);
        if (file != null) {
            request.attach(field, file);
        }
        request.setTag(tagOf(context));
        for (RequestObserver o : AppContextHolder.getRequestObservers()) {
            o.onRequestStart(activity, input);
        }
        if (input != null && input.__needCache && listener != null) {
            deliverCached(cacheKey(request.getUrl(), params), input.__aClass, listener);
        }
        getRequestQueue().add(request);
        return request;
    }

    private static <T> void deliverCached(String key, Class<?> modelClass, SuccessListener<T> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        cacheExecutor.execute(() -> {
            File file = new File(cacheDir(), key);
            if (!file.isFile()) {
                return;
            }
            try {
                @SuppressWarnings("unchecked")
                T model = (T) ApiRequest.parseBody(new String(FileUtils.readBytes(file), StandardCharsets.UTF_8), modelClass);
                main.post(() -> listener.onCacheResponse(model));
            } catch (VolleyError | RuntimeException e) {
                file.delete();
            }
        });
    }

    /** Keeps an answer body for {@code __needCache} requests. */
    public static void storeCache(String key, String body) {
        FileUtils.writeBytes(new File(cacheDir(), key).getPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    public static String cacheKey(String url, Map<String, String> params) {
        return StringUtils.md5(url + "#" + params);
    }

    /** The request's parameters and the common ones, as strings (null as ""). */
    private static Map<String, String> paramsOf(InputBase input) {
        Map<String, String> params = new TreeMap<>(commonParams);
        if (input != null) {
            Map<String, Object> own = input.getParams();
            if (own != null) {
                for (Map.Entry<String, Object> e : own.entrySet()) {
                    if (e.getKey() != null) {
                        params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
            }
        }
        return params;
    }

    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(StringUtils.encode(e.getKey())).append('=').append(StringUtils.encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String fullUrl(InputBase input) {
        String path = input == null || input.__url == null ? "" : input.__url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return com.baidu.homework.base.HostConfig.getHost(input == null ? "" : input.__pid) + path;
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static Object tagOf(Context context) {
        Activity activity = activityOf(context);
        return activity != null ? activity : NetRequest.class;
    }

    private static File cacheDir() {
        File dir = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE), "net");
        dir.mkdirs();
        return dir;
    }

    private static File downloadDir() {
        File dir = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.CACHE), "download");
        dir.mkdirs();
        return dir;
    }

    private static File downloadFile(String url) {
        String name = StringUtils.md5(url);
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        String ext = dot > slash && url.length() - dot <= 6 ? url.substring(dot) : "";
        return new File(downloadDir(), name + ext);
    }
}

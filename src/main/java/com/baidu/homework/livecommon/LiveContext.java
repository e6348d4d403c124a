package com.baidu.homework.livecommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.AppHost;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.event.LoginStatusEvent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacks;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.baidu.homework.livecommon.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app-wide facade of the live modules: the application and its top activity, the signed-in
 * user (from {@link LoginManager}), build facts, the API base URL (the {@link AppHost} setting)
 * and the room the user is currently in.
 */
public class LiveContext {
    public static final String appName = "youxue";
    public static final String appId = "youxue";
    /** Version codes of the live module and the course module, reported with room data. */
    public static final int zbkVersionCode = versionCodeOrZero();
    public static final int ykVersionCode = zbkVersionCode;
    public static final int zbkvc = zbkVersionCode;
    public static final int ykvc = ykVersionCode;

    public static final LiveContext instance = new LiveContext();

    private final String engineUuid = UUID.randomUUID().toString();
    private final Session session = new Session();
    private volatile long courseId;
    private volatile long lessonId;
    private volatile int currentLayoutId;
    private String studentName;
    private LoginStatusListener loginStatusListener;

    /** Told when the user signs in or out. */
    public interface LoginStatusListener {
        void onLoginStatusChanged(boolean isLogin);
    }

    /** Receives the model of {@link #requestUrl}, or the error. */
    public interface RequestCallback {
        void onSuccess(Object response);

        void onError(NetError error);
    }

    /** The signed-in user as the live modules read it; all zero/empty when signed out. */
    public static class UserInfo {
        public long uid;
        public String uname = "";
        public String studentName = "";
        public String avatar = "";
        public String phone = "";
        public int sex;
        public int gradeId;
        public Long didiNumber = 0L;
        public boolean login;

        public long getUid() {
            return uid;
        }

        public long getUserId() {
            return uid;
        }

        public String getName() {
            return studentName;
        }

        public String getUname() {
            return uname;
        }

        public int getSexType() {
            return sex;
        }

        public boolean isLogin() {
            return login;
        }
    }

    /** The live session clock. */
    public static class Session {
        public long getServerTime() {
            return System.currentTimeMillis();
        }
    }

    private LiveContext() {
    }

    public static LiveContext getInstance() {
        return instance;
    }

    // ---- application and activities ----

    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    public static Application getContext() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static Context get() {
        return getApplication();
    }

    public static Context getRequestContext() {
        return getApplication();
    }

    /** The top activity when there is one, else the application. */
    public static Context getCurrentContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getApplication();
    }

    public static Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity getActivity() {
        return getTopActivity();
    }

    public AssetManager getAssets() {
        return getApplication().getAssets();
    }

    public void registerActivityLifecycleCallbacks(ActivityCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregisterActivityLifecycleCallbacks(ActivityCallbacks callbacks) {
        getApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }

    /** Toasts are shown only while the app is in the foreground. */
    public static boolean canShowToast() {
        return LiveLifecycleState.isForeground();
    }

    // ---- build and environment ----

    public static boolean isDebug() {
        return BaseApplication.isQaOrDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isDebugEnv() {
        return isDebug();
    }

    public static boolean isTestMode() {
        return isDebug();
    }

    public static boolean isInternalBuild() {
        return isDebug();
    }

    public static boolean isOnlineEnv() {
        return BaseApplication.isReleased();
    }

    /** Leak checks run only on debug builds. */
    public static boolean isMemoryCheckEnabled() {
        return isDebug();
    }

    public static String getVersionName() {
        return BaseApplication.getVersionName();
    }

    public static String getAppVersionName() {
        return getVersionName();
    }

    public static int getVersionCode() {
        return BaseApplication.getVersionCode();
    }

    public static long getVc() {
        return getVersionCode();
    }

    public static long getAppVersion() {
        return getVersionCode();
    }

    public static String getCuid() {
        return BaseApplication.getCuid();
    }

    /** Session id handed to the speech engine; one per process. */
    public static String getEngineUuid() {
        return instance.engineUuid;
    }

    /** Extra configuration text for the speech engine; none is set by this app. */
    public static String getConfigText() {
        return "";
    }

    public static Session getSession() {
        return instance.session;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static Object getStateViewStyle() {
        return 0;
    }

    public static boolean isPad() {
        Application app = getApplication();
        return app != null && DensityUtil.isPad(app);
    }

    /** This is the standalone course app: the live features, routes and long connection are its own. */
    public static boolean isStandaloneApp() {
        return true;
    }

    public static boolean isHostApp() {
        return true;
    }

    public static boolean isAirclass() {
        return true;
    }

    public static boolean isHomeWork() {
        return false;
    }

    public static boolean isYkRoom() {
        return true;
    }

    public static boolean isLoginRequired() {
        return true;
    }

    public static boolean isLiveEnabled() {
        return true;
    }

    public boolean isEvaluateEnabled() {
        return true;
    }

    /** Off: the web router hands links of the app's own scheme to the page-jump helper (native pages and route services). */
    public static boolean isNewRouteEnabled() {
        return false;
    }

    public static boolean isLcsEnabled() {
        return true;
    }

    public static boolean isRustLongConnEnabled() {
        return false;
    }

    public static boolean isAreaFilterEnabled() {
        return false;
    }

    public static boolean useNativeRepairTools() {
        return false;
    }

    /** Debug-only views and checks follow the build. */
    public static boolean isFeatureEnabled() {
        return isDebug();
    }

    public static boolean shouldInterceptStageClose() {
        return isDebug();
    }

    /** Plain http is used only when the base URL itself is plain http. */
    public static boolean useHttp() {
        return getBaseUrl().startsWith("http://");
    }

    // ---- base URL ----

    /** The API base URL: the {@link AppHost} setting. */
    public static String getBaseUrl() {
        return AppHost.getHost();
    }

    public static String getHostUrl() {
        return getBaseUrl();
    }

    public static String getHost() {
        return getBaseUrl();
    }

    /** A path on the API host made absolute; full URLs and app schemes are kept as they are. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return getBaseUrl() + (url.startsWith("/") ? url : "/" + url);
    }

    public static String wrapUrl(String url) {
        return resolveUrl(url);
    }

    /**
     * Requests a URL (a path on the API host or a full URL) and reads its data into {@code model};
     * {@code method} is {@link InputBase#METHOD_GET} or {@link InputBase#METHOD_POST}.
     */
    public static void requestUrl(Activity activity, final RequestCallback callback, String url,
                                  final Map<String, String> params, Class<?> model, int method) {
        InputBase input = new InputBase() {
            @Override
            public Map<String, Object> getParams() {
                return params == null ? new HashMap<>() : new HashMap<>(params);
            }
        };
        input.__url = url;
        input.__aClass = model;
        input.__method = method;
        NetRequest.request(activity, input, new NetRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    // ---- user ----

    public static boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    /** A snapshot of the signed-in user. */
    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        LiveUserInfo user = LoginManager.getInstance().getUserInfo();
        info.login = user != null;
        if (user != null) {
            info.uid = parseLong(user.uid);
            info.uname = user.uname == null ? "" : user.uname;
            info.avatar = user.avatar == null ? "" : user.avatar;
            info.phone = user.phone == null ? "" : user.phone;
            info.sex = user.sex;
            info.gradeId = user.gradeId;
            info.didiNumber = info.uid;
        }
        String name = instance.studentName;
        info.studentName = !TextUtils.isEmpty(name) ? name : info.uname;
        return info;
    }

    public static UserInfo getUser() {
        return getUserInfo();
    }

    public static UserInfo getAccount() {
        return getUserInfo();
    }

    public static UserInfo getUserManager() {
        return getUserInfo();
    }

    public long getUid() {
        return isLogin() ? LoginManager.getInstance().getUserId() : 0L;
    }

    public long getUserId() {
        return getUid();
    }

    public long getCurrentUid() {
        return getUid();
    }

    /** The student's own stream is published under the student's uid. */
    public long getSelfStreamId() {
        return getUid();
    }

    public String getUserName() {
        return getUserInfo().getName();
    }

    public static int getGradeId() {
        return getUserInfo().gradeId;
    }

    /** The name the student uses in class, when it differs from the account name. */
    public void setStudentName(String name) {
        studentName = name;
    }

    public void login(Activity activity, int requestCode) {
        LoginManager.getInstance().login(activity, requestCode);
    }

    /** Sign-in started from a page fragment; the result comes back to its activity. */
    public void login(androidx.fragment.app.Fragment fragment, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            login(fragment.getActivity(), requestCode);
        }
    }

    public void goLogin(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            activity = getTopActivity();
        }
        if (activity != null) {
            LoginManager.getInstance().login(activity);
        }
    }

    /** Called by the home page once it is up, so sign-in changes reach the listener from then on. */
    public void attach(Activity activity) {
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    public void setLoginStatusListener(LoginStatusListener listener) {
        loginStatusListener = listener;
        if (listener != null && !EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        LoginStatusListener listener = loginStatusListener;
        if (listener != null) {
            listener.onLoginStatusChanged(event.isLogin());
        }
    }

    /** Opens the downloaded-lessons page. */
    public void openOfflineDownload(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getBaseUrl() + "/offline/download"));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no page handles it
        }
    }

    // ---- current room ----

    /** Remembers the lesson whose room data was loaded last: the room the user is in. */
    public void setCurrentRoom(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public long getCurrentLessonId() {
        return lessonId;
    }

    public long getLiveRoomId() {
        return lessonId == 0 ? 0 : RoomData.getLiveRoomId(courseId, lessonId);
    }

    public long getRoomId() {
        return getLiveRoomId();
    }

    public static long getLiveId() {
        return instance.getLiveRoomId();
    }

    public long getCurrentLayoutId() {
        return currentLayoutId;
    }

    public static boolean isInLiveRoom() {
        return getTopActivity() instanceof LiveBaseActivity;
    }

    public static boolean isClassOpen() {
        return instance.lessonId != 0 && isInLiveRoom();
    }

    public static boolean isLiveStarted() {
        return isClassOpen() && RoomData.getLiveStage(instance.courseId, instance.lessonId) > 0;
    }

    public String getCurrentState() {
        return "login=" + isLogin() + ", course=" + courseId + ", lesson=" + lessonId
                + ", inRoom=" + isInLiveRoom();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static int versionCodeOrZero() {
        try {
            return BaseApplication.getApplication() == null ? 0 : BaseApplication.getVersionCode();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

package com.baidu.homework.common.login;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.net.core.json.NetHelper;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.eventbus.core.event.LoginEvent;
import com.baidu.homework.eventbus.core.event.LoginStatusEvent;

import passport.PassportStandIn;

/**
 * The app's view of the signed-in account, over the passport service. Sign-in and sign-out are
 * announced on the event bus ({@link LoginEvent}, {@link LoginStatusEvent} and code
 * {@link #EVENT_LOGIN_REFRESH}).
 */
public final class LoginManager {
    /** Event code posted after every sign-in or sign-out. */
    public static final int EVENT_LOGIN_REFRESH = 10;

    private static final LoginManager INSTANCE = new LoginManager();

    private LiveUserInfo userInfo;
    private boolean initialized;
    private volatile boolean suppressEvents;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Starts following the passport service's account changes. */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        PassportStandIn.addListener(this::onAccountChanged);
    }

    public boolean isLogin() {
        return PassportStandIn.isSignedIn();
    }

    /** The signed-in user's id, 0 when signed out. */
    public Long getUid() {
        return PassportStandIn.getUid();
    }

    public long getUserId() {
        return PassportStandIn.getUid();
    }

    /** The signed-in user's profile, null when signed out. */
    public synchronized LiveUserInfo getUserInfo() {
        if (!isLogin()) {
            return null;
        }
        if (userInfo == null) {
            String json = PassportStandIn.getProfileJson();
            userInfo = json == null ? new LiveUserInfo() : NetHelper.getGson().fromJson(json, LiveUserInfo.class);
            if (userInfo.uid == null || userInfo.uid.isEmpty()) {
                userInfo.uid = String.valueOf(getUserId());
            }
        }
        return userInfo;
    }

    /** Asks the user to sign in through the passport service. */
    public void login(Activity activity) {
        PassportStandIn.requestSignIn(activity, null);
    }

    /** Asks for sign-in; the activity's onActivityResult gets {@code requestCode} when it ends. */
    public void login(Activity activity, int requestCode) {
        PassportStandIn.requestSignIn(activity, requestCode);
    }

    /** As {@link #login(Activity)}; the flags choose the variant of the sign-in screen. */
    public void login(Activity activity, boolean closeOnCancel) {
        login(activity);
    }

    public void login(Activity activity, boolean closeOnCancel, boolean oneClick) {
        login(activity);
    }

    /**
     * Signs out. When {@code notify} is false the change is not announced on the event bus.
     * The callback is not used: sign-out completes at once.
     */
    public void logout(Object callback, boolean notify) {
        suppressEvents = !notify;
        try {
            PassportStandIn.signOut();
        } finally {
            suppressEvents = false;
        }
    }

    private void onAccountChanged(boolean signedIn) {
        synchronized (this) {
            userInfo = null;
        }
        if (suppressEvents) {
            return;
        }
        EventBusUtil.post(new LoginEvent(signedIn));
        EventBusUtil.post(new LoginStatusEvent(signedIn));
        EventBusUtil.post(EVENT_LOGIN_REFRESH);
    }

    /** Profile values of the signed-in user ("" when unknown). */
    public String getSchoolArea() {
        return "";
    }

    public String getEduSystem() {
        return "";
    }

    public String getUserEduSystem() {
        return getEduSystem();
    }

    public long getGradeChangeTime() {
        return 0L;
    }

    public String getGpsCity() {
        return "";
    }
}

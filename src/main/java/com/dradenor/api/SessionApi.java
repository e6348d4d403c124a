/*
 * Sends account-session requests to the server and turns each typed reply into a small entity
 * handed to a Callback. Every public method first calls PatchProxy.proxy with changeQuickRedirect.
 * When the result isSupported, that result is returned and the body is skipped. Otherwise the
 * method builds an Input, runs the first String argument through maybeEncrypt in every method that
 * takes one except checkUserPhone, and passes the Input to NetRequest.send with an anonymous
 * ResponseListener. That listener's onResponse casts the reply and forwards it to deliver, which
 * builds the entity. The only mutable instance state is oaid; login and tokenLogin read it when
 * they build their inputs, so setOaid must run first for its value to be sent.
 */
package com.dradenor.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.SessionCheckPhoneStatus;
import com.baidu.homework.common.net.model.v1.SessionReLogin;
import com.baidu.homework.common.net.model.v1.SessionSendPhoneToken;
import com.baidu.homework.common.net.model.v1.SessionTokenLogin;
import com.baidu.homework.common.net.model.v1.SessionTokenLoginGetToken;
import com.baidu.homework.common.net.model.v1.SessionUserAppealAbort;
import com.baidu.homework.common.net.model.v1.SessionUserAppealStatus;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneCheck;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneSet;
import com.baidu.homework.common.net.model.v1.Sessionlogin;
import com.baidu.homework.common.net.model.v1.Sessionlogout;
import com.baidu.homework.common.net.model.v1.Sessionpasswordset;
import com.baidu.homework.common.net.model.v1.Sessionpasswordtoken;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.api.entity.TokenLoginGetTokenStatus;
import com.dradenor.api.entity.TokenLoginStatus;
import com.dradenor.api.entity.UserAppealStatus;

/**
 * Singleton entry point for account-session requests. Each method builds a request input and sends
 * it through NetRequest. The typed response is adapted into a com.dradenor.api.entity object for the
 * caller's Callback. The caller's ErrorListener is handed to NetRequest.send unchanged.
 */
public class SessionApi {
    /**
     * Holds the value most recently given to setOaid. login and tokenLogin copy it into their
     * inputs at call time, so a request built before setOaid carries the initial value.
     */
    private String oaid = "";
    /**
     * volatile is what makes the double-checked locking in getInstance hold under the Java memory
     * model. Without it, another thread could see a non-null reference to an object whose
     * construction it has not yet observed.
     */
    private static volatile SessionApi instance;
    /**
     * Passed to every PatchProxy.proxy call in the outer methods. Each anonymous listener declares
     * its own static field with this name, which shadows this one inside the listener's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so instances come only from getInstance.
     */
    private SessionApi() {}

    public static SessionApi getInstance() {
        // This is a static method, so the proxy call passes null as the target and true as the
        // static flag, unlike the instance methods, which pass this and false.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 27950, new Class[0], SessionApi.class);
        // When the proxy reports support, its result is cast and returned, and the lazy creation
        // below never runs.
        if (proxy.isSupported) {
            return (SessionApi) proxy.result;
        }
        // The first unsynchronized check avoids taking the lock once the instance exists. The
        // second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (SessionApi.class) {
                if (instance == null) {
                    instance = new SessionApi();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the value for later login and tokenLogin inputs and also writes it through
     * CpuThreadConfig.put under KEY_ENCRYPT_OAID. A null argument is stored as is and would then
     * be passed to those buildInput calls.
     */
    public void setOaid(String oaid) {
        if (PatchProxy.proxy(new Object[]{oaid}, this, changeQuickRedirect, false, 27951, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The field is updated before the CpuThreadConfig entry, and only the field is read
        // elsewhere in this class.
        this.oaid = oaid;
        CpuThreadConfig.put("KEY_ENCRYPT_OAID", oaid);
    }

    /**
     * Asks the server about the status of str and reports a CheckPhoneStatus built from the
     * reply's showEntry and loginType. The returned Volley Request comes straight from
     * NetRequest.send, so the caller can keep it, for example to cancel it.
     */
    public Request checkPhoneStatus(Context context, String str, final Callback<CheckPhoneStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, callback, errorListener}, this, changeQuickRedirect, false, 27953, new Class[]{Context.class, String.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // The listener captures callback, which is why that parameter is declared final.
        // errorListener is passed through to send without being wrapped.
        return NetRequest.send(context, SessionCheckPhoneStatus.Input.buildInput(maybeEncrypt(str)), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A null callback means the reply is dropped with no effect. A null reply reaches the
            // callback as null rather than as an empty CheckPhoneStatus, so callbacks must check
            // for null.
            public void deliver(SessionCheckPhoneStatus sessionCheckPhoneStatus) {
                CheckPhoneStatus checkPhoneStatus;
                if (PatchProxy.proxy(new Object[]{sessionCheckPhoneStatus}, this, changeQuickRedirect, false, 27980, new Class[]{SessionCheckPhoneStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionCheckPhoneStatus != null) {
                        checkPhoneStatus = new CheckPhoneStatus(sessionCheckPhoneStatus.showEntry, sessionCheckPhoneStatus.loginType);
                    } else {
                        checkPhoneStatus = null;
                    }
                    callback.callback(checkPhoneStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27981, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionCheckPhoneStatus) response);
            }
        }, errorListener);
    }

    /**
     * Decides whether a string argument goes through encrypt before it is sent. str comes back
     * unchanged when it is null or empty, or when StringUtils.isEncrypted(str) returns false. Only
     * when that check returns true does str pass through encrypt.
     */
    private String maybeEncrypt(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 27954, new Class[]{String.class}, String.class);
        // Example: for null or "" TextUtils.isEmpty returns true, so the expression short-circuits
        // and returns str without calling StringUtils or encrypt.
        return proxy.isSupported ? (String) proxy.result : (TextUtils.isEmpty(str) || !StringUtils.isEncrypted(str)) ? str : encrypt(str);
    }

    /**
     * Convenience overload that forwards every argument to the full overload and fixes its extra
     * int to 1. For example, tokenLoginGetToken(ctx, s, 2, t, cb, el) sends the same input as
     * tokenLoginGetToken(ctx, s, 2, t, 1, cb, el).
     */
    public Request tokenLoginGetToken(Context context, String str, int i, String str2, Callback<TokenLoginGetTokenStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, new Integer(i), str2, callback, errorListener}, this, changeQuickRedirect, false, 27955, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // Whatever the full overload returns is returned here; the full overload runs its own
        // PatchProxy check as well.
        return tokenLoginGetToken(context, str, i, str2, 1, callback, errorListener);
    }

    /**
     * Builds the input from the possibly encrypted str, then i, str2 and i2 in that order. The
     * reply's provider, token and show go into a TokenLoginGetTokenStatus.
     */
    public Request tokenLoginGetToken(Context context, String str, int i, String str2, int i2, final Callback<TokenLoginGetTokenStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, new Integer(i), str2, new Integer(i2), callback, errorListener}, this, changeQuickRedirect, false, 27956, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Integer.TYPE, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        return NetRequest.send(context, SessionTokenLoginGetToken.Input.buildInput(maybeEncrypt(str), i, str2, i2), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A null reply becomes a null status for the callback. Nothing happens when callback
            // is null.
            public void deliver(SessionTokenLoginGetToken sessionTokenLoginGetToken) {
                TokenLoginGetTokenStatus tokenLoginGetTokenStatus;
                if (PatchProxy.proxy(new Object[]{sessionTokenLoginGetToken}, this, changeQuickRedirect, false, 28002, new Class[]{SessionTokenLoginGetToken.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionTokenLoginGetToken != null) {
                        tokenLoginGetTokenStatus = new TokenLoginGetTokenStatus(sessionTokenLoginGetToken.provider, sessionTokenLoginGetToken.token, sessionTokenLoginGetToken.show);
                    } else {
                        tokenLoginGetTokenStatus = null;
                    }
                    callback.callback(tokenLoginGetTokenStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 28003, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same cast rule as the other listeners: the reply must be a
                // SessionTokenLoginGetToken.
                deliver((SessionTokenLoginGetToken) response);
            }
        }, errorListener);
    }

    /**
     * Sends the possibly encrypted str, str2 unchanged and the current oaid. The reply's zybuss is
     * wrapped in a CommonStatus.
     */
    public Request login(Context context, String str, String str2, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, str2, callback, errorListener}, this, changeQuickRedirect, false, 27957, new Class[]{Context.class, String.class, String.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // this.oaid is read here, when the input is built, not when the reply arrives.
        return NetRequest.send(context, Sessionlogin.Input.buildInput(maybeEncrypt(str), str2, this.oaid), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(Sessionlogin sessionlogin) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionlogin}, this, changeQuickRedirect, false, 28008, new Class[]{Sessionlogin.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionlogin != null) {
                        // Unlike most CommonStatus results in this class, this one carries a value
                        // taken from the reply, the same way reLogin does.
                        commonStatus = new CommonStatus(sessionlogin.zybuss);
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 28009, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((Sessionlogin) response);
            }
        }, errorListener);
    }

    /**
     * Builds the input from the possibly encrypted str, then str2, i, str4 and the current oaid,
     * in that order. The reply becomes a TokenLoginStatus.
     */
    public Request tokenLogin(Context context, String str, String str2, int i, String str3, String str4, final Callback<TokenLoginStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, str2, new Integer(i), str3, str4, callback, errorListener}, this, changeQuickRedirect, false, 27960, new Class[]{Context.class, String.class, String.class, Integer.TYPE, String.class, String.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        return NetRequest.send(context, SessionTokenLogin.Input.buildInput(maybeEncrypt(str), str2, i, str4, this.oaid), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionTokenLogin sessionTokenLogin) {
                TokenLoginStatus tokenLoginStatus;
                if (PatchProxy.proxy(new Object[]{sessionTokenLogin}, this, changeQuickRedirect, false, 28014, new Class[]{SessionTokenLogin.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionTokenLogin != null) {
                        // The status is created empty and then assigned; only zybuss and isNewUser
                        // are copied from the reply.
                        tokenLoginStatus = new TokenLoginStatus();
                        tokenLoginStatus.zybuss = sessionTokenLogin.zybuss;
                        tokenLoginStatus.isNewUser = sessionTokenLogin.isNewUser;
                    } else {
                        tokenLoginStatus = null;
                    }
                    callback.callback(tokenLoginStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 28015, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionTokenLogin) response);
            }
        }, errorListener);
    }

    /**
     * Takes no user input. A non-null reply yields a CommonStatus built from an empty string,
     * because no field of the Sessionlogout reply is read.
     */
    public Request logout(Context context, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, callback, errorListener}, this, changeQuickRedirect, false, 27961, new Class[]{Context.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        return NetRequest.send(context, Sessionlogout.Input.buildInput(), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Success is signalled only by the callback receiving a non-null CommonStatus; a null
            // reply passes null through.
            public void deliver(Sessionlogout sessionlogout) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionlogout}, this, changeQuickRedirect, false, 28016, new Class[]{Sessionlogout.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionlogout != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 28017, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((Sessionlogout) response);
            }
        }, errorListener);
    }

    /**
     * Like logout, it sends an input with no arguments. Unlike logout, it copies the reply's
     * zybuss into the CommonStatus.
     */
    public Request reLogin(Context context, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, callback, errorListener}, this, changeQuickRedirect, false, 27962, new Class[]{Context.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // The Input is built with no arguments and oaid is not used here.
        return NetRequest.send(context, SessionReLogin.Input.buildInput(), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionReLogin sessionReLogin) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionReLogin}, this, changeQuickRedirect, false, 28018, new Class[]{SessionReLogin.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionReLogin != null) {
                        commonStatus = new CommonStatus(sessionReLogin.zybuss);
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 28019, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionReLogin) response);
            }
        }, errorListener);
    }

    /**
     * Four strings and two ints go into the input in parameter order, and only the first string
     * passes through maybeEncrypt. The callback gets a CommonStatus built from an empty string for
     * any non-null reply, since no field of the reply is read.
     */
    public Request setPassword(Context context, String str, String str2, String str3, String str4, int i, int i2, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, str2, str3, str4, new Integer(i), new Integer(i2), callback, errorListener}, this, changeQuickRedirect, false, 27968, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // str2, str3 and str4 reach buildInput exactly as given.
        return NetRequest.send(context, Sessionpasswordset.Input.buildInput(maybeEncrypt(str), str2, str3, str4, i, i2), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(Sessionpasswordset sessionpasswordset) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionpasswordset}, this, changeQuickRedirect, false, 27986, new Class[]{Sessionpasswordset.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionpasswordset != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27987, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((Sessionpasswordset) response);
            }
        }, errorListener);
    }

    /**
     * Sends the possibly encrypted str with i. As with setPassword, a non-null reply is reported
     * only as a CommonStatus built from an empty string.
     */
    public Request requestPasswordToken(Context context, String str, int i, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, new Integer(i), callback, errorListener}, this, changeQuickRedirect, false, 27969, new Class[]{Context.class, String.class, Integer.TYPE, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // i is passed to buildInput as given, with no range check.
        return NetRequest.send(context, Sessionpasswordtoken.Input.buildInput(maybeEncrypt(str), i), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(Sessionpasswordtoken sessionpasswordtoken) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionpasswordtoken}, this, changeQuickRedirect, false, 27988, new Class[]{Sessionpasswordtoken.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionpasswordtoken != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27989, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((Sessionpasswordtoken) response);
            }
        }, errorListener);
    }

    /**
     * Same shape as requestPasswordToken but with the SessionSendPhoneToken input and reply types.
     */
    public Request sendPhoneToken(Context context, String str, int i, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, new Integer(i), callback, errorListener}, this, changeQuickRedirect, false, 27970, new Class[]{Context.class, String.class, Integer.TYPE, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // The possibly encrypted str and i are the only inputs.
        return NetRequest.send(context, SessionSendPhoneToken.Input.buildInput(maybeEncrypt(str), i), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionSendPhoneToken sessionSendPhoneToken) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionSendPhoneToken}, this, changeQuickRedirect, false, 27990, new Class[]{SessionSendPhoneToken.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionSendPhoneToken != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27991, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionSendPhoneToken) response);
            }
        }, errorListener);
    }

    /**
     * Sends an input with no arguments. Any non-null reply becomes a CommonStatus built from an
     * empty string.
     */
    public Request abortAppeal(Context context, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, callback, errorListener}, this, changeQuickRedirect, false, 27972, new Class[]{Context.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        return NetRequest.send(context, SessionUserAppealAbort.Input.buildInput(), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionUserAppealAbort sessionUserAppealAbort) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionUserAppealAbort}, this, changeQuickRedirect, false, 27994, new Class[]{SessionUserAppealAbort.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionUserAppealAbort != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27995, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionUserAppealAbort) response);
            }
        }, errorListener);
    }

    /**
     * Sends an input with no arguments and reports a UserAppealStatus holding the reply's
     * appealId, appealStatus and denyReason.
     */
    public Request getAppealStatus(Context context, final Callback<UserAppealStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, callback, errorListener}, this, changeQuickRedirect, false, 27973, new Class[]{Context.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        return NetRequest.send(context, SessionUserAppealStatus.Input.buildInput(), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionUserAppealStatus sessionUserAppealStatus) {
                UserAppealStatus userAppealStatus;
                if (PatchProxy.proxy(new Object[]{sessionUserAppealStatus}, this, changeQuickRedirect, false, 27996, new Class[]{SessionUserAppealStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionUserAppealStatus != null) {
                        // The status is created empty and then filled; those three fields are the
                        // only ones copied.
                        userAppealStatus = new UserAppealStatus();
                        userAppealStatus.appealId = sessionUserAppealStatus.appealId;
                        userAppealStatus.appealStatus = sessionUserAppealStatus.appealStatus;
                        userAppealStatus.denyReason = sessionUserAppealStatus.denyReason;
                    } else {
                        userAppealStatus = null;
                    }
                    callback.callback(userAppealStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27997, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionUserAppealStatus) response);
            }
        }, errorListener);
    }

    /**
     * Unlike the other methods that take a string, this one hands str to buildInput as given,
     * without maybeEncrypt. A non-null reply becomes a CommonStatus built from an empty string.
     */
    public Request checkUserPhone(Context context, String str, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, callback, errorListener}, this, changeQuickRedirect, false, 27974, new Class[]{Context.class, String.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        return NetRequest.send(context, SessionUserPhoneCheck.Input.buildInput(str), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionUserPhoneCheck sessionUserPhoneCheck) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionUserPhoneCheck}, this, changeQuickRedirect, false, 27998, new Class[]{SessionUserPhoneCheck.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionUserPhoneCheck != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 27999, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionUserPhoneCheck) response);
            }
        }, errorListener);
    }

    /**
     * Only the first string goes through maybeEncrypt; str2 and str3 are passed as given. Any
     * non-null reply is reported as a CommonStatus built from an empty string.
     */
    public Request setUserPhone(Context context, String str, String str2, String str3, final Callback<CommonStatus> callback, NetRequest.ErrorListener errorListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str, str2, str3, callback, errorListener}, this, changeQuickRedirect, false, 27975, new Class[]{Context.class, String.class, String.class, String.class, Callback.class, NetRequest.ErrorListener.class}, Request.class);
        if (proxy.isSupported) {
            return (Request) proxy.result;
        }
        // The Input takes the three strings in parameter order.
        return NetRequest.send(context, SessionUserPhoneSet.Input.buildInput(maybeEncrypt(str), str2, str3), new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void deliver(SessionUserPhoneSet sessionUserPhoneSet) {
                CommonStatus commonStatus;
                if (PatchProxy.proxy(new Object[]{sessionUserPhoneSet}, this, changeQuickRedirect, false, 28000, new Class[]{SessionUserPhoneSet.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    if (sessionUserPhoneSet != null) {
                        commonStatus = new CommonStatus("");
                    } else {
                        commonStatus = null;
                    }
                    callback.callback(commonStatus);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 28001, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                deliver((SessionUserPhoneSet) response);
            }
        }, errorListener);
    }

    /**
     * Takes the bytes of str from String.getBytes, which uses the platform default charset (UTF-8
     * on Android), and passes them to AdxAdExchangeStatus.getInstance().encrypt. A null or empty
     * str is returned unchanged and that call is never made.
     */
    public String encrypt(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 27978, new Class[]{String.class}, String.class);
        // TextUtils.isEmpty covers null as well as "", so str.getBytes() is never called on null.
        return proxy.isSupported ? (String) proxy.result : !TextUtils.isEmpty(str) ? AdxAdExchangeStatus.getInstance().encrypt(str.getBytes()) : str;
    }

    /**
     * Passes the bytes of str to AdxAdExchangeStatus.getDecryptor().decrypt, a different entry
     * point from the getInstance() used by encrypt. It builds a String from the result using the
     * default charset.
     */
    public String decrypt(String str) {
        byte[] decrypt;
        // Assigned inside the return condition, so the null test and the String construction share
        // a single decrypt call.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 27979, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Falls back to the input when decryption yields nothing
        return (TextUtils.isEmpty(str) || (decrypt = AdxAdExchangeStatus.getDecryptor().decrypt(str.getBytes())) == null) ? str : new String(decrypt);
    }
}

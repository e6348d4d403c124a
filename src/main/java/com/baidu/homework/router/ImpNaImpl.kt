/*
 * Implements ImpNaRoute by routing each call to the host app's own services: URL routing, a
 * snapshot of app and user data, login, mini programs, customer service, web pages and features.
 * Every method first offers its call to PatchProxy.proxy and returns that result instead of
 * running its body when isSupported is true. login is the stateful path. It stores the callback,
 * subscribes this object to the event bus and registers activity lifecycle callbacks before
 * showing a login page. loginStatusChanged then reports the outcome and marks the keyboard for
 * closing, which the next stop of a LoginNewBaseActivity carries out. Destroying an ImpNaActivity
 * removes both registrations.
 */
package com.baidu.homework.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.baidu.homework.activity.index.IndexPreference
import com.baidu.homework.activity.live.helper.LivePreference
import com.baidu.homework.activity.user.newpassport.LoginNewBaseActivity
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.base.BaseApplication
import com.baidu.homework.base.FlutterLoginConfig
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.UrlRouter
import com.baidu.homework.config.AppConfig
import com.baidu.homework.eventbus.Subscribe
import com.baidu.homework.eventbus.ThreadMode
import com.baidu.homework.eventbus.core.EventBusUtil
import com.baidu.homework.eventbus.core.event.LoginEvent
import com.baidu.homework.livecommon.LiveCommonContext
import com.baidu.homework.livecommon.choose.CourseChooseUtil
import com.baidu.homework.livecommon.choose.GradeChooseUtil
import com.baidu.homework.livecommon.util.DensityUtil
import com.baidu.homework.livecommon.util.WxConfigUtil
import com.baidu.homework.router.helper.ImpRouteHelper
import com.baidu.homework.router.service.IFlutterService
import com.homework.abtest.AbTestManager
import com.homework.abtest.model.ABItemBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.syronix.airclass.serviceimpl.miniprogram.MiniProgramLauncher
import com.syronix.common.logger.Logger
import com.syronix.services.api.live.EyeProtectService
import com.syronix.services.provider.ComponentProvider
import com.dradenor.imp.ImpNaActivity
import com.dradenor.imp.models.IMPCommonData
import com.dradenor.imp.router.AppInfo
import com.dradenor.imp.router.ImpNaRoute
import com.dradenor.imp.router.LoginStateCallback
import org.json.JSONException
import org.json.JSONObject

class ImpNaImpl : ImpNaRoute {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Written only by login and read by loginStatusChanged. Each login call replaces it, so only
     * the latest caller hears state changes. Before the first login it is null and events are
     * ignored through the safe call.
     */
    private var loginCallback: LoginStateCallback? = null
    /**
     * Set to true when a login event arrives. It is cleared only after onActivityStopped actually
     * hides the keyboard of a LoginNewBaseActivity, so stops that fail to hide it leave it set for
     * the next stop.
     */
    private var loginKeyboardPending = false
    val logger = Logger("ImpNaImpl", true)

    /**
     * Does nothing with the context. Event bus and lifecycle registration happen in login instead.
     */
    override fun init(context: Context?) {
    }

    override fun openUrl(activity: Activity, url: String) {
        // Each PatchProxy.proxy call passes the arguments, the receiver, the redirect, false, a
        // per-method number and the parameter and return types. When the returned object's
        // isSupported is true, the method returns without running its own body.
        if (PatchProxy.proxy(arrayOf<Any?>(activity, url), this, changeQuickRedirect, false, 15149,
                arrayOf<Class<*>>(Activity::class.java, String::class.java), Void.TYPE).isSupported) return
        UrlRouter.open(activity, url)
    }

    override fun getOpenUrlIntent(activity: Activity, url: String): Intent {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity, url), this, changeQuickRedirect, false, 15150,
            arrayOf<Class<*>>(Activity::class.java, String::class.java), Intent::class.java)
        if (result.isSupported) {
            return result.result as Intent
        }
        // Builds the intent for the URL without starting it, unlike openUrl, which opens it
        // directly.
        return UrlRouter.getUrlIntent(activity, url)
    }

    override fun getAppInfo(): AppInfo? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15146,
            arrayOf<Class<*>>(), AppInfo::class.java)
        if (result.isSupported) {
            return result.result as AppInfo?
        }
        // Falls back to 0 when the service returns no user info or the user info has no enrollment
        // year.
        val enrollmentYear =
            ComponentProvider.getService(EyeProtectService::class.java).getUserInfo()?.enrollmentYear ?: 0
        // A new AppInfo is assembled on every call, so it reflects the current login, location,
        // grade, course and AB state. The uid and the default user agent string each appear twice,
        // once in AppInfo and again inside IMPCommonData, where the uid is passed as a string.
        return AppInfo(
            "youxue",
            AppContextHolder.getCuid(),
            BaseApplication.getVersionCode(),
            BaseApplication.getVersionName(),
            LoginManager.getInstance().uid,
            CommonInfoServiceImpl.getDefaultUserAgentString(BaseApplication.getApplication()),
            IMPCommonData(
                AppConfig.APP_ID_FOR_IMP,
                2,
                CommonInfoServiceImpl.getLocalCityId(),
                CommonInfoServiceImpl.getLocalLat(),
                CommonInfoServiceImpl.getLocalLon(),
                GradeChooseUtil.getGradeId(),
                PreferenceUtils.getString(IndexPreference.KEY_LOCATION_ADDR),
                PreferenceUtils.getString(IndexPreference.KEY_LOCATION_POI),
                LoginManager.getInstance().uid.toString(),
                CourseChooseUtil.getCourseId(),
                0,
                enrollmentYear,
                LoginManager.getInstance().getUserEduSystem(),
                PreferenceUtils.getInt(LivePreference.KEY_USER_SCHOOL_CITY_ID).toString(),
                getAbTags(),
                0,
                0,
                0,
                CommonInfoServiceImpl.getDefaultUserAgentString(BaseApplication.getApplication()),
                "youxueAPP"
            )
        )
    }

    override fun getAbValue(abKey: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(abKey), this, changeQuickRedirect, false, 15145,
            arrayOf<Class<*>>(String::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return "0"
    }

    override fun getUserAgent(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15147,
            arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return WxConfigUtil.getWxAppId()
    }

    // 拼接所有实验去重后的标识，以逗号分隔；为空或出错时返回 "-1"
    private fun getAbTags(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15148,
            arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        } else {
            var tab = "-1"
            try {
                // A null list or an empty list skips the loop, so "-1" is returned.
                val list: List<ABItemBean>? = AbTestManager.getItemList()
                if (list != null && list.size > 0) {
                    // Holds names in the order they are first seen. contains is a linear search,
                    // so duplicates are dropped at a cost that grows quadratically with the number
                    // of items.
                    val test = mutableListOf<String?>()
                    list.forEach {
                        // component3 is the third destructuring component of ABItemBean. A null
                        // value is kept once and later appended as the text "null".
                        val name = it.component3()
                        if (!test.contains(name)) {
                            test.add(name)
                        }
                    }
                    // Example: names "a", "b", "a" reduce to [a, b], build "a,b," and become "a,b"
                    // once the trailing comma is removed.
                    val sb = StringBuilder()
                    for (s in test) {
                        sb.append(s).append(",")
                    }
                    if (sb.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                    // This second check covers a single empty name. That builds ",", which becomes
                    // "" after trimming, so tab stays "-1".
                    if (sb.isNotEmpty()) {
                        tab = sb.toString()
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from AbTestManager, is printed and leaves tab as
                // "-1".
                e.printStackTrace()
            }
            return tab
        }

    }

    override fun isAvailable(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15151,
            arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Availability here means the user is logged in according to LoginManager.
        return LoginManager.getInstance().isLogin()
    }

    override fun login(activity: Activity?, iLoginCallback: LoginStateCallback) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, iLoginCallback), this, changeQuickRedirect, false, 15152,
                arrayOf<Class<*>>(Activity::class.java, LoginStateCallback::class.java), Void.TYPE).isSupported) return
        try {
            // Subscribing before any login page is shown lets the resulting LoginEvent reach
            // loginStatusChanged. A failure is only printed, so the login page still opens.
            EventBusUtil.register(this)
            initActivityLifecycle()
            logger.e("ImpNa", "构造函数")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored even when the user is already logged in. In that case nothing else happens and
        // the callback gets no immediate state.
        loginCallback = iLoginCallback
        if (!LiveCommonContext.getUserHelper().isLogin()) {
            // 登录
            if (DensityUtil.isPad(activity)) {
                // Pads always use the native login, whatever the Flutter setting.
                LoginManager.getInstance().login(activity)
            } else {
                if (FlutterLoginConfig.isEnabled()) {
                    // Opens the Flutter half-screen page named "halfOneClickLogin" as a dialog
                    // over the activity, tagging the tracking parameters with from = "mofang".
                    ComponentProvider.getService(IFlutterService::class.java).openFlutterPage(
                        activity, "halfOneClickLogin", HashMap<String, Any>().apply {
                            this["dialog_for_activity"] = true
                            this["trackParams"] = mapOf("from" to "mofang")
                        }
                    )
                } else {
                    LoginManager.getInstance().login(activity)
                }
            }
        }
    }

    override fun openMiniProgram(activity: Activity, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, params), this, changeQuickRedirect, false, 15153,
                arrayOf<Class<*>>(Activity::class.java, JSONObject::class.java), Void.TYPE).isSupported) return
        try {
            // A new launcher is created for each call, with null as its third argument. Exceptions
            // are printed rather than passed to the caller.
            MiniProgramLauncher().launch(activity, params, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openCustomerService(activity: Activity, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, params), this, changeQuickRedirect, false, 15154,
                arrayOf<Class<*>>(Activity::class.java, JSONObject::class.java), Void.TYPE).isSupported) return
        try {
            // Failures are swallowed here, as in openWebPage and openMiniProgram.
            ImpRouteHelper.openCustomerService(activity, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openWebPage(activity: Activity, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, params), this, changeQuickRedirect, false, 15155,
                arrayOf<Class<*>>(Activity::class.java, JSONObject::class.java), Void.TYPE).isSupported) return
        try {
            ImpRouteHelper.openWebPage(activity, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other open methods, exceptions from ImpRouteHelper.openFeature are not caught.
     * JSONException is declared so that Java callers must handle it.
     */
    @Throws(JSONException::class)
    override fun openFeature(activity: Activity, params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, params), this, changeQuickRedirect, false, 15156,
                arrayOf<Class<*>>(Activity::class.java, JSONObject::class.java), Void.TYPE).isSupported) return
        ImpRouteHelper.openFeature(activity, params)
    }

    // 需要的一些登录成功的事件，可以在这边做
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginStatusChanged(loginEvent: LoginEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(loginEvent), this, changeQuickRedirect, false, 15157,
                arrayOf<Class<*>>(LoginEvent::class.java), Void.TYPE).isSupported) return
        try {
            if (loginEvent.isLogin()) {
                loginCallback?.onLoginState(1)
                // 需要添加一个软键盘关闭
                loginKeyboardPending = true
            } else {
                loginCallback?.onLoginState(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call adds another anonymous callback object to the application. Each one is removed
     * only when an ImpNaActivity is destroyed.
     */
    private fun initActivityLifecycle() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15158,
                arrayOf<Class<*>>(), Void.TYPE).isSupported) return
        logger.e("ImpNa", "start init")
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Inside the anonymous object, this is the callback object, not ImpNaImpl. The
                // redirect resolves to the companion field.
                if (PatchProxy.proxy(arrayOf<Any?>(activity, savedInstanceState), this, changeQuickRedirect, false, 15159,
                        arrayOf<Class<*>>(Activity::class.java, Bundle::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivityCreated")
            }

            override fun onActivityStarted(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 15160,
                        arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivityStarted")
            }

            override fun onActivityResumed(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 15161,
                        arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivityResumed")
            }

            override fun onActivityPaused(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 15162,
                        arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivityPaused")
            }

            override fun onActivityStopped(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 15163,
                        arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivityStopped")
                // The flag is shared across all activities, but it is acted on only when the
                // stopped activity is a LoginNewBaseActivity.
                if (loginKeyboardPending) {
                    val inputManager: InputMethodManager =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val view: View? = activity.currentFocus
                    // Stops of other activities return here and leave the flag set for a later
                    // login activity.
                    if (activity !is LoginNewBaseActivity) {
                        return
                    }
                    // inputmManger.isActive()为true,表示软键盘处于开启状态
                    if (inputManager != null && view != null && inputManager.isActive()) {
                        val token: IBinder? = view.getWindowToken()
                        if (token != null) {
                            // Flag 0 passes no extra hide options. The pending flag is cleared
                            // only on this path, after a non-null window token was found.
                            inputManager.hideSoftInputFromWindow(token, 0)
                            loginKeyboardPending = false
                            logger.e("ImpNa", "onActivityStopped 关闭软键盘")
                        }
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity, outState), this, changeQuickRedirect, false, 15164,
                        arrayOf<Class<*>>(Activity::class.java, Bundle::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivitySaveInstanceState")
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 15165,
                        arrayOf<Class<*>>(Activity::class.java), Void.TYPE).isSupported) return
                logger.e("ImpNa", "onActivityDestroyed")
                // Both registrations are removed only when an ImpNaActivity is destroyed. After
                // that, loginStatusChanged no longer receives events until login is called again.
                if (activity is ImpNaActivity) {
                    LiveCommonContext.getApplication()
                        .unregisterActivityLifecycleCallbacks(this)
                    // The qualified this@ImpNaImpl is needed because a plain this here refers to
                    // the callback object, which was never subscribed to the event bus.
                    EventBusUtil.unregister(this@ImpNaImpl)
                }
            }
        })

    }


}

/*
 * Service contract for the host-side provider that ImpNaRouter looks up through ARouter by this
 * interface type, which it can do because it extends IProvider. It supplies app info, user agent
 * and A/B values, and opens URLs, mini programs, customer service, feature and web pages, and
 * login.
 */
package com.dradenor.imp.router;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONException;
import org.json.JSONObject;

public interface ImpNaRoute extends IProvider {

    String getAbValue(String abKey);

    void login(Activity activity, LoginStateCallback loginCallback);

    void openUrl(Activity activity, String url);

    void openMiniProgram(Activity activity, JSONObject miniJson);

    Intent getOpenUrlIntent(Activity activity, String url);

    AppInfo getAppInfo();

    void openCustomerService(Activity activity, JSONObject data);

    void openWebPage(Activity activity, JSONObject data) throws JSONException;

    boolean isAvailable();

    String getUserAgent();

    void openFeature(Activity activity, JSONObject data);
}

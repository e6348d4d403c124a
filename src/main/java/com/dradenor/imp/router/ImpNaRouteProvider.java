/*
 * Hands every ImpNaRoute call made through the ARouter route on to the implementation that
 * ComponentProvider returns for ImpNaRoute. Arguments pass through unchanged and results come
 * straight back. app() looks the implementation up again on each call and nothing is cached, so
 * this route object can exist before that implementation is registered, as long as no call is made
 * until then.
 */
package com.dradenor.imp.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syronix.component.provider.ComponentProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route ImpNaRouter finds through ARouter: it hands each call on to the app's ImpNaRoute, which
 * the app registers with ComponentProvider at start-up.
 */
@Route(path = "/imp/na_route")
public class ImpNaRouteProvider implements ImpNaRoute {
    /**
     * Runs on every call, so each forwarded method sees whatever ComponentProvider holds at that
     * moment.
     */
    private ImpNaRoute app() {
        return ComponentProvider.getService(ImpNaRoute.class);
    }

    /**
     * Nothing to set up here: all the work happens in the implementation that app() returns.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getAbValue(String abKey) {
        return app().getAbValue(abKey);
    }

    @Override
    public void login(Activity activity, LoginStateCallback loginCallback) {
        app().login(activity, loginCallback);
    }

    @Override
    public void openUrl(Activity activity, String url) {
        app().openUrl(activity, url);
    }

    @Override
    public void openMiniProgram(Activity activity, JSONObject miniJson) {
        app().openMiniProgram(activity, miniJson);
    }

    @Override
    public Intent getOpenUrlIntent(Activity activity, String url) {
        return app().getOpenUrlIntent(activity, url);
    }

    @Override
    public AppInfo getAppInfo() {
        return app().getAppInfo();
    }

    @Override
    public void openCustomerService(Activity activity, JSONObject data) {
        app().openCustomerService(activity, data);
    }

    @Override
    public void openWebPage(Activity activity, JSONObject data) throws JSONException {
        app().openWebPage(activity, data);
    }

    @Override
    public boolean isAvailable() {
        return app().isAvailable();
    }

    @Override
    public String getUserAgent() {
        return app().getUserAgent();
    }

    @Override
    public void openFeature(Activity activity, JSONObject data) {
        app().openFeature(activity, data);
    }
}

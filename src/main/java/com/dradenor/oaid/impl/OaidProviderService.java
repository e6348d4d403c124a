/*
 * An ARouter service at the path /oaid/provider whose fetchOaid forwards context and callback
 * unchanged to the provider OaidService returns; init does nothing.
 */
package com.dradenor.oaid.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.oaid.OaidCallback;
import com.dradenor.oaid.OaidProvider;

/** The app's OAID route service: answers through {@link OaidService}'s provider. */
@Route(path = "/oaid/provider")
public class OaidProviderService implements OaidProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void fetchOaid(Context context, OaidCallback callback) {
        OaidService.getProvider().fetchOaid(context, callback);
    }
}

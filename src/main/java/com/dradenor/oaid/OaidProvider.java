/*
 * Router-registered service that fetches an OAID and reports it through OaidCallback.
 */
package com.dradenor.oaid;

import android.content.Context;

import com.dradenor.router.IServiceProvider;

public interface OaidProvider extends IServiceProvider {
    void fetchOaid(Context context, OaidCallback callback);
}

/*
 * Stateless Function0 singleton that builds a new BooleanMutableLiveData each time it is invoked.
 * CameraViewModel wraps INSTANCE in a Kotlin lazy, so it runs once per view model.
 */
package com.dradenor.yk.camera.wrapper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.BooleanMutableLiveData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CameraViewModelLiveDataFactory extends Lambda implements Function0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CameraViewModelLiveDataFactory INSTANCE = new CameraViewModelLiveDataFactory();

    CameraViewModelLiveDataFactory() {
        // Arity 0 for Kotlin's Lambda base, matching Function0.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53051, new Class[0], Object.class);
        // Untyped Function0 entry point that the lazy calls; it returns what createLiveData
        // builds.
        return proxy.isSupported ? proxy.result : createLiveData();
    }

    public final BooleanMutableLiveData createLiveData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53050, new Class[0], BooleanMutableLiveData.class);
        return proxy.isSupported ? (BooleanMutableLiveData) proxy.result : new BooleanMutableLiveData();
    }
}

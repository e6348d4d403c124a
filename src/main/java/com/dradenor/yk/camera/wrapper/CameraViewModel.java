/*
 * Activity-scoped view model that holds one lazily created BooleanMutableLiveData. Companion.get
 * and the static get look it up through ViewModelProviders.of(activity), so callers passing the
 * same activity share one instance and one live data. The live data is built by
 * CameraViewModelLiveDataFactory on the first getBooleanLiveData call and reused after that.
 */
package com.dradenor.yk.camera.wrapper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.BooleanMutableLiveData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CameraViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);
    /**
     * LazyKt.lazy defaults to synchronized initialization, so concurrent first calls still create
     * a single live data.
     */
    private final Lazy lazyLiveData = LazyKt.lazy((Function0) CameraViewModelLiveDataFactory.INSTANCE);

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CameraViewModel get(FragmentActivity fragmentActivity) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fragmentActivity}, this, changeQuickRedirect, false, 53049, new Class[]{FragmentActivity.class}, CameraViewModel.class);
            if (proxy.isSupported) {
                return (CameraViewModel) proxy.result;
            }
            // Throws on a null activity before any lookup.
            Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
            // The provider keeps the instance in the activity's ViewModelStore, so later calls and
            // configuration changes get the same object.
            ViewModel viewModel = ViewModelProviders.of(fragmentActivity).get(CameraViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(ac\u2026eraViewModel::class.java]");
            return (CameraViewModel) viewModel;
        }
    }

    /** The activity's view model, as {@link Companion#get(FragmentActivity)} gives it. */
    public static CameraViewModel get(FragmentActivity fragmentActivity) {
        return Companion.get(fragmentActivity);
    }

    public final BooleanMutableLiveData getBooleanLiveData() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53047, new Class[0], BooleanMutableLiveData.class);
        // Without a redirect result, the first call runs the factory and every later call returns
        // the same live data.
        return proxy.isSupported ? (BooleanMutableLiveData) proxy.result : (BooleanMutableLiveData) this.lazyLiveData.getValue();
    }
}

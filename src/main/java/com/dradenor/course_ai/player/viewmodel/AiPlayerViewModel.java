/*
 * Holds the AI-course player's UI state as LiveData objects (boolean flags and a float value) that
 * views of one activity observe and update. Callers reach the instance through the outer static
 * get or through the companion's get, of, getViewModel or obtain. All of these end in the same
 * ViewModelProviders lookup, so every view in one FragmentActivity shares a single instance and
 * the same LiveData objects.
 */
package com.dradenor.course_ai.player.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * ai课播放器
 */
public final class AiPlayerViewModel extends ViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class loads; the null marker only selects the marker-taking
     * constructor.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Each LiveData is built without a value, so getValue() returns null and observers are not
     * called until something sets a value.
     */
    private MutableLiveData<Boolean> playing = new MutableLiveData<>();
    private MutableLiveData<Boolean> locked = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> fullscreen = new MutableLiveData<>();
    // 是否要取消倍速按钮显示
    private MutableLiveData<Boolean> speedDismiss = new MutableLiveData<>();
    private MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>();
    private MutableLiveData<Float> progress = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getPlaying() {
        return this.playing;
    }

    public final MutableLiveData<Boolean> getLocked() {
        return this.locked;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<Boolean> getFullscreen() {
        return this.fullscreen;
    }

    public final MutableLiveData<Boolean> getSpeedDismiss() {
        return this.speedDismiss;
    }

    public final MutableLiveData<Boolean> getControlsVisible() {
        return this.controlsVisible;
    }

    public final MutableLiveData<Float> getProgress() {
        return this.progress;
    }

    /** The playback speed chosen (kept in the same live data as {@link #getProgress()}). */
    public final MutableLiveData<Float> getSpeed() {
        return this.progress;
    }

    /** The activity's view model (one per activity). */
    public static AiPlayerViewModel get(FragmentActivity activity) {
        // Delegates to the companion so that every entry point shares one lookup path.
        return companion.obtain(activity);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        /**
         * The marker argument is ignored; it only gives the static field a constructor it can
         * call.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static AiPlayerViewModel get(FragmentActivity activity) {
            return companion.obtain(activity);
        }

        public static AiPlayerViewModel of(FragmentActivity activity) {
            return companion.obtain(activity);
        }

        public static AiPlayerViewModel getViewModel(FragmentActivity activity) {
            return companion.obtain(activity);
        }

        public final AiPlayerViewModel obtain(FragmentActivity activity) {
            // If the patch proxy reports that it handled the call, its result is returned and the
            // body below is skipped.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28871, new Class[]{FragmentActivity.class}, AiPlayerViewModel.class);
            if (proxy.isSupported) {
                return (AiPlayerViewModel) proxy.result;
            }
            // Throws before the provider lookup if the activity is null.
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The instance is scoped to the activity's ViewModelStore. The first call creates it
            // with the no-arg constructor, and later calls for the same activity return that same
            // instance, across configuration changes, until the activity finishes.
            ViewModel viewModel = ViewModelProviders.of(activity).get(AiPlayerViewModel.class);
            // Fails fast if the provider returned null; the string is only a label for the error.
            Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(ac\u2026yerViewModel::class.java]");
            return (AiPlayerViewModel) viewModel;
        }
    }
}

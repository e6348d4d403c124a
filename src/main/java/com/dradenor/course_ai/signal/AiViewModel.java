/*
 * A view model that holds a LiveData list of LiveAiRoomInfo video directory items, so views of one
 * activity can share and observe it. Companion.getInstance fetches it from the activity's
 * ViewModelProviders scope. Every caller with the same FragmentActivity therefore gets the same
 * instance, and its data survives configuration changes.
 */
package com.dradenor.course_ai.signal;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.util.List;

public final class AiViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion(null);
    private Logger logger = new Logger("AiViewModel", true);
    /**
     * Starts with no value, so getValue() is null until a list is set or posted; being final,
     * observers added once keep receiving every later list.
     */
    private final MutableLiveData<List<LiveAiRoomInfo.VideoDirectoryItem>> videoDirectories = new MutableLiveData<>();

    public AiViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<List<LiveAiRoomInfo.VideoDirectoryItem>> getVideoDirectories() {
        return videoDirectories;
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        /**
         * The first call for an activity creates the model through the provider's default factory,
         * passing the application; later calls return that same object until the activity is
         * finally destroyed.
         */
        public final AiViewModel getInstance(FragmentActivity activity) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29077, new Class[]{FragmentActivity.class}, AiViewModel.class);
            if (proxy.isSupported) {
                return (AiViewModel) proxy.result;
            }
            ViewModel viewModel = ViewModelProviders.of(activity).get(AiViewModel.class);
            return (AiViewModel) viewModel;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}

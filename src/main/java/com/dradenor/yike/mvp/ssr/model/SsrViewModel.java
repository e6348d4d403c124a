/*
 * Provides an AndroidViewModel that is shared per activity through obtain. It holds a live-data
 * holder of SsrUiState and records the live room id from LiveContext when it is created. The
 * nested live-data types have private constructors, so only SsrViewModel can create them.
 * BooleanMutableLiveData reports a missing value as false.
 */
package com.dradenor.yike.mvp.ssr.model;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SsrViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once from the LiveContext singleton when the view model is constructed; a later change
     * in LiveContext does not update it.
     */
    private long liveRoomId = LiveContext.getInstance().getLiveRoomId();

    public SsrViewModel(Application application) {
        super(application);
    }

    /**
     * ViewModelProviders scopes the instance to the activity, so repeated calls with the same
     * activity return the same object while that activity's view model store lives.
     */
    public static SsrViewModel obtain(FragmentActivity activity) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 50094, new Class[]{FragmentActivity.class}, SsrViewModel.class);
        if (redirect.isSupported) {
            return (SsrViewModel) redirect.result;
        }
        return ViewModelProviders.of(activity).get(SsrViewModel.class);
    }

    /**
     * Created with the private VoidMutableLiveData constructor, which is reachable only from this
     * class; it starts with no value set.
     */
    public MutableLiveData<SsrUiState> stateLiveData = new VoidMutableLiveData();

    public static class SsrUiState {
    }

    public static class VoidMutableLiveData extends MutableLiveData<SsrUiState> {

        private VoidMutableLiveData() {
        }
    }

    public static class BooleanMutableLiveData extends MutableLiveData {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BooleanMutableLiveData() {
        }

        /**
         * Replaces the raw getValue with getBooleanValue, so callers never receive null from the
         * body here.
         */
        @Override
        public Object getValue() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50096, new Class[0], Object.class);
            if (redirect.isSupported) {
                return redirect.result;
            }
            return getBooleanValue();
        }

        public Boolean getBooleanValue() {
            PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50095, new Class[0], Boolean.class);
            if (redirect.isSupported) {
                return (Boolean) redirect.result;
            }
            Boolean value = (Boolean) super.getValue();
            // Null becomes false: an unset value or null reads as false, TRUE as true and FALSE as
            // false.
            return value != null && value;
        }
    }

}

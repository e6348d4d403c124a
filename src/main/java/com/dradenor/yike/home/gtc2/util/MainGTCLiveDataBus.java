/*
 * LiveData that records whether a value was ever set and wraps lifecycle observers so they are
 * only notified once that has happened. BusMutableLiveData sets hasValue in setValue and
 * postValue. Its observe wraps the given observer in ObserverWrapper, which checks that flag on
 * every change before forwarding. Both are inner classes, so creating one needs an enclosing
 * MainGTCLiveDataBus instance.
 */
package com.dradenor.yike.home.gtc2.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainGTCLiveDataBus {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Forwards changes to the wrapped observer, guarded by the hasValue flag of the data it was
     * created for.
     */
    public class ObserverWrapper<T> implements Observer<T> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Observer<? super T> observer;
        private BusMutableLiveData<T> data;

        public ObserverWrapper(Observer<? super T> observer, BusMutableLiveData<T> data) {
            this.observer = observer;
            this.data = data;
        }

        @Override
        public void onChanged(T t) {
            if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 36592, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{t}, this, changeQuickRedirect, false, 36592, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // Only forward changes once a value has been set on the wrapped data
            if (data.hasValue) {
                // A null observer is accepted at construction and simply receives nothing.
                if (observer != null) {
                    observer.onChanged(t);
                }
            }
        }
    }


    public class BusMutableLiveData<T> extends MutableLiveData<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * False until the first setValue or postValue, and never reset after that.
         */
        private boolean hasValue;

        @Override
        public void setValue(T value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 36589, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 36589, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            hasValue = true;
            super.setValue(value);
        }

        @Override
        public void postValue(T value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 36590, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{value}, this, changeQuickRedirect, false, 36590, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // Set on the calling thread before postValue hands the value to the main thread, so
            // the flag can already be true before observers see the value.
            hasValue = true;
            super.postValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            if (PatchProxy.isSupport(new Object[]{owner, observer}, this, changeQuickRedirect, false, 36591, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{owner, observer}, this, changeQuickRedirect, false, 36591, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE);
                return;
            }
            // Only this observe overload wraps; observeForever is not overridden, so its observers
            // get no hasValue check.
            super.observe(owner, new ObserverWrapper<T>(observer, this));
        }
    }

}

package com.syronix.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** The play position a recorded lesson restarts from after its activity was recreated. */
public class RecordPlayTimeViewModel extends ViewModel {
    public final MutableLiveData<Integer> startPosition = new MutableLiveData<>();
    /** Same data as {@link #startPosition}. */
    public final MutableLiveData<Integer> storedPosition = startPosition;

    public static RecordPlayTimeViewModel of(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner).get(RecordPlayTimeViewModel.class);
    }

    public static RecordPlayTimeViewModel get(ViewModelStoreOwner owner) {
        return of(owner);
    }
}

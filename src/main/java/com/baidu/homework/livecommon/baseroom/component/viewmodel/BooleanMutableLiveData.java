package com.baidu.homework.livecommon.baseroom.component.viewmodel;

import androidx.lifecycle.MutableLiveData;

/** A live on/off value; false until set. */
public class BooleanMutableLiveData extends MutableLiveData<Boolean> {
    public BooleanMutableLiveData() {
        super(false);
    }
}

package com.baidu.homework.activity.live.main.event;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The home screen's current tab page, for pages that follow tab switches.
 */
public class TabViewModel extends ViewModel {
    private final MutableLiveData<Fragment> currentFragment = new MutableLiveData<>();

    public void setCurrentFragment(Fragment fragment) {
        currentFragment.setValue(fragment);
    }

    public LiveData<Fragment> getCurrentFragment() {
        return currentFragment;
    }
}

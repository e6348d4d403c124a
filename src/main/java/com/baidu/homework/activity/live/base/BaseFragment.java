package com.baidu.homework.activity.live.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; reports their page shows like the activities do.
 */
public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            com.baidu.homework.common.log.ActionLogger.onFragmentResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.baidu.homework.common.log.ActionLogger.onFragmentPause(this);
    }
}

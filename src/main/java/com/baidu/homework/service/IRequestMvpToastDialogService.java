package com.baidu.homework.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Before a lesson is entered, tells the student when the device is not up to the lesson's
 * courseware; the listener learns whether entry may go on.
 */
public interface IRequestMvpToastDialogService extends IProvider {

    /** Told once the dialog, if any, is done: true when entry may go on. */
    interface Callback {
        void onEnd(boolean result);
    }

    /** The same callback as handed to the dialog handlers. */
    interface EndCallback extends Callback {
    }

    /** What callers of {@link #requestToastDialog} pass. */
    interface ResultListener extends EndCallback {
    }

    void requestToastDialog(Activity activity, long courseId, long lessonId, ResultListener listener);
}

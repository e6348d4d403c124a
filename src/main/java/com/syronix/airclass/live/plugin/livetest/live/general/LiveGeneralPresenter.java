/*
 * Drives the room through a class test via mState when it is a LiveTestCallback. A JSON signal
 * stores the page URL, starts testing and opens the page. A lesson-status ExamInfo with a nonzero
 * status only starts testing. resume reopens the stored page while testing, onSubmit asks the room
 * to close its lowest level with isSubmit true, and onClose clears testing and undoes start's room
 * changes.
 */
package com.syronix.airclass.live.plugin.livetest.live.general;

import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Lessonstatus;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.syronix.airclass.live.plugin.livetest.LiveTestPresenter;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestCallback;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestListener;

import org.json.JSONObject;

/**
 * The class test of a live lesson: the signal names the test page, which opens over the room while
 * the room marks itself as testing; closing the test puts the room back.
 */
public class LiveGeneralPresenter extends LiveTestPresenter<LiveTestConfig, LiveTestListener> {

    protected String testUrl = "";
    protected boolean testing;

    public LiveGeneralPresenter(LiveTestConfig params, LiveTestListener listener) {
        super(params, listener);
    }

    protected LiveTestCallback room() {
        // When mState does not implement LiveTestCallback, this returns null and every room step
        // is skipped, though the testing flag still changes.
        return mState instanceof LiveTestCallback ? (LiveTestCallback) mState : null;
    }

    @Override
    public void show(JSONObject data) {
        if (data == null) {
            return;
        }
        // Prefers "url", then "examUrl", then ""; with an empty URL the test still starts, but
        // openPage opens nothing.
        testUrl = data.optString("url", data.optString("examUrl"));
        start();
        openPage(testUrl);
    }

    @Override
    public void show(Lessonstatus.ExamInfo examInfo) {
        if (examInfo != null && examInfo.status != 0) {
            start();
        }
    }

    private void start() {
        // Set before the room calls, so isTesting is true even when there is no room.
        testing = true;
        LiveTestCallback room = room();
        if (room != null) {
            room.closeLowestLevel(false);
            room.setIsClassTesting(true);
            room.setTestContainerVisibility(true);
            // updateAttr runs after the class-testing flag and container visibility have changed,
            // and onShow runs last.
            room.updateAttr();
            room.onShow();
        }
    }

    /** Opens the test page; the maths room opens it in its H5 layer instead. */
    protected void openPage(String url) {
        if (!TextUtils.isEmpty(url) && mData != null && mData.mActivity != null) {
            LivePageJumpHelper.pageJump(mData.mActivity, url);
        }
    }

    public boolean isTesting() {
        return testing;
    }

    @Override
    public void resume() {
        // Reopens the stored page only while testing, so after onClose this does nothing.
        if (testing) {
            openPage(testUrl);
        }
    }

    @Override
    public void onSubmit() {
        LiveTestCallback room = room();
        if (room != null) {
            room.closeLowestLevel(true);
        }
    }

    @Override
    public void onClose() {
        testing = false;
        LiveTestCallback room = room();
        if (room != null) {
            room.setIsClassTesting(false);
            room.dismissTestPopuWindow();
            room.setTestContainerVisibility(false);
            room.updateAttr();
        }
    }
}

/*
 * Builds the debug test panel for a live AI activity. When the hook reports the activity ready,
 * setupTests shows the room ids and uid as text and adds an effects action. It then lets each test
 * helper class append its own actions to the same panel. onRelease does nothing.
 */
package com.dradenor.course_ai.test;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.LiveAiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the raw LiveActivityHook type, so onActivityReady accepts any LiveBaseActivity and
 * casts it itself.
 */
public class LiveAiTestController implements LiveActivityHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static List<Bitmap> bitmapCache = new ArrayList<>();
    private static int counter;
    private DebugPanel testPanel;
    /**
     * Holds the construction time in whole seconds plus one, in a one-element array; at
     * 1,700,000,000,500 ms it holds 1,700,000,001.
     */
    final int[] startTimes = {(int) ((System.currentTimeMillis() / 1000) + 1)};
    private ArrayList<Object> pendingObjects = new ArrayList<>();

    @Override
    public void onActivityReady(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29173, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Throws ClassCastException if the activity is not a LiveAiActivity.
        setupTests((LiveAiActivity) activity);
    }

    @Override
    public void onRelease() {
    }

    /**
     * Only the panel is kept; every helper in setupTests receives this same panel.
     */
    public LiveAiTestController(LiveBaseActivity activity, DebugPanel testPanel) {
        this.testPanel = testPanel;
    }

    public void setupTests(LiveAiActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 29170, new Class[]{LiveAiActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The text puts lessonId, courseId and uid on separate lines; lessonId and courseId come
        // from getRoomId() and uid from LiveContext.
        String text = "lessonId：" + activity.getRoomId().lessonId + "\ncourseId：" + activity.getRoomId().courseId + "\nuid：" + LiveContext.getInstance().getUid();
        this.testPanel.showMessage(text);
        this.testPanel.addActionButton("直播间动效", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object n) {
                if (PatchProxy.proxy(new Object[]{n}, this, changeQuickRedirect, false, 29174, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                LiveAiTestController.this.testPanel.addButton("敲黑板", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
        // The helpers are called in this order, and each adds its actions to the shared panel
        // after the effects action.
        InteractResultFeedback.showFeedbackOptions(activity, this.testPanel);
        CourseStatusBinder.bindStatusButtons(activity, this.testPanel);
        FinishClassTest.addFinishTests(activity, this.testPanel);
        LottieTest.addLottieTests(activity, this.testPanel);
        ControlBarTest.showMenuTest(activity, this.testPanel);
        InteractQuestionTest.addTests(activity, this.testPanel);
    }
}

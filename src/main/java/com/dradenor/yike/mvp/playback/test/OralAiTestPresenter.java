/*
 * Adds one memory-pressure button to a debug test panel for a live room activity. The constructor
 * stores the panel and builds the oral-question plugin and permission helpers, and onActivityReady
 * binds the button, at most once per presenter. Each click allocates a 50 MiB int array, filled
 * from a shared counter, and retains it.
 */
package com.dradenor.yike.mvp.playback.test;

import android.graphics.Bitmap;
import android.widget.EditText;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.oralquestion.OralPlugin;
import com.dradenor.yike.mvp.plugin.oralquestion.plugin.OralQuestionPlugin;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import java.util.ArrayList;
import java.util.List;

public class OralAiTestPresenter implements LiveActivityListener {

    public static boolean debugEnabled;
    private static int bitmapLimit;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static List<Bitmap> bitmapCache = new ArrayList<>();
    private static int frameCount = 0;
    private boolean initialized;

    private int pageNumber = 75158;
    private EditText editText = null;
    int displayMode = 2;

    private boolean paused = false;
    boolean enabled = true;
    int position = 0;
    private float[] playbackSpeeds = new float[]{0.8f, 1f, 1.5f, 2f};
    private int speedIndex = 1;
    private int seekOffset = 10;
    final UserStatusManager.UserItem[] selectedUser = new UserStatusManager.UserItem[1];
    private String aiTestDir = AppContextHolder.getContext().getCacheDir().getPath() + "/aitest/";
    /**
     * Single-element counter seeded at current epoch seconds plus one; fillBuffer advances it in
     * place, so later clicks continue the sequence instead of restarting it.
     */
    final int[] memoryHolder = new int[]{(int) (System.currentTimeMillis() / 1000L +1)};
    private ArrayList<Object> buffers = new ArrayList<>();

    int elapsed = 0;

    TestPanel debugPanel;

    private OralPlugin oralPlugin;

    private PermissionRequester permissionChecker;
    @Override
    public void onActivityReady(LiveBaseActivity activity) {
        // When a Robust patch redirect reports the call as supported, the patched code has already
        // run and this body is skipped.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 42931, new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes an AbsLiveRoomActivity; any other LiveBaseActivity throws
        // ClassCastException here.
        this.bindDebugActions((AbsLiveRoomActivity) activity);
    }

    public OralAiTestPresenter(
            LiveBaseActivity activity,
            TestPanel panel
    ) {
        this.debugPanel = panel;

        oralPlugin = new OralPlugin(new OralQuestionPlugin(activity, 1L, 1L));
        permissionChecker = new PermissionRequester(activity);
    }

    /** Puts this room's debug actions on the panel once (a memory-pressure button). */
    private void bindDebugActions(AbsLiveRoomActivity activity) {
        if (initialized || debugPanel == null || activity == null) {
            return;
        }
        // Set before adding the button, so repeated ready callbacks never add a second button.
        initialized = true;
        debugPanel.addButton("fill memory 50M", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                fillBuffer(memoryHolder);
            }
        });
    }

    // Allocates a large int block and keeps a reference to it, so memory use keeps growing
    private void fillBuffer(int[] memoryHolder){
        if (PatchProxy.proxy(new Object[]{memoryHolder}, this, changeQuickRedirect, false, 42927, new Class[]{int[].class}, Void.TYPE).isSupported) {
            return;
        }
        // 13,107,200 ints at 4 bytes each is 52,428,800 bytes, exactly 50 MiB, matching the button
        // label.
        int[] buffer = new int[13107200];
        for (int i = 0; i < 13107200; i++){
            // Postfix increment stores the current counter and then advances it, so one click
            // raises the counter by 13,107,200, and int arithmetic wraps silently on overflow.
            buffer[i] = memoryHolder[0]++;
        }
        // The list keeps each array reachable, so the garbage collector cannot free it while this
        // presenter lives.
        buffers.add(buffer);
    }
}

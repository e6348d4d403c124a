/*
 * Hosts the AI lesson room. initRoomData reads the course and lesson ids from the launching intent
 * and looks up the cached room info. initRoomViews then either builds the controller from that
 * info or, when the cache has none, shows a restore dialog whose callback finishes the activity.
 * Key presses and activity results go to the controller first while it exists. The active flag is
 * set in initRoomViews and cleared in onDestroy, and together with isFinishing it answers
 * isRoomActive for the room context.
 */
package com.dradenor.course_ai;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomContext;
import com.baidu.homework.livecommon.baseroom.RoomData2;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.cache.LiveAiRoomInfoCache;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.utils.RestoreHelper;

/**
 * The AI lesson room: video, directory, interactions and score, set up by {@link LiveAiController}
 * from the room info the entry flow loaded. Without that info (the process was restarted) it offers
 * to re-enter the room.
 */
public class LiveAiActivity extends RoomBaseActivity implements RoomContext<RoomData2> {
    public static final Logger logger = new Logger("LiveAiActivity", true);

    private RoomIdPair roomId;
    private LiveAiRoomInfo roomInfo;
    private LiveAiController controller;
    private RestoreHelper restoreHelper;
    private boolean active;

    /**
     * initRoomData reads the ids back under these same extra keys; the landscape flag is only
     * written here.
     */
    public static Intent createIntent(Context context, long courseId, long lessonId) {
        Intent intent = new Intent(context, LiveAiActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        return intent;
    }

    @Override
    protected void initRoomData() {
        Intent intent = getIntent();
        // A missing intent or extra gives id 0, which still goes to the cache lookup; a null
        // result leads to the restore path.
        long courseId = intent != null ? intent.getLongExtra("courseId", 0L) : 0L;
        long lessonId = intent != null ? intent.getLongExtra("lessonId", 0L) : 0L;
        roomInfo = LiveAiRoomInfoCache.getValueForce(courseId, lessonId);
        // The live room id is 0 whenever the room info or its nested roomInfo is missing.
        long liveRoomId = roomInfo != null && roomInfo.roomInfo != null ? roomInfo.roomInfo.liveRoomId : 0L;
        roomId = new RoomIdPair(lessonId, liveRoomId);
        roomId.courseId = courseId;
        logger.e("initRoomData", "courseId=" + courseId + " lessonId=" + lessonId + " roomInfo=" + (roomInfo != null));
    }

    @Override
    protected void initRoomViews() {
        setContentView(R.layout.live_ai_activity_root);
        active = true;
        if (roomInfo == null) {
            // Restore path: it reads roomId, so initRoomData must already have run, and the
            // helper's callback finishes the activity.
            restoreHelper = new RestoreHelper(this, roomId.courseId, roomId.lessonId, o -> finish());
            restoreHelper.show();
            return;
        }
        // The controller follows the activity's lifecycle: it runs initData on ON_CREATE and
        // releaseResources on ON_DESTROY itself.
        controller = new LiveAiController(this, roomInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller may consume the key first; it is null on the restore path and after
        // onDestroy.
        if (controller != null && controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        active = false;
        if (restoreHelper != null) {
            restoreHelper.dismiss();
        }
        // With the controller cleared, later key and result forwarding does nothing.
        controller = null;
        super.onDestroy();
    }

    @Override
    public LiveBaseActivity getActivity() {
        return this;
    }

    @Override
    public RoomIdPair getRoomId() {
        return roomId;
    }

    @Override
    public RoomData2 getRoomData() {
        return roomInfo;
    }

    @Override
    public boolean isRoomActive() {
        return active && !isFinishing();
    }

    @Override
    public void onRoomFinished() {
        finish();
    }

    @Override
    public void onRoomStateChanged(long state) {
        logger.e("onRoomStateChanged", "state=" + state);
    }
}

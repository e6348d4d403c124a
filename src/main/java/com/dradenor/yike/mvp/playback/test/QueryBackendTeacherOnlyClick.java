/*
 * On click, asks the backend through OnlySeeTeacherLoader for the teacher-only chat status of the
 * activity's current lesson and live room. It does not inject a fake message the way the
 * neighbouring listeners do.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.mix.service.chat.container.OnlySeeTeacherLoader;

public class QueryBackendTeacherOnlyClick implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DebugMenuCallback callback;

    QueryBackendTeacherOnlyClick(DebugMenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43157, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        OnlySeeTeacherLoader onlySeeTeacherLoader = new OnlySeeTeacherLoader();
        RoomInfoProvider.RoomIdPair ids = this.callback.activity.getRoomId();
        // The last argument is the liveRoomId from the InitCache entry's roomInfo. It is read
        // without a null check, so the cache must already hold an entry for this lesson and room
        // pair.
        onlySeeTeacherLoader.requestStatus(this.callback.activity, ids.lessonId, ids.liveRoomId, InitCache.getInstance().getValue(ids.lessonId, ids.liveRoomId).roomInfo.liveRoomId);
    }
}

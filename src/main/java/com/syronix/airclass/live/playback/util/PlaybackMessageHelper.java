/*
 * Fetches one page of recorded messages per loadPage call and flattens the msgList of every
 * dataList entry into a single list. That list is stored under the page number, and then the
 * activity's onMessagesLoaded is called with the number so the screen can read the list back
 * through getMessages. Success and failure both end in onPageLoaded, and a failure stores an empty
 * list. release marks the helper done and drops the activity and the stored pages, so late
 * responses and new loads return early.
 */
package com.syronix.airclass.live.playback.util;

import android.app.Activity;
import android.util.SparseArray;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Videomessage;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the recorded chat messages of a playback page by page and tells the page when one is
 * ready. A page that fails stays empty; nothing arrives after release.
 */
public class PlaybackMessageHelper {
    private Activity activity;
    private final long playbackId;
    private final long lessonId;
    private final long userId;
    private final int roleType;
    private final String sessionId;
    private final SparseArray<List<Videomessage.DataListItem.MsgListItem>> pages = new SparseArray<>();
    private boolean teacherOnly;
    private boolean released;

    public PlaybackMessageHelper(Activity activity, long playbackId, long lessonId, long userId, int roleType, String sessionId) {
        this.activity = activity;
        this.playbackId = playbackId;
        this.lessonId = lessonId;
        this.userId = userId;
        this.roleType = roleType;
        this.sessionId = sessionId;
    }

    public void loadPage(final int page) {
        // After release the activity is null, so this check also stops requests for pages no one
        // will read.
        if (released || activity == null) {
            return;
        }
        Videomessage.Input input = Videomessage.Input.buildInput(playbackId, lessonId, userId, roleType, sessionId, page);
        NetRequest.request(activity, input, new NetRequest.ResponseListener<Videomessage>() {
            @Override
            public void onResponse(Videomessage response) {
                onPageLoaded(page, response);
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // A failed request still stores the page, empty, and notifies the activity, so the
                // screen is not left waiting for it.
                onPageLoaded(page, null);
            }
        });
    }

    void onPageLoaded(int page, Videomessage response) {
        // Without this, a response arriving after release would refill the cleared pages and
        // notify a page that is already gone.
        if (released) {
            return;
        }
        List<Videomessage.DataListItem.MsgListItem> messages = new ArrayList<>();
        if (response != null && response.dataList != null) {
            for (Videomessage.DataListItem item : response.dataList) {
                if (item != null && item.msgList != null) {
                    messages.addAll(item.msgList);
                }
            }
        }
        // Loading the same page again replaces its stored list.
        pages.put(page, messages);
        // Only a PlaybackBaseActivity is told; with any other activity the page is stored
        // silently.
        if (activity instanceof PlaybackBaseActivity) {
            ((PlaybackBaseActivity) activity).onMessagesLoaded(page);
        }
    }

    /** The messages of a loaded page (empty when it isn't loaded). */
    public List<Videomessage.DataListItem.MsgListItem> getMessages(int page) {
        List<Videomessage.DataListItem.MsgListItem> list = pages.get(page);
        return list != null ? list : new ArrayList<>();
    }

    public boolean isTeacherOnly() {
        return teacherOnly;
    }

    public void release() {
        released = true;
        activity = null;
        pages.clear();
    }
}

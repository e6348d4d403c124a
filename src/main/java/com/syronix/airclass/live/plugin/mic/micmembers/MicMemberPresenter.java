/*
 * Keeps the list of students on mic, one entry per uid, and mirrors each change into the members
 * view when one is set. addMember replaces an entry with the same uid or appends it, removal and
 * clearing report only the entries actually taken out, and startMicMode pushes a copy of the whole
 * list to the view.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Activity;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.syronix.airclass.live.plugin.mic.base.MicPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The students on mic and how the member list shows them. In mic mode the list is live; outside
 * it the list is kept but not shown.
 */
public class MicMemberPresenter {

    private final MicPresenter presenter;
    private final Activity activity;
    private final List<MicMemberModel> members = new ArrayList<>();
    private MicMembersView view;
    private boolean micMode;

    public MicMemberPresenter(MicPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public void setView(MicMembersView view) {
        this.view = view;
    }

    /**
     * Has to follow setView; without a view it does nothing.
     */
    public void init() {
        if (view != null) {
            view.setActivity(activity);
        }
    }

    public void attach() {
        if (view != null) {
            view.attachView();
        }
    }

    public void startMicMode() {
        micMode = true;
        if (view != null) {
            // A copy is sent, so the view gets a snapshot that later edits of members here do not
            // touch.
            view.updateMembers(new ArrayList<>(members));
        }
    }

    public void stopMicMode() {
        micMode = false;
    }

    public List<MicMemberModel> getMembers() {
        // Read-only but live: it reflects later adds and removes.
        return Collections.unmodifiableList(members);
    }

    public void addMember(MicMemberModel model) {
        if (model == null) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            MicMemberModel m = members.get(i);
            // A known uid is replaced in place, keeping its position, and the view gets an update
            // rather than an insert.
            if (m.uid == model.uid) {
                members.set(i, model);
                if (view != null) {
                    view.updateMember(model);
                }
                return;
            }
        }
        members.add(model);
        if (view != null) {
            view.insertMembers(Collections.singletonList(model));
        }
    }

    public void removeMember(MicMemberModel model) {
        if (model == null) {
            return;
        }
        // Matches are collected first because removing while the for-each runs would throw
        // ConcurrentModificationException.
        List<MicMemberModel> removed = new ArrayList<>();
        for (MicMemberModel m : members) {
            if (m.uid == model.uid) {
                removed.add(m);
            }
        }
        members.removeAll(removed);
        if (view != null && !removed.isEmpty()) {
            view.deleteMembers(removed);
        }
    }

    public void clearMembers() {
        List<MicMemberModel> removed = new ArrayList<>(members);
        members.clear();
        if (view != null && !removed.isEmpty()) {
            view.deleteMembers(removed);
        }
    }

    public void updateMuteState(long uid, int muteState) {
        for (MicMemberModel m : members) {
            if (m.uid == uid) {
                m.muteState = muteState;
            }
        }
        // The view is told even when no member has this uid.
        if (view != null) {
            view.updateMemberState(uid, muteState);
        }
    }

    public void updateMicInfo(HashMap<String, String> info) {
        if (view != null) {
            view.updateExtras(info);
        }
    }

    /**
     * Only the mode and the view's tip are reset; the member list is kept.
     */
    public void reset() {
        micMode = false;
        if (view != null) {
            view.refreshTip();
        }
    }
}

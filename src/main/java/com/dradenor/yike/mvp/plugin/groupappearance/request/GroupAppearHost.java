package com.dradenor.yike.mvp.plugin.groupappearance.request;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.data.UserStatusManager;

import java.util.ArrayList;

/**
 * Host side of group appearance: supplies the member list, the container and view, and a way to
 * refresh them.
 */
public interface GroupAppearHost {

    /**
     * 获取组员信息
     *
     * @return ArrayList<UserItem>
     */
    ArrayList<UserStatusManager.UserItem> getUserItems();

    /**
     * container
     *
     * @return ViewGroup
     */
    ViewGroup getContainer();

    /**
     * getView
     *
     * @return View
     */
    View getView();

    /**
     * refreshView
     */
    void refreshView();

    /** The members of the student's group ({@link #getUserItems()}). */
    default ArrayList<UserStatusManager.UserItem> getGroupStudents() {
        return getUserItems();
    }

    /** What the student submitted for the show, sent again when the teacher ends it; none by default. */
    default String getSubmitInfo() {
        return "";
    }

    /** Gives back what the host lent to the show (its view); nothing by default. */
    default void release() {
    }
}

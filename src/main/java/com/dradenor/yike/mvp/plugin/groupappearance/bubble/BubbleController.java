/*
 * Builds the chat-bubble plugin for a live class and triggers bubble display for the group's
 * student avatars. The constructor stores the host, user and class ids, creates a handler tied to
 * the host activity, then builds the plugin before registering the listener. The plugin gets a
 * data source that reads ids, talk permission, chat limits and teacher and label info, and a view
 * cache that exposes the controller's own viewGroups map. Bubble display runs once at once and
 * again 500 ms after each user join, and each run goes through BubbleShowTask, which reads
 * viewGroups and bubblePlugin from this controller.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.bubble;

import android.os.Handler;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.ActivityHandler;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.SignalCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatDataSource;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatEmojiItem;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatTextInfo;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatViewCache;

import java.util.ArrayList;
import java.util.HashMap;

public class BubbleController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ComponentHost service;
    private ViewGroup primaryGroup;
    private ViewGroup secondaryGroup;

    private UserStatusManager userStatusManager;
    private long userId;
    private long classId;
    protected Handler handler;

    private UserStatusManager.UserStatusChangeListener userStatusListener;

    /**
     * One map instance is shared by the view cache, BubbleShowTask and BubbleShowCallback, so it
     * must never be replaced, only mutated; a new map would cut the plugin off from the containers
     * that the task sets up.
     */
    HashMap<String,ViewGroup> viewGroups = new HashMap<>();
    BubblePlugin bubblePlugin;

    public BubbleController(ComponentHost service, UserStatusManager userStatusManager,
                            long userId, long classId, ViewGroup primaryGroup, ViewGroup secondaryGroup) {
        this.service = service;
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.userStatusManager = userStatusManager;
        this.userId = userId;
        this.classId = classId;
        // Casts the host's activity to LiveBaseActivity, so the host must run inside one or
        // construction fails with a ClassCastException.
        this.handler = new ActivityHandler<>((LiveBaseActivity) service.getActivity());

        // initPlugin must come first: the show task started by registerListener ends in a callback
        // that passes viewGroups to bubblePlugin, and it skips that step while the plugin is still
        // null.
        initPlugin();
        registerListener();
    }

    private void initPlugin() {
        // When the patch proxy reports the call as supported, the patched code replaces this body
        // and nothing below runs; the same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44851, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final LiveBaseActivity activity = (LiveBaseActivity) service.getActivity();
        ClassInfoProvider classInfoProvider = ClassInfoProvider.getInstance(classId, userId);
        long liveClassId = classInfoProvider.classInfo.classId;
        // The talk permission is read once here, so getCanTalk keeps reporting this snapshot even
        // if the cached signal changes later; the cache must already hold a Signalrestore for this
        // class and user, or the cast or field access fails.
        int canTalk = ((Signalrestore) SignalCache.getInstance().getValue(classId, userId)).featureStatus.canTalk;
        ChatDataSource sourceModel = new ChatDataSource() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public long getClassId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44853, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return classId;
            }

            @Override
            public long getUserId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44854, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                return userId;
            }

            @Override
            public int getCanTalk() {
                return canTalk;
            }

            @Override
            public long getChatInterval() {
                // Reads the room config on each call and multiplies by 1000, so a configured
                // interval of 3 returns 3000.
                return classInfoProvider.roomConfig.chat.chatInterval * 1000;
            }

            @Override
            public ArrayList<ChatTextInfo> getTextInfos() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44856, new Class[0], ArrayList.class);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
                return new ArrayList<>();
            }

            @Override
            public ArrayList<ChatEmojiItem> getEmojiItems() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44857, new Class[0], ArrayList.class);
                if (result.isSupported) {
                    return (ArrayList) result.result;
                }
                return new ArrayList<>();
            }

            @Override
            public int getChatWordCount() {
                return classInfoProvider.roomConfig.chat.chatWordCount;
            }

            @Override
            public long getTeacherUid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44858, new Class[0], Long.TYPE);
                if (result.isSupported) {
                    return (Long) result.result;
                }
                // Looked up on each call, so a teacher change in the status manager shows up
                // without rebuilding the plugin.
                return userStatusManager.getTeacherInfo().uid;
            }

            @Override
            public int getLabelId() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44859, new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return userStatusManager.getOwnUserInfo().labelId;
            }
        };
        bubblePlugin = new BubblePlugin(activity,sourceModel, new ChatViewCache() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isHidden() {
                // The bubble view is always reported as visible.
                return false;
            }

            @Override
            public boolean isAnimationShowing() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44862, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Bubbles count as blocked by an animation only while an Expandable service is
                // registered and shown; if no such service exists, this returns false.
                Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                return (expandable != null && expandable.isShown());
            }

            @Override
            public HashMap<String, ViewGroup> getViewGroups() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44863, new Class[0], HashMap.class);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
                // Returns the controller's live map rather than a copy, so entries added by the
                // show task are visible to the plugin.
                return viewGroups;
            }
        });
    }

    private void registerListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs synchronously on the constructing thread so bubbles appear for the students already
        // present.
        new BubbleShowTask(this).run();

        // The listener is kept in a field so the same instance stays reachable after it is
        // registered.
        userStatusManager.addChangeListener(userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserJoin() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44864, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onUserJoin();
                // The 500 ms delay gives the join a moment to settle before the task rebuilds the
                // bubble containers; a fresh task is posted on each join.
                if (handler != null) {
                    handler.postDelayed(new BubbleShowTask(BubbleController.this), 500L);
                }
            }
        });
    }

    public BubblePlugin getBubblePlugin() {
        return bubblePlugin;
    }
}

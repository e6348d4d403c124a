/*
 * Builds a listen prompt that shows a teacher avatar with description and summary lines, and
 * switches between a listen section and a loading section. The constructor inflates the layout
 * into the widget and then runs init, which finds the child views, starts in mode 0 and wires the
 * listen and close buttons to the ClickEvent stored by applyOnClickEvent. The Object-returning
 * setters, two of which override WidgetEvents defaults, and the _2 variants all delegate to apply
 * methods that return this widget for chaining. Robust-hooked methods let an installed patch take
 * the call first.
 */
package com.dradenor.yike.mvp.ssr.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;

public class ListenerNotificationWidget extends FrameLayout implements WidgetEvents<ListenerNotificationWidget> {
    private static final String TAG = "ListenerNotificationWidget";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclingImageView avatarView;
    /**
     * Null until applyOnClickEvent sets it; both button handlers check for null, so before then
     * listen only changes the mode and close does nothing.
     */
    private WidgetEvents.ClickEvent clickEvent;
    private long courseId;
    private TextView descTv;
    private long interactId;
    private long lessonId;
    /**
     * Set by init; while they are null, applySwitchMode changes nothing.
     */
    private ViewGroup sectionListen;
    private ViewGroup sectionLoading;
    private TextView summaryTv;
    private int type;

    /**
     * Overrides the WidgetEvents default that returns this unchanged, so callers going through the
     * interface reach applyTeacherInfo.
     */
    public Object bindTeacherInfo(TeachingInitroom.RoomInfoItem infoItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{infoItem}, this, changeQuickRedirect, false, 50202, new Class[]{TeachingInitroom.RoomInfoItem.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applyTeacherInfo(infoItem);
    }

    /**
     * Delegates to applyListenFailure, which returns this without changing any view;
     * onListenSuccess below behaves the same way.
     */
    public Object onListenFailure() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50201, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applyListenFailure();
    }

    public Object onListenSuccess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50200, new Class[0], Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applyListenSuccess();
    }

    public Object setAvatar(String avatarUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 50206, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applyAvatar(avatarUrl);
    }

    /**
     * Also overrides the WidgetEvents default, routing to applyDescText.
     */
    public Object setDescText(String desc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 50205, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applyDescText(desc);
    }

    /**
     * Has a different name from WidgetEvents.setListener, so a listener passed through the
     * interface's setListener is not stored by this method.
     */
    public Object setOnClickEvent(WidgetEvents.ClickEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 50203, new Class[]{WidgetEvents.ClickEvent.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applyOnClickEvent(event);
    }

    public Object setSummaryText(String summary) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{summary}, this, changeQuickRedirect, false, 50204, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applySummaryText(summary);
    }

    /**
     * Has a different name from WidgetEvents.switchMode, so calls through the interface's
     * switchMode keep the default and change no section.
     */
    public Object switch2Mode(int mode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 50207, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return applySwitchMode(mode);
    }

    public ListenerNotificationWidget(Context context, long courseId, long lessonId, long interactId, int type) {
        super(context);
        // With this widget as root and attachToRoot true, inflate returns the widget itself, so
        // the listener below is set on the whole widget.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mvp_ssr_list_modal_layout, this, true);
        // Swallow clicks on the whole widget
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.interactId = interactId;
        this.type = type;
        // Runs after inflation because init finds the children with findViewById; the ids are
        // stored first.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        this.avatarView = (RecyclingImageView) findViewById(R.id.player_avatar_view);
        this.descTv = (TextView) findViewById(R.id.player_listener_desc_view);
        this.summaryTv = (TextView) findViewById(R.id.player_listener_summary_view);
        this.sectionListen = (ViewGroup) findViewById(R.id.player_question_section_listen);
        this.sectionLoading = (ViewGroup) findViewById(R.id.player_question_section_loading);
        // Mode 0 starts with the listen section visible and the loading section gone.
        applySwitchMode(0);
        findViewById(R.id.player_question_upmic_view).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50208, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switches to loading before notifying, so the view changes even when no
                // ClickEvent is set.
                ListenerNotificationWidget.this.applySwitchMode(1);
                if (ListenerNotificationWidget.this.clickEvent != null) {
                    ListenerNotificationWidget.this.clickEvent.onListen();
                }
            }
        });
        findViewById(R.id.player_question_close_view).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 50209, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Close only notifies the listener; it leaves the mode and visibility as they are.
                if (ListenerNotificationWidget.this.clickEvent != null) {
                    ListenerNotificationWidget.this.clickEvent.onClose();
                }
            }
        });
    }

    /**
     * Mode 0 shows the listen section, any other mode shows the loading section.
     */
    public ListenerNotificationWidget applySwitchMode(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 50195, new Class[]{Integer.TYPE}, ListenerNotificationWidget.class);
        if (result.isSupported) {
            return (ListenerNotificationWidget) result.result;
        }
        ViewGroup listenSection = this.sectionListen;
        ViewGroup loadingSection = this.sectionLoading;
        // Returns this unchanged when either section has not been found.
        if (listenSection == null || loadingSection == null) {
            return this;
        }
        // Exactly one section is shown.
        if (type == 0) {
            // For example, mode 0 shows listen and hides loading, while mode 1 or 2 hides listen
            // and shows loading.
            listenSection.setVisibility(View.VISIBLE);
            loadingSection.setVisibility(View.GONE);
        } else {
            listenSection.setVisibility(View.GONE);
            loadingSection.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ListenerNotificationWidget applyAvatar(String avatarUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 50196, new Class[]{String.class}, ListenerNotificationWidget.class);
        if (result.isSupported) {
            return (ListenerNotificationWidget) result.result;
        }
        SsrLogger.logInfo(TAG, "bindTeacherAvatar: " + avatarUrl);
        RecyclingImageView avatarView = this.avatarView;
        if (avatarView != null) {
            // The same default drawable is passed for both drawable arguments, and the URL is
            // logged before binding.
            avatarView.bind(avatarUrl, R.drawable.common_lesson_tutor_avatar_default_f, R.drawable.common_lesson_tutor_avatar_default_f);
        }
        return this;
    }

    public ListenerNotificationWidget applyDescText(String desc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 50197, new Class[]{String.class}, ListenerNotificationWidget.class);
        if (result.isSupported) {
            return (ListenerNotificationWidget) result.result;
        }
        TextView textView = this.descTv;
        if (textView != null) {
            textView.setText(desc);
        }
        return this;
    }

    public ListenerNotificationWidget applySummaryText(String summary) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{summary}, this, changeQuickRedirect, false, 50198, new Class[]{String.class}, ListenerNotificationWidget.class);
        if (result.isSupported) {
            return (ListenerNotificationWidget) result.result;
        }
        TextView textView = this.summaryTv;
        if (textView != null) {
            textView.setText(summary);
        }
        return this;
    }

    public ListenerNotificationWidget applyTeacherInfo(TeachingInitroom.RoomInfoItem teacher) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{teacher}, this, changeQuickRedirect, false, 50199, new Class[]{TeachingInitroom.RoomInfoItem.class}, ListenerNotificationWidget.class);
        if (result.isSupported) {
            return (ListenerNotificationWidget) result.result;
        }
        // teacher must not be null, since teacherAvatar is read from it. applyAvatar returns this,
        // so the summary is set on the same widget to a fixed text, and the description stays as
        // it was.
        applyAvatar(teacher.teacherAvatar).applySummaryText("其他人听不到哦~");
        return this;
    }

    public ListenerNotificationWidget applyOnClickEvent(WidgetEvents.ClickEvent event) {
        // Not Robust-hooked; it replaces any earlier event, and null clears it.
        this.clickEvent = event;
        return this;
    }

    public ListenerNotificationWidget applyListenSuccess() {
        return this;
    }

    public ListenerNotificationWidget applyListenFailure() {
        return this;
    }

    /**
     * The _2 variants return the widget type, so calls can be chained without a cast.
     */
    public ListenerNotificationWidget setOnClickEvent_2(WidgetEvents.ClickEvent event) {
        return applyOnClickEvent(event);
    }

    public ListenerNotificationWidget switch2Mode_2(int mode) {
        return applySwitchMode(mode);
    }

    public ListenerNotificationWidget setDescText_2(String desc) {
        return applyDescText(desc);
    }

    public ListenerNotificationWidget bindTeacherInfo_2(TeachingInitroom.RoomInfoItem info) {
        return applyTeacherInfo(info);
    }
}

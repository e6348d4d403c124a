/*
 * A chat-entry widget that shows a tutor's avatar, name, online dot, background and a chat button.
 * It switches all of these between an online and an offline look. initLayout inflates the layout,
 * applies the offline look and waits for the first layout pass. It needs that pass because the
 * button's pill background is sized from its measured height; the background is redrawn on every
 * status change because its colour depends on the status. Child views are looked up through an
 * id-keyed cache. Each method first offers the call to PatchProxy and returns early when the proxy
 * reports it as supported.
 */
package com.dradenor.yike.mvp.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.CornerDrawableFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class TutorAvatarView extends BaseAvatarView {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mainView;
    /**
     * Holds each child view after its first successful lookup by id; ids that were not found are
     * not stored.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Null until initLayout applies the first status; while it is null, isShowing and isOnline
     * both return false.
     */
    private AvatarStatus currentType; //当前状态

    public enum AvatarStatus {
        ONLINE_VIEW,
        OFFLINE_VIEW;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public TutorAvatarView(Context context) {
        super(context);
    }

    /** With initLayoutNow false, the subclass runs initLayout once its own fields are set. */
    protected TutorAvatarView(Context context, boolean initLayoutNow) {
        super(context, null, 0, initLayoutNow);
    }

    @Override
    public void changeStatus(Object type) {
        // When PatchProxy reports the call as supported, the body is skipped; every method below
        // has this same guard.
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51325, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any argument that is not an AvatarStatus throws ClassCastException here.
        changeStatus((AvatarStatus) type);
    }

    @Override
    public void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true, inflate adds the layout into this view and returns this view as
        // the root.
        mainView = LayoutInflater.from(mContext).inflate(configLayoutId(), this, true);
        // currentType is still null, so the equality check inside changeStatus cannot skip this
        // call and the offline look is always applied.
        changeStatus(AvatarStatus.OFFLINE_VIEW);
        // The background set by changeStatus above uses a height of 0 because nothing has been
        // measured yet; initViewSize redraws it after layout.
        initViewSize();
    }

    private final void initViewSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((TextView) _$_findCachedViewById(R.id.tv_btn_chat)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51329, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ((TextView) TutorAvatarView.this._$_findCachedViewById(R.id.tv_btn_chat)).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TutorAvatarView.this.setBtnBackground();
            }
        });
    }

    private final void setBtnBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This is 0 before the first measure, which gives square corners.
        int measuredHeight = ((TextView) _$_findCachedViewById(R.id.tv_btn_chat)).getMeasuredHeight();
        ((TextView) _$_findCachedViewById(R.id.tv_btn_chat)).setBackground(CornerDrawableFactory.INSTANCE.createRoundedDrawable((float) measuredHeight / 2, isOnline() ? Color.parseColor("#00a3ff") : Color.parseColor("#6757da")));
    }

    @Override
    public boolean isShowing() {
        // Reports the same condition as isOnline.
        return this.currentType == AvatarStatus.ONLINE_VIEW;
    }

    public final boolean isOnline() {
        AvatarStatus avatarStatus = this.currentType;
        return avatarStatus == AvatarStatus.ONLINE_VIEW;
    }

    public void changeStatus(AvatarStatus newType) {
        if (PatchProxy.proxy(new Object[]{newType}, this, changeQuickRedirect, false, 51318, new Class[]{AvatarStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // This throws on null, so the null check further down always passes.
        Intrinsics.checkNotNullParameter(newType, "newType");
        // Any running animation is cleared even when the status does not change.
        clearAnimation();
        // When the status is unchanged, the method returns here and the button background is not
        // rebuilt.
        if (this.currentType == newType) {
            return;
        }
        this.currentType = newType;
        if (newType != null) {
            switch (newType) {
                case ONLINE_VIEW:
                    ((ImageView) _$_findCachedViewById(R.id.iv_online_dot)).setImageResource(R.drawable.classroom_dot_green_online_customer_service);
                    ((ImageView) _$_findCachedViewById(R.id.iv_bg_avatar)).setImageResource(R.drawable.classroom_chat_icon_customer_service_online_bg_area);
                    ((TextView) _$_findCachedViewById(R.id.tv_chat_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.classroom_common_color_white_100));
                    break;
                case OFFLINE_VIEW:
                    ((ImageView) _$_findCachedViewById(R.id.iv_online_dot)).setImageDrawable(null);
                    ((ImageView) _$_findCachedViewById(R.id.iv_bg_avatar)).setImageResource(R.drawable.classroom_chat_icon_customer_service_offline_bg_area);
                    ((TextView) _$_findCachedViewById(R.id.tv_chat_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.classroom_common_color_A8ADCB));
                    break;
            }
        }
        // Runs after currentType is updated so that the colour matches the new status.
        setBtnBackground();
    }

    public final void setOnChatListener(final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 51319, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "listener");
        ((TextView) _$_findCachedViewById(R.id.tv_btn_chat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The caller's listener receives the button view itself.
                TutorAvatarView.dispatchChatClick(listener, view);
            }
        });
    }

    private static final void dispatchChatClick(View.OnClickListener listener, View v) {
        if (PatchProxy.proxy(new Object[]{listener, v}, null, changeQuickRedirect, true, 51324, new Class[]{View.OnClickListener.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(listener, "$listener");
        listener.onClick(v);
    }

    public final void setTutorInfo(AssistantInfo tutor) {
        if (PatchProxy.proxy(new Object[]{tutor}, this, changeQuickRedirect, false, 51320, new Class[]{AssistantInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ((RoundRecyclingImageView) _$_findCachedViewById(R.id.iv_avatar)).setImageResource(R.drawable.im_message_text_status_icon);
        // This placeholder is shown when the tutor is null or has no short name.
        String showName = "暂无";
        if (!(tutor == null || TextUtils.isEmpty(tutor.assistantShortName))) {
            showName = tutor.assistantShortName;
            Intrinsics.checkNotNullExpressionValue(showName, "assistantShortName");
            // Only a value of 1 switches to online. Any other value leaves the status as it was,
            // so a view that is already online stays online; it is never switched to offline here.
            boolean isOnline = tutor.assistantOnlineStatus == 1;
            if (isOnline) {
                changeStatus(AvatarStatus.ONLINE_VIEW);
            }
        }
        setTutorName(showName);
    }

    public final void setTutorName(String showName) {
        if (PatchProxy.proxy(new Object[]{showName}, this, changeQuickRedirect, false, 51321, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(showName, "showName");
        ((TextView) _$_findCachedViewById(R.id.tv_name)).setText("辅导:" + showName);
    }

    public int configLayoutId() {
        return R.layout.mvp_tutor_avatar_view;
    }

    public int configThemeType() {
        return 1;
    }

    @Override
    public void release() {
    }

    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this._$_findViewCache.clear();
    }

    /**
     * On a cache miss it falls back to findViewById and stores only non-null results. An id that
     * is absent from the layout is therefore searched again on every call and returns null.
     */
    public View _$_findCachedViewById(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 51323, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        Map<Integer, View> _$_findViewCache = this._$_findViewCache;
        View view = _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById != null) {
                _$_findViewCache.put(Integer.valueOf(i), findViewById);
                return findViewById;
            }
            return null;
        }
        return view;
    }
}

/*
 * Builds and shows a full-screen dialog with a teacher's name, description, avatar and optional
 * WeChat image, plus an add-WeChat button that hands off to WeChatHelper. createDialog must run
 * first, because it stores the activity reference, inflates the layout, sizes the window to the
 * display and fills the view fields. showTeacherWechat later writes to those fields and shows the
 * dialog. The activity is held only through a WeakReference and is read back before UI work. Each
 * method first offers its call to the Robust PatchProxy and returns if a patch handles it.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FullScreenTeacherWechatDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so that this object, if it outlives its activity, does not keep that activity
     * reachable. get() is called again before each use.
     */
    private WeakReference<Activity> activityRef;
    private RecyclingImageView avatarView;
    private TextView closeButton;
    private Dialog dialog;
    private TextView descView;
    private TextView nameView;
    private RecyclingImageView wxImageView;
    private TextView addWechatButton;

    public void createDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 52696, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        // Right after construction this is non-null whenever a non-null activity was passed in,
        // since the parameter still holds it strongly.
        Activity currentActivity = (Activity) this.activityRef.get();
        if (currentActivity != null) {
            // Any dialog from an earlier createDialog on this object is closed before it is
            // replaced, so this instance leaves at most one window on screen.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
            View inflate = currentActivity.getLayoutInflater().inflate(2131559270, (ViewGroup) null);
            this.dialog = new Dialog(activity, 2131887040);
            this.dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
            Window window = this.dialog.getWindow();
            // Width and height are copied from the default display, so the window covers the whole
            // screen whatever size the layout asks for.
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = defaultDisplay.getWidth();
            attributes.height = defaultDisplay.getHeight();
            window.setAttributes(attributes);
            // Consumes clicks on this view so they do nothing
            inflate.findViewById(2131366763).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                }
            });
            // Clicking this view and the close button below both run dismissDialog.
            inflate.findViewById(2131365870).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52700, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismissDialog();
                }
            });
            this.closeButton = (TextView) inflate.findViewById(2131366483);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52701, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismissDialog();
                }
            });
            this.nameView = (TextView) inflate.findViewById(2131366484);
            this.descView = (TextView) inflate.findViewById(2131366485);
            this.wxImageView = (RecyclingImageView) inflate.findViewById(2131363918);
            this.avatarView = (RecyclingImageView) inflate.findViewById(2131363917);
            this.addWechatButton = (TextView) inflate.findViewById(2131366486);
        }
    }

    public void showTeacherWechat(final GetTeacherWeChat getTeacherWeChat, final long courseId) {
        if (!PatchProxy.proxy(new Object[]{getTeacherWeChat, new Long(courseId)}, this, changeQuickRedirect, false, 52697, new Class[]{GetTeacherWeChat.class, Long.TYPE}, Void.TYPE).isSupported && ((Activity) this.activityRef.get()) != null) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.nameView.setText(getTeacherWeChat.teacherName);
            this.descView.setText(getTeacherWeChat.teacherWxDesc);
            if (TextUtils.isEmpty(getTeacherWeChat.teacherWxImage)) {
                this.wxImageView.setVisibility(View.GONE);
            } else {
                this.wxImageView.setVisibility(View.VISIBLE);
                this.wxImageView.bind(getTeacherWeChat.teacherWxImage);
            }
            this.avatarView.bind(getTeacherWeChat.avatar, 2131235068, 2131235068, new O00000o_2.O00000Oo_2());
            // Kept final so the click listener passes WeChatHelper the same empty-image flag that
            // decides the close button's visibility here.
            final boolean isEmpty = TextUtils.isEmpty(getTeacherWeChat.teacherWxImage);
            // With no WeChat image the close button is hidden, leaving back, an outside touch or
            // the other dismiss view to close the dialog.
            if (isEmpty) {
                this.closeButton.setVisibility(View.GONE);
                this.addWechatButton.setText("添加微信");
            } else {
                this.closeButton.setVisibility(View.VISIBLE);
                this.addWechatButton.setText("添加微信");
            }
            // The listener is replaced on each call, so a repeated showTeacherWechat acts on the
            // latest response and courseId.
            this.addWechatButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52702, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Activity activity = (Activity) FullScreenTeacherWechatDialog.this.activityRef.get();
                    if (activity != null) {
                        WeChatHelper.launchWeChat(activity, isEmpty, getTeacherWeChat, courseId);
                    }
                }
            });
            // Shown only after every view has been filled, so the first frame already has the
            // teacher data.
            this.dialog.show();
        }
    }

    private void dismissDialog() {
        // Does nothing when createDialog never built a dialog.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52698, new Class[0], Void.TYPE).isSupported && this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}

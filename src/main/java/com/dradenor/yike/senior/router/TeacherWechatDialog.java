/*
 * Builds and shows a dimmed dialog with a teacher's name, description, avatar and optional WeChat
 * image. When the response lists exactly four group services, it also shows four icon-and-name
 * service items. createDialog inflates the layout, sets the dim, wires the close view and caches
 * the views. showTeacherWechat then fills them from a GetTeacherWeChat response and installs the
 * add-WeChat click that hands off to WeChatHelper, so createDialog must come first. The activity
 * is held through a WeakReference and checked before UI work, and each method first offers its
 * call to the Robust PatchProxy.
 */
package com.dradenor.yike.senior.router;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.O000000o.O000000o.O00000o_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.GetTeacherWeChat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

import java.lang.ref.WeakReference;

public class TeacherWechatDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single shared logger for all instances, used only for the show trace below.
     */
    public static final Logger logger = new Logger("TeacherSeniorWechatDialog", true);
    private WeakReference<Activity> activityRef;
    /**
     * Set only when createDialog found a live activity, so showTeacherWechat also treats it as the
     * sign that the views exist. The four service slots are looked up from it.
     */
    private View contentView;
    private RecyclingImageView avatarView;
    private TextView descView;
    private Dialog dialog;
    private TextView nameView;
    private RecyclingImageView wxImageView;
    private TextView addWechatButton;

    public void createDialog(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 52689, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        Activity currentActivity = (Activity) this.activityRef.get();
        if (currentActivity != null) {
            // Closes any dialog left by an earlier createDialog on this object before a new one
            // replaces it.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
            View inflate = currentActivity.getLayoutInflater().inflate(2131559269, (ViewGroup) null);
            this.dialog = new Dialog(activity, 2131887040);
            // The inflated layout fills the dialog window in both directions.
            this.dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(true);
            Window window = this.dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 0.7 darkens the content behind the dialog. The null check skips this step if the
                // dialog has no window.
                attributes.dimAmount = 0.7f;
                window.setAttributes(attributes);
            }
            this.contentView = inflate.findViewById(2131365870);
            ((ImageView) inflate.findViewById(2131363890)).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52694, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    dismissDialog();
                }
            });
            this.nameView = (TextView) inflate.findViewById(2131366446);
            this.descView = (TextView) inflate.findViewById(2131366447);
            this.wxImageView = (RecyclingImageView) inflate.findViewById(2131363895);
            this.avatarView = (RecyclingImageView) inflate.findViewById(2131363889);
            this.addWechatButton = (TextView) inflate.findViewById(2131366445);
        }
    }

    public void showTeacherWechat(final GetTeacherWeChat getTeacherWeChat, final long courseId) {
        if (PatchProxy.proxy(new Object[]{getTeacherWeChat, new Long(courseId)}, this, changeQuickRedirect, false, 52690, new Class[]{GetTeacherWeChat.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Logged at error level on every call, with the course id and the image url, before any
        // activity check.
        logger.e("show", "新版添加微信Dialog courseId:" + courseId + " ,response:" + getTeacherWeChat.teacherWxImage);
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && this.contentView != null) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.nameView.setText(getTeacherWeChat.teacherName);
            this.descView.setText(getTeacherWeChat.teacherWxDesc);
            // An empty or null image url hides the image view instead of binding it.
            if (TextUtils.isEmpty(getTeacherWeChat.teacherWxImage)) {
                this.wxImageView.setVisibility(View.GONE);
            } else {
                this.wxImageView.setVisibility(View.VISIBLE);
                this.wxImageView.bind(getTeacherWeChat.teacherWxImage);
            }
            this.avatarView.bind(getTeacherWeChat.avatar, 2131233420, 2131233420, new O00000o_2.O00000Oo_2());
            // Service items are bound only when the list has exactly four entries, one for each
            // fixed slot. A list of three or five leaves all four slots as inflated. materialInfo
            // and groupServiceList must be non-null here.
            if (getTeacherWeChat.materialInfo.groupServiceList.size() == 4) {
                // Slots are filled in list order: entry 0 goes to the first icon and label pair,
                // and so on through entry 3 to the fourth.
                bindServiceItem((RecyclingImageView) this.contentView.findViewById(2131363891), (TextView) this.contentView.findViewById(2131366448), getTeacherWeChat.materialInfo.groupServiceList.get(0));
                bindServiceItem((RecyclingImageView) this.contentView.findViewById(2131363892), (TextView) this.contentView.findViewById(2131366449), getTeacherWeChat.materialInfo.groupServiceList.get(1));
                bindServiceItem((RecyclingImageView) this.contentView.findViewById(2131363893), (TextView) this.contentView.findViewById(2131366450), getTeacherWeChat.materialInfo.groupServiceList.get(2));
                bindServiceItem((RecyclingImageView) this.contentView.findViewById(2131363894), (TextView) this.contentView.findViewById(2131366451), getTeacherWeChat.materialInfo.groupServiceList.get(3));
            }
            this.addWechatButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52695, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Activity activity = (Activity) TeacherWechatDialog.this.activityRef.get();
                    if (activity != null) {
                        // The empty-image flag is recomputed at click time from the response
                        // captured when showTeacherWechat ran.
                        WeChatHelper.launchWeChat(activity, TextUtils.isEmpty(getTeacherWeChat.teacherWxImage), getTeacherWeChat, courseId);
                    }
                }
            });
            this.dialog.show();
        }
    }

    private void bindServiceItem(RecyclingImageView recyclingImageView, TextView textView, GetTeacherWeChat.MaterialInfo.GroupServiceListItem groupServiceListItem) {
        // A null item leaves that slot's icon and label as inflated, so one missing entry does not
        // stop the other slots being filled.
        if (!PatchProxy.proxy(new Object[]{recyclingImageView, textView, groupServiceListItem}, this, changeQuickRedirect, false, 52691, new Class[]{RecyclingImageView.class, TextView.class, GetTeacherWeChat.MaterialInfo.GroupServiceListItem.class}, Void.TYPE).isSupported && groupServiceListItem != null) {
            recyclingImageView.bind(groupServiceListItem.iconUrl);
            textView.setText(groupServiceListItem.groupServiceName);
        }
    }

    private void dismissDialog() {
        // Does nothing when createDialog never built a dialog.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52692, new Class[0], Void.TYPE).isSupported && this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}

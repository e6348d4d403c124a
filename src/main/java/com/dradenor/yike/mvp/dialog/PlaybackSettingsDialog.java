/*
 * Builds a playback settings dialog for one lesson. showDialog stores the course and lesson ids,
 * inflates the layout, wires every click and applies skin colours; show must then be called to
 * display it. The positive and secondary buttons dismiss the dialog and report to a
 * DialogCallback. The chat toggle flips a ChatShutViewModel flag on the host activity. A hidden
 * playback switch appears after three quick taps on the more-functions text, or at once when the
 * per-user, per-lesson KeyValueStore entry equals 1.
 */
package com.dradenor.yike.mvp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.SwitchButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Log;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

/**
 * @Description: 回放课件选择对话框
 */
public class PlaybackSettingsDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // 成员变量声明（按功能分组）
    private WeakReference<Activity> activityRef;
    /**
     * Rebuilt by each showDialog call. show and dismiss act on whichever instance the latest call
     * built.
     */
    private Dialog dialog;
    
    // UI组件
    private TextView contentText;                 // 主要内容文本
    private TextView positiveButton;              // 正向按钮
    private TextView secondaryButton;             // 次级按钮
    private TextView statusText;                  // 状态文本
    private TextView chatShutToggle;              // 群聊信息显隐切换
    private TextView moreFunctionsText;           // 更多功能文本
    private TextView lectureLabel;                // 讲课标签
    private RelativeLayout problemBgLayout;       // 问题背景布局
    private RelativeLayout hiddenOptionsLayout;   // 隐藏选项布局
    private RelativeLayout moreFunctionsLayout;   // 更多功能布局
    private RelativeLayout shutLayout;
    private ImageView closeButton;                // 关闭按钮
    private SwitchButton playbackSwitch;          // 回放课件开关
    
    // 数据相关
    private long lessonIdValue;
    private long courseIdValue;
    /**
     * May be null. Each callback site checks it before calling.
     */
    private DialogCallback listener;
    private Log logger = new Log(this.getClass(), true);
    /**
     * Set by showDialog from getCacheKey and read by setupListeners to restore the switch state.
     */
    private String cacheKey = "";
    /**
     * When false, taps on the more-functions text are ignored, and the switch starts hidden and
     * unchecked whatever is stored.
     */
    private boolean playbackEnabled = false;       // 回放功能是否启用

    /**
     * 设置对话框回调
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }
    
    /**
     * 创建对话框
     */
    public void showDialog(Activity activity, long courseId, long lessonId, boolean playbackEnabled) {
        // activityRef is assigned inside the condition, so it is rebuilt only when PatchProxy does
        // not take the call. A null activity stops here with nothing built.
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), new Byte(playbackEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39927,
                new Class[]{Activity.class, Long.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported || (activityRef = new WeakReference<>(activity)).get() == null) {
            return;
        }

        // An earlier dialog that is still visible is dismissed before its reference is replaced,
        // so it is not left on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // These fields must be set before bindViews: the layout checks there read the ids, and
        // setupListeners reads cacheKey and playbackEnabled.
        this.playbackEnabled = playbackEnabled;
        this.lessonIdValue = lessonId;
        this.courseIdValue = courseId;
        this.cacheKey = getCacheKey(lessonId);
        dialog = null;
        
        View view = activity.getLayoutInflater().inflate(R.layout.zyb_oral_translation_playback_popup, null);
        bindViews(view);
        
        // The dialog is created here but not shown; callers follow with show(). Touches outside it
        // do not cancel it.
        dialog = new Dialog(activity, R.style.common_AlertDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // Runs after bindViews because it styles the views that call assigned.
        updateSkinColors();
    }

    private void updateSkinColors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39928, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only skin type 1 restyles the dialog. Other skin types, or an empty dialog skin, keep
        // the layout's own colours.
        if (ChangeSkinUtil.getSkinType() == 1) {
            PreSkin.Dialog dialogSkin = ChangeSkinUtil.getPreSkin().dialog;
            if (dialogSkin.isEmpty()) {
                return;
            }

            // Both buttons take the positive-button text and background colours, so they look
            // alike under this skin.
            positiveButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialogSkin.positiveBtnTextColor));
            secondaryButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(dialogSkin.positiveBtnTextColor));

            ChangeSkinUtil.setViewStateBackground(positiveButton, dialogSkin.positiveBtnColor, "", dialogSkin.positiveBtnPressedColor, "", "", 80.0F);
            ChangeSkinUtil.setViewStateBackground(secondaryButton, dialogSkin.positiveBtnColor, "", dialogSkin.positiveBtnPressedColor, "", "", 80.0F);
            ChangeSkinUtil.setViewStateBackground(problemBgLayout, dialogSkin.hasProblemBgColor, "", "", "", "", DensityUtil.dp2px(10.0F));
            ChangeSkinUtil.setViewStateBackground(shutLayout, dialogSkin.hasProblemBgColor, "", "", "", "", DensityUtil.dp2px(10.0F));
        }

    }

    /**
     * 绑定视图
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 39929, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 绑定UI组件
        moreFunctionsText = view.findViewById(R.id.more_functions_text);
        problemBgLayout = view.findViewById(R.id.problem_bg_layout);
        contentText = view.findViewById(R.id.content_text);
        positiveButton = view.findViewById(R.id.positive_button);

        shutLayout = view.findViewById(R.id.shut_layout);
        lectureLabel = view.findViewById(R.id.lecture_label);
        secondaryButton = view.findViewById(R.id.secondary_button);
        chatShutToggle = view.findViewById(R.id.chat_shut_toggle);
        closeButton = view.findViewById(R.id.close_button);
        hiddenOptionsLayout = view.findViewById(R.id.hidden_options_layout);
        statusText = view.findViewById(R.id.status_text);
        playbackSwitch = view.findViewById(R.id.playback_switch);
        moreFunctionsLayout = view.findViewById(R.id.more_functions_layout);


        // For big-read-book lessons, the shut layout is replaced by the more-functions row. The
        // toggle shows the close label when the flag is true and the open label when it is false
        // or unset. The host activity must be a FragmentActivity, or the cast throws.
        if(BigReaderStateUtil.INSTANCE.isBigReadBook(courseIdValue, lessonIdValue)){
            shutLayout.setVisibility(View.GONE);
            moreFunctionsLayout.setVisibility(View.VISIBLE);
            moreFunctionsText.setText("更多功能");
            final Activity activity = activityRef.get();
            if (activity != null) {
                ChatShutViewModel chatShutViewModel = ChatShutViewModel.getInstance((FragmentActivity) activity);
                MutableLiveData<Boolean> liveData = chatShutViewModel.getLoadingVisible();
                boolean isOpen = Boolean.TRUE.equals(liveData.getValue());
                chatShutToggle.setText(isOpen ? "关闭" : "开启");
            }
        }

        // This is checked separately, so a people-bar lesson hides the shut layout even when it is
        // not a big-read book.
        if(BigReaderStateUtil.INSTANCE.isPeopleBar(courseIdValue, lessonIdValue)){
            shutLayout.setVisibility(View.GONE);
        }

        // 设置正向按钮点击
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39938, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The dialog closes first, then onOpen fires if a listener is set; ActionListener
                // routes it to onRefresh.
                dismiss();
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });

        // 设置次级按钮点击
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39939, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Mirrors the positive button but reports onClose, which ActionListener routes to
                // onForceCloseInteract.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // 设置群聊信息显隐切换点击
        chatShutToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39940, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
                final Activity activity = activityRef.get();
                // The label decides the direction: the open label posts true and any other text
                // posts false, so each tap flips the flag shown at bind time. postValue delivers
                // the value to observers asynchronously on the main thread.
                if ("开启".equals(chatShutToggle.getText().toString())) {
                                        // 处理开启逻辑
                    if (activity != null) {

                        ChatShutViewModel chatShutViewModel = ChatShutViewModel.getInstance(
                                (FragmentActivity) activity);
                        chatShutViewModel.getLoadingVisible().postValue(true);
                    }
                } else {
                    // 处理关闭逻辑
                    if (activity != null) {

                        ChatShutViewModel chatShutViewModel = ChatShutViewModel.getInstance(
                                (FragmentActivity) activity);
                        chatShutViewModel.getLoadingVisible().postValue(false);
                    }


                }
            }
        });
        // 设置关闭按钮点击
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39941, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only dismisses; no callback fires.
                dismiss();
            }
        });
        
        // Must run after every view above is bound, because it uses moreFunctionsText,
        // hiddenOptionsLayout and playbackSwitch.
        setupListeners();
    }
    
    /**
     * 设置监听器
     */
    private void setupListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39930, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        
        // A new main-thread Handler is created per bind, so the tap counter and its reset runnable
        // belong to this view tree only.
        Handler handler = new Handler(Looper.getMainLooper());
        final Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39942, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 重置点击计数
                PlaybackSettingsDialog.this.moreFunctionsText.setTag(0);
            }
        };
        
        // 设置更多功能点击监听 多击三次显示更多设置
        moreFunctionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 39943, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 回放功能未启用时不处理
                if(!playbackEnabled)return;
                // 计数+点击事件处理
                int clickCount = ((v.getTag() == null) ? 0 : (int) v.getTag()) + 1;
                v.setTag(clickCount);
                
                if (clickCount >= 3) {
                    hiddenOptionsLayout.setVisibility(View.VISIBLE);
                }
                
                // 300ms内无后续点击则重置计数
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 300);
            }
        });
        
        // 初始化开关状态
        if (KeyValueStore.getInt(cacheKey) == 1 && playbackEnabled) {
            // 已开启时显示开关并选中
            hiddenOptionsLayout.setVisibility(View.VISIBLE);
            // A stored 1, with playback enabled, restores the switch as visible and checked. Any
            // other value, or playback disabled, takes the branch below.
            playbackSwitch.setChecked(true);
        } else {
            hiddenOptionsLayout.setVisibility(View.GONE);
            playbackSwitch.setChecked(false);
        }
        
        // 开关状态变化时关闭弹窗、通知回调并打点
        playbackSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            // The listener is attached after the initial setChecked calls, so restoring the stored
            // state does not notify the callback or send a tracking event.
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39944, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Any toggle closes the dialog before the change is reported.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                notifyPlaybackChanged(isChecked);
                logger.e("切换课件：" + isChecked);
                // open_status is sent inverted: checked sends "0" and unchecked sends "1".
                // whether_playback is always "0".
                EventTracker2.track(LiveStatEvents.helpCenterBackupCoursewareClick, new String[]{"whether_playback", String.valueOf(0), "open_status", (!isChecked ? 1 : 0) + ""});

            }
        });
    }
    
    /**
     * 通知回调
     */
    private void notifyPlaybackChanged(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39931, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // ActionListener routes this to onSwitchBpLecture.
            listener.onPlaybackToggled(isChecked);
        }
    }
    
    /**
     * 显示对话框
     */
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens once the activity has been collected.
        final Activity activity = activityRef.get();
        if (activity == null) return;

        // A call while the dialog is already visible dismisses it and shows the same instance
        // again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog.show();
        logger.e("弹窗显示");
    }
    
    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no dialog exists or it is already hidden, so every button handler can
        // call it unconditionally.
        if (dialog != null && dialog.isShowing()) {
            logger.e("弹窗关闭");
            dialog.dismiss();
        }
    }

    /**
     * 获取回放开关的缓存键
     *
     * @param lessonIdValue 课件ID
     * @return 缓存键
     */
    public static String getCacheKey(long lessonIdValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonIdValue)}, null, changeQuickRedirect, true, 39935, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Built by ObjectJoiner from a fixed prefix, the current user's uid and the lesson id, so
        // the switch state is kept per user and per lesson. setupListeners and isPlaybackOpen read
        // the same key.
        return ObjectJoiner.join("lecturebp", LiveContext.getInstance().getUid(), lessonIdValue);
    }

    public static boolean isPlaybackOpen(long lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 39936, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a stored 1 counts as open; any other value reads as closed. Unlike the dialog, this
        // does not consult playbackEnabled.
        return KeyValueStore.getInt(getCacheKey(lessonId)) == 1;
    }

    /** Builds the dialog for a lesson; the lecture switch starts as the user last left it. */
    public void init(Activity activity, long courseId, long lessonId, int classType) {
        // Always passes true for playbackEnabled, so both the tap gesture and the stored switch
        // state take effect.
        showDialog(activity, courseId, lessonId, true);
    }

    /**
     * ActionListener extends DialogCallback, so it is stored in the same field, and a later
     * setListener call replaces it.
     */
    public void setActionListener(ActionListener listener) {
        setListener(listener);
    }

    /** The dialog's actions as the control bar names them: refresh, close the interaction, switch the lecture. */
    public interface ActionListener extends DialogCallback {
        /**
         * Implementers supply these three methods; the defaults below route the DialogCallback
         * methods to them.
         */
        void onRefresh();

        void onForceCloseInteract();

        void onSwitchBpLecture(boolean enable);

        /**
         * onOpen comes from the positive button, onClose from the secondary button, and
         * onPlaybackToggled from the switch.
         */
        @Override
        default void onOpen() {
            onRefresh();
        }

        @Override
        default void onClose() {
            onForceCloseInteract();
        }

        @Override
        default void onPlaybackToggled(boolean isChecked) {
            onSwitchBpLecture(isChecked);
        }
    }

    /**
     * 对话框回调接口
     */
    public interface DialogCallback {
        /**
         * Called after the positive button has dismissed the dialog.
         */
        void onOpen();
        /**
         * 回调开关状态变化
         *
         * @param isChecked 开关状态
         */
        void onPlaybackToggled(boolean isChecked);
        
        /**
         * 关闭事件
         */
        void onClose();
    }
}

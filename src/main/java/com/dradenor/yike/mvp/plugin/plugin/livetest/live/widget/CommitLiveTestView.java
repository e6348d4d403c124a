/*
 * Builds the live test submission popup. init inflates live_plugin_livetest_my_answer_layout into
 * this FrameLayout, keeps its title, close icon, main text, message and button views, and tints
 * the button background and the main text with the theme color for mType. Callers fill the popup
 * through the setters and hear about clicks through the two listener interfaces, which the click
 * handlers call only when they are set. release detaches the inflated layout and drops references,
 * after which setters guarded by null checks do nothing. Each public method first asks Robust's
 * PatchProxy whether a patch handles the call, and returns at once if one does.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.span.SpanBuilder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.ThemeColorUtils;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;

/**
 * 堂堂测提交弹窗视图
 *
 */
public class CommitLiveTestView extends FrameLayout {
    /**
     * Robust patch hook: when a patch claims a method, PatchProxy.proxy reports isSupported and
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 按钮点击监听
    public interface ButtonClickListener {
        void onBtnClick(View view);
    }

    public interface CloseListener {
        void onClose();
    }

    private View rootView;
    private TextView mTestDialogTitle; // 弹窗标题
    private ImageView mCloseImg; // 关闭弹窗按钮
    private TextView mTestDialogTime; // 引导测试主文字
    private TextView mTestDialogBtnClick; // 提交按钮
    private TextView mTestMsgTv; // 引导测试副文字
    /**
     * Both listeners may stay null; the click handlers in init check each one before calling it,
     * so a click with no listener does nothing.
     */
    private ButtonClickListener iDialogBtnClickListener; // 按钮点击接口
    private CloseListener iDialogCloseListener;
    /**
     * Only the controller constructor assigns activity and mType; a view built by either XML
     * constructor keeps both null.
     */
    private Activity activity;
    private int padding = 4;
    private int cornerRadius = 4;
    /**
     * Passed to ThemeColorUtils.getThemeColor to choose the accent color for the button, the main
     * text and the question count.
     */
    public PluginType mType;

    public void setiDialogBtnClickListener(ButtonClickListener iDialogBtnClickListener) {
        this.iDialogBtnClickListener = iDialogBtnClickListener;
    }

    public void setiDialogCloseListener(CloseListener iDialogCloseListener) {
        this.iDialogCloseListener = iDialogCloseListener;
    }

    public CommitLiveTestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CommitLiveTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * mType and activity are assigned before init runs, because init reads mType to pick the theme
     * color.
     */
    public CommitLiveTestView(LiveTestController controller) {
        super(controller.activity);
        mType = controller.pluginType;
        activity = controller.activity;
        init(controller.activity);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 46640, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null parent drops the layout root's own layout attributes; addView
        // below gives it this FrameLayout's default params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_plugin_livetest_my_answer_layout, null);
        mTestDialogTitle = rootView.findViewById(R.id.test_msg_tv);
        mCloseImg = rootView.findViewById(R.id.close_img);
        mTestDialogTime = rootView.findViewById(R.id.test_tv);
        mTestMsgTv = rootView.findViewById(R.id.msg_tv);
        mTestDialogBtnClick = rootView.findViewById(R.id.commit_tv);
        // Forwards the submit button's click, passing the clicked view, to
        // iDialogBtnClickListener.
        mTestDialogBtnClick.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46650, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (iDialogBtnClickListener != null) {
                    iDialogBtnClickListener.onBtnClick(v);
                }
            }
        });
        mCloseImg.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46651, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (iDialogCloseListener != null) {
                    iDialogCloseListener.onClose();
                }
            }
        });

        // Only a GradientDrawable background is recolored; any other background keeps its own
        // color, while the main text is tinted either way.
        Drawable backgroud = mTestDialogBtnClick.getBackground();
        if (backgroud instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) backgroud;
            gradientDrawable.setColor(ThemeColorUtils.getThemeColor(context, mType));
        }
        mTestDialogTime.setTextColor(ThemeColorUtils.getThemeColor(context, mType));
        addView(rootView);
    }

    /**
     * 按钮的文字
     *
     * @param text
     */
    public void setBtnText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 46641, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogBtnClick != null) {
            mTestDialogBtnClick.setText(text);
        }
    }

    /**
     * 按钮的显隐
     *
     * @param visible
     */
    public void setBtnVisibility(boolean visible) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, before it is handed to the
        // patch dispatcher.
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                46642, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogBtnClick != null) {
            // GONE rather than INVISIBLE, so the hidden button also gives up its space in the
            // layout.
            mTestDialogBtnClick.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 副文字的显隐
     *
     * @param visible
     */
    public void setTestMsgTvVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 46643, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestMsgTv != null) {
            mTestMsgTv.setVisibility(visible ? VISIBLE : GONE);
            // The cast assumes the button's parent is a LinearLayout. The button's bottom margin
            // becomes 0 dp while the message is shown and 20 dp while the message is hidden.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTestDialogBtnClick.getLayoutParams();
            if (visible) {
                layoutParams.bottomMargin = DensityUtil.dp2px(0.0F);
            } else {
                layoutParams.bottomMargin = DensityUtil.dp2px(20.0F);
            }
            // The margin change only takes effect on the next layout pass, so a layout is
            // requested here.
            mTestDialogBtnClick.requestLayout();
        }
    }

    /**
     * 副文字
     *
     * @param text
     */
    public void setTestMsgTv(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 46644, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // An empty text hides the message and a non-empty one shows it, and in both branches the
        // text is still written, so the old message never lingers. Visibility is set first, which
        // also adjusts the button margin.
        if (!StringUtils.isEmpty(text)) {
            setTestMsgTvVisibility(true);
            if (mTestMsgTv != null) {
                mTestMsgTv.setText(text);
            }
        } else {
            setTestMsgTvVisibility(false);
            if (mTestMsgTv != null) {
                mTestMsgTv.setText(text);
            }
        }
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * 标题文字的显隐
     *
     * @param visible
     */
    public void setTestTitleVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                46645, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogTitle != null) {
            mTestDialogTitle.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置倒计时数字字号
     *
     * @param size
     */
    public void setTestTimeSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 46646,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogTime != null) {
            // The size is read as sp, so it scales with the user's font setting.
            mTestDialogTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 设置试题数量，小于等于0时显示0
     *
     * @param num
     */
    public void setTestQuestionNum(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 46647,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogTitle == null) {
            return;
        }
        // Builds the title as three spans. For num 5 it reads 本次练习共计5题, with "5" in the theme
        // color and 题 in live_common_f_78.
        SpanBuilder builder = new SpanBuilder();
        builder.append("本次练习共计");
        // Negative counts are clamped, so num -3 shows 0.
        String normalData = String.valueOf(num <= 0 ? 0 : num);
        builder.append(normalData).
                textColor(ThemeColorUtils.getThemeColor(activity, mType));
        builder.append("题").textColor(getResources().getColor(R.color.live_common_f_78));
        builder.applyTo(activity, mTestDialogTitle);
    }

    /**
     * 设置主文字
     *
     * @param text
     */
    public void setContentTv(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 46648, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogTime != null) {
            mTestDialogTime.setText(text);
            // Replaces the theme color set in init with the fixed live_common_f_73 color.
            mTestDialogTime.setTextColor(activity.getResources().getColor(R.color.live_common_f_73));
        }
    }

    public TextView getTestDialogTitle() {
        return mTestDialogTitle;
    }

    /**
     * 移除视图并释放引用
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second call finds rootView null and skips removeView.
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
        // The button, close icon and message views keep their references, so setBtnText and
        // setBtnVisibility still reach them after release.
        mTestDialogTime = null;
        mTestDialogTitle = null;
        activity = null;
    }
}

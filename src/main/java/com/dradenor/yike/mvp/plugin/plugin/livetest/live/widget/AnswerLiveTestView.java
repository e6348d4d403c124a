/*
 * Shows a live exercise prompt: a FrameLayout that inflates its content into itself and binds a
 * title, an elapsed-time text, an action button and a close icon. The button and the time text are
 * tinted with the theme color for liveTestInfo.themeType. Callers fill the view through setters
 * such as setTestQuestionNum, setUsedTime and setBtnText, and receive clicks through the optional
 * BtnClickListener and CloseClickListener. Elapsed time is drawn by a CountdownPresenter that is
 * built once in init. release() stops that presenter, detaches the content and clears the title,
 * time and context references. Each method defers to the Robust PatchProxy when it reports the
 * call as supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.livetest.live.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.livecommon.helper.ScreenHelper;
import com.baidu.homework.livecommon.span.SpanAssistant;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.common.util.ThemeColorUtils;
import com.dradenor.yike.mvp.plugin.plugin.livetest.callback.LiveTestController;
import com.dradenor.yike.mvp.plugin.plugin.livetest.countdown.CountdownPresenter;

/**
 * Live exercise prompt view; its colors follow the theme color.
 */
public class AnswerLiveTestView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private TextView mTestDialogTitle; //标题
    private TextView mTestDialogTime;  //耗时
    private TextView mTestDialogBtnClick;
    private ImageView mTestDialogClose;

    /**
     * Created once in init and never replaced; setUsedTime writes through it into mTestDialogTime.
     */
    private CountdownPresenter showTimerHelper;
    /**
     * padding and cornerRadius are read only once, when init hands them to the presenter as right
     * and left padding; calls to setPadding or setCornerRadius after construction therefore never
     * reach the presenter.
     */
    private int padding = 4;
    private int cornerRadius = 4;
    private Toast toast;
    private BtnClickListener iDialogBtnClickListener;
    private CloseClickListener iDialogCloseBtnClickListener;
    private Context context;
    //习题信息
    private LiveTestController liveTestInfo;

    public AnswerLiveTestView(final LiveTestController liveTestInfo) {
        // liveTestInfo must be non-null and carry a context; both fields are assigned before init
        // because init reads liveTestInfo to build the presenter and pick the theme color.
        super(liveTestInfo.context);
        this.context = liveTestInfo.context;
        this.liveTestInfo = liveTestInfo;
        init(liveTestInfo.context);
    }


    public void setiDialogBtnClickListener(BtnClickListener listener) {
        iDialogBtnClickListener = listener;
    }

    public void setiDialogCloseBtnClickListener(CloseClickListener listener) {
        iDialogCloseBtnClickListener = listener;
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 46627, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // This must run first, because the findViewById calls below search the content that
        // setContentView adds.
        rootView = setContentView(context);
        mTestDialogTitle = rootView.findViewById(2131362888);
        mTestDialogTime = rootView.findViewById(2131362887);
        mTestDialogBtnClick = rootView.findViewById(2131362884);
        mTestDialogClose = rootView.findViewById(2131362885);
        //答题（已答）倒计时
        showTimerHelper=new CountdownPresenter(liveTestInfo);
        showTimerHelper.setPaddingRight(padding);
        showTimerHelper.setPaddingLeft(cornerRadius);

        //开始按钮
        mTestDialogBtnClick.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46638, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (iDialogBtnClickListener != null) {
                    iDialogBtnClickListener.onBtnClick(v);
                }
            }
        });

        // Only a GradientDrawable background can be recoloured here; any other background keeps
        // its own colours.
        Drawable bg = mTestDialogBtnClick.getBackground();
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setColor(ThemeColorUtils.getThemeColor(context,liveTestInfo.themeType));
        }
        //耗时字体风格
        mTestDialogTime.setTextColor(ThemeColorUtils.getThemeColor(context,liveTestInfo.themeType));

        //暂不开放关闭按钮
        mTestDialogClose.setVisibility(GONE);

        //关闭
        mTestDialogClose.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46639, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The close icon is set GONE in init, so this listener can fire only after
                // setTestCloseVisible(true).
                if (iDialogCloseBtnClickListener != null) {
                    iDialogCloseBtnClickListener.onCloseClick(v);
                }
            }
        });
    }

    /**
     * 是否展示关闭按钮
     * @param visible
     */
    public void setTestCloseVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46628, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogClose != null) {
            mTestDialogClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置按钮
     * @param str
     */
    public void setBtnText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 46629, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogBtnClick != null) {
            mTestDialogBtnClick.setText(str);
        }
    }

    /**
     * 按钮显示隐藏
     * @param visible
     */
    public void setBtnVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46630, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogBtnClick != null) {
            mTestDialogBtnClick.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 内部view
     * @param context
     * @return
     */
    private View setContentView(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 46631, new Class[]{Context.class}, View.class);
        if (proxyResult.isSupported) return (View) proxyResult.result;
        // Overwrites the field with the same context the constructor already stored.
        this.context = context;
        int layoutId = 2131559507;
        // With a null root, the inflated view's own XML layout parameters are not applied, and
        // addView gives it the FrameLayout's default parameters instead.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        addView(view);
        return view;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCornerRadius(int value) {
        this.cornerRadius = value;
    }

    /**
     * setTestTitle
     */
    public void setTestTitleVisibility(boolean visibility) {
        if (PatchProxy.proxy(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46632, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogTitle != null) {
            mTestDialogTitle.setVisibility(visibility?View.VISIBLE:View.GONE);
        }
    }

    /**
     * setTestTime
     */
    public void setTestTimeSize(int size) {
        if (PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 46633, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mTestDialogTime != null) {
            mTestDialogTime.setTextSize(size);
        }
    }

    public void setTestQuestionNum(int num) {
        if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 46634, new Class[]{int.class}, Void.TYPE).isSupported) return;
        // After release() the title reference is null, so the call does nothing.
        if (mTestDialogTitle == null) return;
        SpanAssistant spanAssistant = new SpanAssistant();
        spanAssistant.append("本次练习共计");
        // Negative counts are clamped to 0; for num 5 the title reads 本次练习共计5题，练习已进行, and for num
        // -3 it shows 0.
        spanAssistant.append(String.valueOf(num > 0 ? num : 0))
                .setColor(ThemeColorUtils.getThemeColor(context, liveTestInfo.themeType));
        spanAssistant.append("题，练习已进行")
                .setColor(getResources().getColor(2131100128));
        spanAssistant.applyTo(context,mTestDialogTitle);
    }

    /**
     * 设置答题耗时
     * @param usedTime
     */
    public void setUsedTime(long usedTime) {
        if (PatchProxy.proxy(new Object[]{usedTime}, this, changeQuickRedirect, false, 46635, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // The elapsed value comes from the caller as is; unlike the panel view, it is not computed
        // from the test start time.
        showTimerHelper.showTime(mTestDialogTime,usedTime);
    }

    /**
     * 提示
     * @param context
     * @param showText
     */
    public void showCircleToast(Context context, String showText) {
        if (PatchProxy.proxy(new Object[]{context, showText}, this, changeQuickRedirect, false, 46636, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // One Toast is kept per view: the first call inflates its custom layout, and later calls
        // only replace the text, so the context argument is used only on the first call.
        if (toast == null) {
            //通过LayoutInflater获取View
            toast = new Toast(context);
            View toastView = LayoutInflater.from(context).inflate(2131559506, null);
            TextView text = toastView.findViewById(2131366069);
            text.setText(showText);
            toast.setView(toastView);
        } else {
            View view = toast.getView();
            TextView text = view.findViewById(2131366069);
            text.setText(showText);
        }
        // The toast is anchored bottom-centre and raised 80 dp in landscape or 50 dp in portrait,
        // converted to pixels by DensityUtil.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
               DensityUtil.dp2px(ScreenHelper.isLandscape() ? 80.0f : 50.0f));
        toast.show();
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46637, new Class[0], Void.TYPE).isSupported) return;

        // The presenter is stopped but not nulled, and the button and close references are kept;
        // clearing the title and time references turns later setTestQuestionNum,
        // setTestTitleVisibility and setTestTimeSize calls into no-ops.
        if (showTimerHelper != null) {
            showTimerHelper.stop();
        }
        if (rootView != null) {
            removeView(rootView);
            rootView = null;
        }
        mTestDialogTime = null;
        mTestDialogTitle = null;
        context = null;
    }

    /*-------------dialog按钮点击回调---------*/

    /**
     * dialog回调点击
     */
    public interface BtnClickListener {
        void onBtnClick(View v);
    }

    /**
     * 关闭按钮
     */
    public interface CloseClickListener {
        void onCloseClick(View v);
    }

}

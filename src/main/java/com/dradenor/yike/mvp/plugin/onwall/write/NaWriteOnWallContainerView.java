/*
 * Shows a student's on-wall answer inside a container driven by LOAD, UPDATE and DESTROY
 * operations. LOAD creates the outer frame and hands it to the listener. UPDATE takes a LiveSignal
 * out of the JSON data, and setData reads its on_wall_data extra, picks one of two layouts by UI
 * type, inflates a new layout into the frame only when the type changes, then fills in the name,
 * portrait, answer text or image, and a time tip. DESTROY notifies the listener and drops the
 * views. setData does nothing while the frame is null, so an UPDATE before LOAD, or after release,
 * shows nothing.
 */
package com.dradenor.yike.mvp.plugin.onwall.write;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.O000000o.O000000o.O00000o_2.O000000o_2;
import com.android.O000000o.O000000o.O00000o_2.O00000Oo_2;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.widget.RoundRecyclingImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.ContainerStatus;
import com.dradenor.yike.mvp.container.base.builder.ContainerParams;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;

import org.json.JSONObject;

/**
 * @Description 写一写上墙view容器
 */
public final class NaWriteOnWallContainerView extends AbsLifeCycleContainerView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private RoundRecyclingImageView portraitImage;
    private RecyclingImageView answerImage;
    private TextView nameText;
    private TextView timeText;
    private DashTextView answerText;
    private ScrollView answerScroll;
    private FrameLayout imageContainer;
    private FrameLayout contentLayout;
    private String currentUiType;

    public NaWriteOnWallContainerView(ContainerParams containerInfo) {
        super(containerInfo);
        Intrinsics.checkNotNullParameter(containerInfo, "containerInfo");
        // The container is marked ACTIVE as soon as it is constructed.
        this.updateContainerStatus(ContainerStatus.ACTIVE);
        // Reset to empty here and in onRelease, so the next setData compares its UI type against
        // empty and inflates when they differ.
        currentUiType = "";
    }

    private final void inflateView(int layout) {
        if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 45324, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent; setData adds the result to contentLayout after this returns.
        View view = View.inflate(containerContext.activity, layout, (ViewGroup) null);
        ((ImageView) view.findViewById(R.id.na_write_on_wall_close)).setOnClickListener(((View.OnClickListener) (v) -> onImageClick(NaWriteOnWallContainerView.this, v)));
        // Each lookup can return null if the chosen layout lacks that id, which is why setData
        // null-checks every view before using it.
        portraitImage = view.findViewById(R.id.na_write_on_wall_portrait_image);
        answerImage = view.findViewById(R.id.na_write_on_wall_answer_image);
        nameText = view.findViewById(R.id.na_write_on_wall_name_text);
        timeText = view.findViewById(R.id.na_write_on_wall_time_text);
        answerText = view.findViewById(R.id.na_write_on_wall_answer_text);
        answerScroll = view.findViewById(R.id.na_write_on_wall_answer_scroll);
        imageContainer = view.findViewById(R.id.na_write_on_wall_image_container);
        // A debug label is added when the native_on_wall config switch or debug mode is on, pinned
        // to the parent's bottom-left corner.
        if (CpuThreadConfig.isEnabled("native_on_wall") || LiveContext.isDebugEnabled()) {
            ConstraintLayout onWallDrawTextParent = view.findViewById(R.id.na_write_on_wall_parent);
            TextView debugText = new TextView(containerContext.activity);
            debugText.setText("Native写一写上墙");
            debugText.setTextColor(containerContext.activity.getResources().getColor(R.color.live_framework_white));
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            debugText.setLayoutParams(params);
            onWallDrawTextParent.addView(debugText);
        }
        // rootView is replaced only after every child lookup, so setData can add the new tree as
        // soon as this returns.
        rootView = view;
        this.logDebug("DrawOnWallContainerView initView 开始初始化上墙View rootView = " + contentLayout);
    }

    private static final void onImageClick(NaWriteOnWallContainerView this$0, View it) {
        if (PatchProxy.proxy(new Object[]{this$0, it}, null, changeQuickRedirect, true, 45328, new Class[]{NaWriteOnWallContainerView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.destroy();
    }

    @Override
    public void onReport(String method, String msg) {
    }

    private final void setData(LiveSignal signal) {
        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 45325, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        Object it;
        WriteOnWallData writeOnWallData;
        if (signal != null) {
            // A missing signal or a missing extra gives null; any object that is not
            // WriteOnWallData is also treated as null, and the method returns after logging.
            it = signal.getExt("on_wall_data", (Object) null);
        } else {
            it = null;
        }
        if (it instanceof WriteOnWallData) {
            writeOnWallData = (WriteOnWallData) it;
        } else {
            writeOnWallData = null;
        }
        this.logDebug("DrawOnWallContainerView UPDATE setData writeOnWallData = " + writeOnWallData);
        if (writeOnWallData == null) {
            return;
        }
        int layoutId;
        // The in-class quiz type uses layout2, the result type uses the other layout, and any
        // other type is ignored without being traced.
        if (Intrinsics.areEqual(writeOnWallData.getUiType(), WriteOnWallData.UI_QUIZ_IN_CLASS)) {
            layoutId = R.layout.live_na_on_wall_write_text_layout2;
        } else if (Intrinsics.areEqual(writeOnWallData.getUiType(), WriteOnWallData.UI_HD_RESULT_UI)) {
            layoutId = R.layout.live_na_on_wall_write_text_layout;
        } else {
            return;
        }

        // Before LOAD, or after onRelease, there is no frame to add views to, so the update is
        // dropped.
        if (contentLayout == null) {
            return;
        }
        // The signal is traced as consumed only after its data, type and frame checks have all
        // passed.
        SignalTraceCollector.traceNaConsumed(signal);
        // The layout is rebuilt only when the UI type changes; repeated updates of the same type
        // reuse the existing views and just rebind their contents.
        if (!Intrinsics.areEqual(currentUiType, writeOnWallData.getUiType())) {
            currentUiType = writeOnWallData.getUiType();
            FrameLayout contentLayout2 = contentLayout;
            Intrinsics.checkNotNull(contentLayout2);
            ViewPaddingUtils.detach(rootView);
            inflateView(layoutId);
            contentLayout2.addView(rootView);
        }
        TextView nameText2 = nameText;
        if (nameText2 != null) {
            nameText2.setText(writeOnWallData.getStudentName());
        }
        // Only the in-class quiz type passes non-null image options to the portrait bind; every
        // other type passes null.
        O000000o_2 img_options = null;
        if (Intrinsics.areEqual(writeOnWallData.getUiType(), WriteOnWallData.UI_QUIZ_IN_CLASS)) {
            img_options = new O00000Oo_2();
        }

        RoundRecyclingImageView portraitImage2 = portraitImage;
        if (portraitImage2 != null) {
            portraitImage2.bind(writeOnWallData.getPortrait(), R.drawable.live_common_default_portrait, R.drawable.live_common_default_portrait, img_options);
        }

        String tip;
        // Only the value 1 selects picture mode; any other value shows the answer as dashed text.
        if (writeOnWallData.isPicture() == 1) {
            FrameLayout imageContainer2 = imageContainer;
            if (imageContainer2 != null) {
                imageContainer2.setVisibility(View.VISIBLE);
            }

            ScrollView answerScroll2 = answerScroll;
            if (answerScroll2 != null) {
                answerScroll2.setVisibility(View.GONE);
            }

            RecyclingImageView answerImage2 = answerImage;
            if (answerImage2 != null) {
                answerImage2.bind(writeOnWallData.getAnswer());
            }

            // The duration is read as elapsed milliseconds, so 95000 gives 1分35秒. Durations of
            // an hour or more are shown as total minutes.
            tip = "用时" + formatDuration(writeOnWallData.getDuration());
        } else {
            DashTextView answerText2 = answerText;
            if (answerText2 != null) {
                // DashTextView prefixes two invisible filler characters, but the count in the tip
                // below uses the raw answer length, so they are not counted.
                answerText2.setText(writeOnWallData.getAnswer());
            }

            ScrollView answerScroll2 = answerScroll;
            if (answerScroll2 != null) {
                answerScroll2.setVisibility(View.VISIBLE);
            }

            FrameLayout imageContainer2 = imageContainer;
            if (imageContainer2 != null) {
                imageContainer2.setVisibility(View.GONE);
            }

            // For example, a three-character answer with a duration of 12000 gives 共3字，用时0分12秒.
            tip = "共" + writeOnWallData.getAnswer().length() + "字，用时" + formatDuration(writeOnWallData.getDuration());
        }

        TextView timeText2 = timeText;
        if (timeText2 != null) {
            timeText2.setText(tip);
        }

        this.logDebug("DrawOnWallContainerView setData  onWallData = " + writeOnWallData + "  , words_time_tv = " + (timeText != null ? timeText.getText() : null));
    }

    private static String formatDuration(long millis) {
        // Seconds are zero-padded to two digits, and the US locale keeps them as ASCII digits on
        // every device locale: 3725000 ms gives 62分05秒.
        return (millis / 60000) + "分" + String.format(java.util.Locale.US, "%02d", (millis / 1000) % 60) + "秒";
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.logDebug("DrawOnWallContainerView release view置为null");
        // Dropping both views means a later UPDATE is ignored until a new LOAD creates a fresh
        // frame, and the cleared type forces that next update to inflate again.
        rootView = null;
        contentLayout = null;
        currentUiType = "";
    }

    @Override
    public void onOperate(ContainerOperate operate, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{operate, data}, this, changeQuickRedirect, false, 45327, new Class[]{ContainerOperate.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(operate, "operate");
        switch (operate) {
            case LOAD:
                // A repeated LOAD reuses the existing frame, but the listener is told about it on
                // every LOAD.
                if (this.contentLayout == null) {
                    this.contentLayout = new FrameLayout(containerContext.activity);
                }

                ContainerViewListener viewListener = containerContext.listener;
                if (viewListener != null) {
                    viewListener.onViewCreated(this.contentLayout);
                }
                break;
            case UPDATE:
                Object it = null;
                if (data != null) {
                    // The entry must hold the LiveSignal object itself; any other value reaches
                    // setData as null, which only logs and returns.
                    it = data.opt("on_wall_data");
                }
                this.setData(it instanceof LiveSignal ? (LiveSignal) it : null);
                break;
            case DESTROY:
                ContainerViewListener listener = containerContext.listener;
                if (listener != null) {
                    // The listener is notified before onRelease clears the views, so it can still
                    // act on them.
                    listener.onDestroyed();
                }
                this.onRelease();
                break;
            default:
                // Any other operation is only logged.
                this.logDebug("onLifeCycleChange operate = " + operate.getOperate());
        }

    }
}

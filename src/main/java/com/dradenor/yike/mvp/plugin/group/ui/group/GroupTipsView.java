/*
 * Shows a countdown banner before class with a button to enter the room. initView inflates the
 * layout, and onFinishInflate binds the children and wires the listeners. startTimer drives a
 * ClockCountDownHelper whose ticks update the time text and whose finish fires the same entry
 * listener the button uses. Call setClickListener before the countdown ends, and call release when
 * the view is done so the helper's release runs and the helper is dropped.
 */
package com.dradenor.yike.mvp.plugin.group.ui.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.TimeFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public class GroupTipsView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout mRootRl;
    private Button mGo;
    private TextView mTime;
    private TextView mTv1;
    private TextView mTv2;

    /**
     * Shared by the button click and the countdown finish. It may be null, in which case both do
     * nothing.
     */
    private OnClickListener entryRoomListener;
    private ClockCountDownHelper countDownHelper;

    /**
     * Views built in code are not inflated from XML, so the framework never calls onFinishInflate
     * for them; it is called here to bind children and wire listeners.
     */
    public GroupTipsView(Context context) {
        super(context);
        initView();
        onFinishInflate();
    }

    /**
     * Used when inflated from XML; the framework then calls onFinishInflate after inflation.
     */
    public GroupTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44779, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(2131559432, this);
    }

    @Override
    public void onFinishInflate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44780, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        super.onFinishInflate();
        mRootRl = findViewById(2131364799);
        mGo = findViewById(2131364800);
        mTime = findViewById(2131364801);
        mTv1 = findViewById(2131364802);
        mTv2 = findViewById(2131364803);
        mTv1.setText("距离上课还有");
        mTv2.setText("后自动进入教室");
        // The second line stays hidden until the last ten seconds of the countdown.
        mTv2.setVisibility(View.GONE);
        mGo.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 44784, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (entryRoomListener != null) {
                    entryRoomListener.onClick(v);
                }

            }
        });

        countDownHelper = new ClockCountDownHelper();
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void countDownTime(long second, String text) {
                if (PatchProxy.proxy(new Object[]{second, text}, this, changeQuickRedirect, false, 44785, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                String timeStr = TimeFormatter.formatTime(second);
                mTime.setText(timeStr);
                // From ten seconds down, the button, time text and prompts switch to the final
                // styling and the hidden second line appears. This repeats on each later tick but
                // sets the same values.
                if (second <= 10) {
                    mGo.setBackgroundResource(2131234355);
                    mGo.setTextColor(-1);
                    mTime.setTextColor(0xFFFF770F);
                    mTv2.setVisibility(View.VISIBLE);
                    mTv1.setText("快要上课啦，");
                    mTv2.setText("后自动进入教室");
                }
            }

            @Override
            public void countDownFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44786, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (entryRoomListener != null) {
                    // Passes a null view, so the listener must not rely on its argument.
                    entryRoomListener.onClick(null);
                }
            }
        });
    }

    public void setBackground(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 44781, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ChangeSkinUtil.setViewStateBackground(mRootRl, url, null, null, null, null, -1.0F);
    }

    public void startTimer(long time) {
        if (PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 44782, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Converts seconds to milliseconds, so 90 becomes 90000. Must not be called after release,
        // which nulls the helper.
        countDownHelper.start(time * 1000L);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.entryRoomListener = clickListener;
    }

    public Button getmGo() {
        return mGo;
    }

    /**
     * Replaces only the field: later countdown styling and getmGo use the new button, while the
     * click listener set in onFinishInflate stays on the original one.
     */
    public void setmGo(Button mGo) {
        this.mGo = mGo;
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check makes repeat calls harmless.
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }

    }
}

/*
 * A focusable popup that holds a text field and a send button for danmaku. send() submits the text
 * through NetRequest, then clears and closes the popup and starts a SEND_INTERVAL countdown; while
 * that timer exists, further sends are ignored. Send results go to the presenter and the countdown
 * phases to the SendLimitListener. destroy() cancels the timer and drops both.
 */
package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Submitmessage;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.chatroom.base.model.ChatRoomInput;

/**
 * The edit bar of the danmaku: the student types and sends; after a send the next one waits
 * (SEND_INTERVAL) and the wait is counted down on the send button.
 */
public class CheckOrderStatus extends PopupWindow {

    /**
     * The wait after each send, in ms; the countdown ticks every 1000 ms.
     */
    static final long SEND_INTERVAL = 5000L;

    /** The phases of the wait after a send. */
    public interface SendLimitListener {
        void onSendStart();

        void onCountdown(long millisLeft);

        void onSendEnd();
    }

    private final LiveBaseActivity activity;
    private AdxAdExchangeStatus presenter;
    private DanmuView danmuView;
    private final ChatRoomInput input;
    private final EditText editText;
    private SendLimitListener limitListener;
    private CountDownTimer timer;

    public CheckOrderStatus(LiveBaseActivity activity, AdxAdExchangeStatus presenter, DanmuView danmuView, ChatRoomInput input) {
        super(activity);
        this.activity = activity;
        this.presenter = presenter;
        this.danmuView = danmuView;
        this.input = input;
        LinearLayout bar = new LinearLayout(activity);
        bar.setBackgroundColor(Color.WHITE);
        editText = new EditText(activity);
        // A zero width with weight 1 makes the field take all the width the button leaves.
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(v -> send(editText.getText().toString()));
        bar.addView(send);
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setSendLimitListener(SendLimitListener listener) {
        this.limitListener = listener;
    }

    /** The keyboard's height, for the danmaku layer's tips. */
    public void onKeyboardHeight(int height) {
        if (danmuView != null) {
            danmuView.setSoftHeight(height);
        }
    }

    /**
     * Empty text is ignored, and a non-null timer means the wait from the last send is still
     * running.
     */
    public void send(final String text) {
        if (TextUtils.isEmpty(text) || timer != null) {
            return;
        }
        // The request is fired without waiting for its result. The field is cleared, the popup
        // closed and the wait started straight after, so a failed send still starts the wait and
        // hands the text back through onSendFailed.
        NetRequest.request(activity, Submitmessage.Input.buildInput(input.mCourseId, input.mLessonId, 1, 1, text,
                input.mClassId, 0L, "", input.newExtData, 0), new NetRequest.ResponseListener<Submitmessage>() {
            @Override
            public void onResponse(Submitmessage response) {
                if (presenter != null) {
                    presenter.onSendSuccess(response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // destroy() nulls the presenter, so a reply that arrives after it is dropped.
                if (presenter != null) {
                    presenter.onSendFailed(text);
                }
            }
        });
        editText.setText("");
        dismiss();
        startLimit();
    }

    private void startLimit() {
        if (limitListener != null) {
            limitListener.onSendStart();
        }
        // The listener gets the remaining milliseconds about once a second until onFinish.
        timer = new CountDownTimer(SEND_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (limitListener != null) {
                    limitListener.onCountdown(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clearing the timer is what lets send() accept text again.
                timer = null;
                if (limitListener != null) {
                    limitListener.onSendEnd();
                }
            }
        }.start();
    }

    public void destroy() {
        if (timer != null) {
            // A cancelled timer never reaches onFinish, so the timer is cleared here instead.
            timer.cancel();
            timer = null;
        }
        limitListener = null;
        presenter = null;
        danmuView = null;
    }
}

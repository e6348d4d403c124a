/*
 * Shows a bottom-anchored popup with a single text input for composing a chat message and hands
 * the finished text to an OnSendListener. Showing focuses the input and posts a delayed request to
 * open the soft keyboard. A KeyboardHelper then reports keyboard changes, and a spacer view under
 * the input is animated to the keyboard height. When the keyboard closes, the spacer shrinks to
 * zero and the end of that animation dismisses the popup. ChatTextWatcher caps the text length,
 * updates the word counter and toggles the send button; the send button and the editor's send or
 * done action both lead to sendMessage.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.KeyboardHelper;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.WindowUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

import java.lang.ref.WeakReference;

/**
 * 发送聊天消息的窗口
 */
public class SendChatView extends HotChatPopWindow implements View.OnClickListener, KeyboardHelper.KeyboardListener {
    /**
     * Shared by each PatchProxy.proxy call below; when the proxy result reports isSupported, the
     * method returns early, or returns the proxy's result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Logger logger = new Logger("SendChatVie", true);
    private Activity activity;
    private InputMethodManager inputMethodManager;
    private TextView bottomBarView;
    /**
     * Runs showInputRunnable after a delay; a Handler built with no arguments binds to the looper
     * of the thread that constructs this view.
     */
    private Handler handler = new Handler();
    /**
     * A fresh helper is made on every show and released on dismiss; while the popup is open it
     * calls onKeyboardChange.
     */
    private KeyboardHelper keyboardHelper;

    private View contentView;
    private EditText inputEditText;
    private TextView wordCountView;
    private TextView sendButton;
    /**
     * Holds the first keyboard size reported while open; zero means none has been reported yet,
     * and later sizes do not overwrite it.
     */
    private int keyboardHeight = 0;
    private ChatTextWatcher textWatcher;
    private OnSendListener sendListener;

    private ShowInputRunnable showInputRunnable;
    /**
     * Posted from showAtLocation and removed in dismiss, so a keyboard request still pending when
     * the popup closes never fires.
     */
    public class ShowInputRunnable implements Runnable {

        ShowInputRunnable() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46545, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            toggleSoftInput(true);
        }
    }

    /**
     * Listens to spacer-height animations; with dismissOnEnd set, the end of the animation closes
     * the popup. It holds the popup only through a WeakReference and does nothing once that
     * reference has been cleared.
     */
    public static class DismissAnimatorListener implements Animator.AnimatorListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SendChatView> viewRef;
        private boolean dismissOnEnd;

        public DismissAnimatorListener(SendChatView view, boolean dismissOnEnd) {
            this.viewRef = new WeakReference<>(view);
            this.dismissOnEnd = dismissOnEnd;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 46541, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            if (dismissOnEnd && viewRef.get() != null) {
                viewRef.get().dismiss();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Enforces the length cap, which is 30 until setMaxLength changes it, keeps the counter text
     * in step with the input, and asks the popup to enable or disable sending.
     */
    public static class ChatTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int maxLength = 30;
        private WeakReference<SendChatView> chatViewRef;

        private TextView sendButton;
        private EditText editText;
        private ImageView imageView;
        TextView countView;

        public ChatTextWatcher(TextView sendButton, EditText editText, TextView countView, SendChatView chatView) {
            this.sendButton = sendButton;
            this.editText = editText;
            this.imageView = imageView;
            this.countView = countView;
            this.chatViewRef = new WeakReference<>(chatView);
        }

        /**
         * The counter is reset to show zero characters against the new cap, whatever the input
         * currently holds; the cap itself applies from the next edit.
         */
        public void setMaxLength(int maxLength) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(maxLength)}, this, changeQuickRedirect, false, 46542, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.maxLength = maxLength;
            countView.setText(String.format("%1$d/%2$d字", 0, maxLength));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.proxy(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, changeQuickRedirect, false, 46543, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (chatViewRef.get() == null) return;

            // Whitespace-only text counts as empty, so sending stays disabled until a non-blank
            // character is typed; sendMessage trims the same way.
            if ("".equals(s.toString().trim())) {
                chatViewRef.get().disableSend();
            } else {
                chatViewRef.get().enableSend();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 46544, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            if (editable != null) {
                // Over the cap, the text is cut to its first maxLength characters and the cursor
                // placed at the end. With a cap of 30 and 32 characters pasted, the toast shows
                // and the input keeps 30 characters. setText then calls this watcher again with
                // length 30, and that pass only updates the counter.
                if (editable.length() > maxLength) {
                    ToastUtil.show((CharSequence) ("不能超过" + maxLength + "个字哦~"));
                    String value = editable.toString();
                    editText.setText(value.substring(0, maxLength));
                    editText.requestFocus();
                    editText.setSelection(maxLength);
                }

                // The counter never shows more than the cap, so in the over-cap pass it reads
                // 30/30字 for a cap of 30.
                int length = editable.length() > maxLength ? maxLength : editable.length();
                countView.setText(String.format("%1$d/%2$d字", length, maxLength));
            }
        }


    }

    public interface OnSendListener {
        /**
         * 发送消息时触发
         */
        void onSend(ChatMessageModel messageModel);
    }

    /**
     * The views and the watcher are built before the popup is configured, because setContentView
     * needs the inflated contentView. The popup spans the full width, wraps its content height,
     * and is focusable so the EditText can take keyboard input.
     */
    public SendChatView(Activity activity, OnSendListener listener) {
        this.activity = activity;
        this.sendListener = listener;
        initViews(activity);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new BitmapDrawable());

        setContentView(contentView);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        showInputRunnable = new ShowInputRunnable();
    }

    /**
     * Inflates the layout with no parent and looks up the input, send button, counter and bottom
     * spacer. These four fields must be set before initListeners and bindClickListener use them.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 46519, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.yk_send_chat_layout, null);
        inputEditText = contentView.findViewById(R.id.send_chat_input_view);
        sendButton = contentView.findViewById(R.id.send_chat_button);
        wordCountView = contentView.findViewById(R.id.send_chat_word_count);
        bottomBarView = contentView.findViewById(R.id.send_chat_bottom_bar);
        initListeners();
        bindClickListener();
    }

    /**
     * 显示输入窗口
     */
    public void show(ViewGroup parent) {
        // Does nothing if the popup is already showing, or if the activity is null, finishing or
        // destroyed. FLAG_LAYOUT_NO_LIMITS is cleared while the popup shows, and dismiss adds it
        // back.
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 46520, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isShowing() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            keyboardHelper = new KeyboardHelper(activity, this);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setClippingEnabled(true);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Send starts disabled for empty input, because the watcher only updates the button
            // when the text changes.
            if (inputEditText == null || TextUtils.isEmpty(inputEditText.getText().toString())) {
                disableSend();
            }
        }
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        textWatcher = new ChatTextWatcher(sendButton, inputEditText, wordCountView, this);
        inputEditText.addTextChangedListener(textWatcher);
        // Both the send and the done action send the message. Every action returns true, so the
        // editor's default handling is consumed for all of them.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, Integer.valueOf(actionId), event}, this, changeQuickRedirect, false, 46539, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    logger.d("onEditorAction", "键盘enter触发, ");
                    sendMessage();
                }
                return true;
            }
        });
        // Returns false, leaving every key event to the default handling.
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Forwards to the watcher and returns this for chaining. The watcher exists from construction,
     * so this can be called right after new.
     */
    public SendChatView setMaxLength(int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(value)}, this, changeQuickRedirect, false, 46522, new Class[]{Integer.TYPE}, SendChatView.class);
        if (result.isSupported) {
            return (SendChatView) result.result;
        }
        this.textWatcher.setMaxLength(value);
        return this;
    }

    private void bindClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendButton.setOnClickListener(this);
    }

    /**
     * Called by ChatTextWatcher on each text change; show also calls disableSend when the input is
     * empty.
     */
    void enableSend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendButton.setEnabled(true);
    }

    void disableSend() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendButton.setEnabled(false);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The pending delayed keyboard request is cancelled first so that it cannot reopen the
        // keyboard after the popup closes.
        handler.removeCallbacks(showInputRunnable);
        // The spacer goes back to zero height so the next show starts without a gap.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomBarView.getLayoutParams();
        // A missing layout params object is replaced by a full-width, zero-height LinearLayout
        // one; the cast requires the spacer's params to be LinearLayout params.
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            params.height = 0;
        }
        bottomBarView.setLayoutParams(params);
        // The keyboard is hidden before super.dismiss, while the input still has a window token to
        // pass to hideSoftInputFromWindow.
        toggleSoftInput(false);
        logger.d("chatview", "send chat view dismiss");
        super.dismiss();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Releasing the helper stops keyboard callbacks for this showing; show creates a new one
        // next time.
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        WindowUtil.resetWindow(activity.getWindow());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, Integer.valueOf(gravity), Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 46531, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        if (!inputEditText.isFocused()) {
            inputEditText.requestFocus();
        }

        handler.removeCallbacks(showInputRunnable);
        handler.postDelayed(showInputRunnable, 500);
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // Sends only non-blank trimmed text while the popup is showing, so a trigger after dismiss
        // does nothing. The input is cleared before the listener runs, and then the popup closes.
        // Any exception is printed and swallowed; if it is thrown before dismiss, the popup stays
        // open.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            String chatText = inputEditText.getText().toString().trim();
            logger.d("sendChatMessage", "触发聊天发送, " + chatText + " , isShowing: " + isShowing());
            if (!TextUtils.isEmpty(chatText) && isShowing()) {
                this.inputEditText.setText("");
                // The model carries the current user id from LiveContext and the text type; the
                // remaining arguments are fixed values.
                sendListener.onSend(new ChatMessageModel(LiveContext.getInstance().getUid(), ChatMessageModel.TYPE_TEXT, chatText, "", 1));
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46533, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.d("onClick", "按钮点击触发, ");
        sendMessage();
    }

    @Override
    public void onKeyboardChange(boolean open, int keyboardSize, int realSize) {
        // Ignored when the popup is hidden or KeyboardHelper reports itself disabled. Opening
        // grows the spacer from 0 to the reported keyboard size, and closing shrinks it to 0.
        // Because that target is 0, the end of the closing animation dismisses the popup. For a
        // 600-pixel keyboard, opening animates 0 to 600 and closing animates 600 to 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(open ? (byte) 1 : (byte) 0), Integer.valueOf(keyboardSize), Integer.valueOf(realSize)}, this, changeQuickRedirect, false, 46534, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (KeyboardHelper.isDisabled()) {
            return;
        }
        if (open) {
            if (keyboardHeight == 0) {
                keyboardHeight = keyboardSize;
            }
            animateHeight(bottomBarView, 0, keyboardSize);
        } else {
            animateHeight(bottomBarView, keyboardSize, 0);
        }
    }

    private void toggleSoftInput(boolean show) {
        // Returns without effect if the manager or the input is missing. Showing sets the activity
        // window to resize and keep the keyboard visible before requesting it. Hiding happens only
        // when the input method is active for the input, and it also sets the window to keep the
        // keyboard hidden.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46535, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (inputMethodManager == null || inputEditText == null) {
            return;
        }
        if (show) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            inputMethodManager.showSoftInput(inputEditText, 0);
        } else if (inputMethodManager.isActive(inputEditText)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    public void animateHeight(final TextView view, final int from, final int to) {
        // Runs a 30 ms animation of the view's height from from to to. The ObjectAnimator drives
        // the TextView's height property, and the update listener also writes the interpolated
        // value into the layout params. A target of 0 attaches a DismissAnimatorListener that
        // closes the popup when the animation ends.
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(from), Integer.valueOf(to)}, this, changeQuickRedirect, false, 46536, new Class[]{TextView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "height", from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 46540, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The height moves from the start value to the target with progress. For example,
                // 0 to 600 at fraction 0.5 gives 300.
                float currentValue = from + (to - from) * valueAnimator.getAnimatedFraction();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) currentValue;
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new DismissAnimatorListener(this, to == 0));
        animator.setDuration(30L);
        animator.start();
    }
}

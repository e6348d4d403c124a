/*
 * A full-screen, transparent text input dialog with send and cancel buttons and an emoji panel
 * that takes the keyboard's place. create sets the listener, activity, first text and hint, and
 * the activity must be in place before setHint and before onCreate inflates the layout. show fills
 * the edit text and registers the dialog as a global layout listener. The first layout pass
 * records the input row's height and top and then opens the keyboard. panelMode records whether
 * the emoji panel or the keyboard is active, and the toggle button moves between them; dismiss
 * resets the layout tracking and reports the text to onDismiss.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.emotion.EmotionData;
import com.baidu.homework.livecommon.emotion.EmotionPanelPager;
import com.baidu.homework.livecommon.helper.SoftKeyboardHelper;
import com.baidu.homework.livecommon.util.EmotionTextUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InputDialog extends AlertDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to inflate the layout, read strings and hide the keyboard; create sets it before
     * anything else reads it.
     */
    private Activity activity;
    private View contentView;
    private EditText editText;
    private TextView sendButton;
    private ImageButton emotionToggle;
    private EmotionPanelPager emotionPanel;
    private TextView cancelButton;
    private RelativeLayout inputLayout;
    private OnInputListener listener;
    private Handler handler;
    private String hint;
    /**
     * The current text, kept in step by the text watcher, written back into the edit text by show
     * and handed to onDismiss; sending sets it to empty, so onDismiss then gets an empty string.
     */
    private String inputText;
    /**
     * 0 means no panel chosen yet (also after dismiss), EMOTION_MODE the emoji panel,
     * KEYBOARD_MODE the soft keyboard.
     */
    private byte panelMode;

    public interface OnInputListener {
        void onDismiss(String inputText);

        void onInput(String inputText);
    }

    private static final int MAX_INPUT_LENGTH = 400;
    /**
     * False until the first text change after creation or dismiss; the length cap is skipped for
     * that first change, so text restored by show is never cut.
     */
    private boolean hasInput;
    /**
     * lastTop is the smallest top seen for the input row, initialTop its top on the first layout
     * pass, and keyboardVisible turns true once the row has moved up.
     */
    private int lastTop;
    private boolean keyboardVisible;
    private int initialTop;
    private int savedTop;
    private int heightDelta;
    /**
     * Zero means the first layout pass has not happened yet; dismiss sets it back to zero, so the
     * next show repeats the first-pass setup.
     */
    private int initialHeight;
    private static final int KEYBOARD_MODE = 2;
    private static final int EMOTION_MODE = 1;
    /**
     * Target height for the emoji panel; adjustEmotionPanelHeight applies it only when it is
     * positive.
     */
    private int emotionPanelHeight;

    public InputDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1327, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title feature must be requested before setContentView. The layout is inflated with
        // activity, so setActivity must already have run, and the window and views are set up
        // before the content is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(activity, R.layout.main_input_dialog, null);
        handler = new Handler();
        setupWindow();
        initViews();
        setContentView(contentView);
        setOnKeyListener(new OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 1342, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                // Back closes through dismiss, so the layout listener is removed and onDismiss
                // fires; the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 1325, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty hint falls back to a default string; reading it needs activity, so
        // setActivity must come first.
        this.hint = TextUtils.isEmpty(hint) ? activity.getString(R.string.live_main_ask_tutor) : hint;
    }

    public static InputDialog create(OnInputListener listener, Activity activity, String inputText, String hint) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener, activity, inputText, hint}, null, changeQuickRedirect, true, 1326, new Class[]{OnInputListener.class, Activity.class, String.class, String.class}, InputDialog.class);
        if (result.isSupported) {
            return (InputDialog) result.result;
        }
        // The setters are called in this order because setHint reads the activity set just before
        // it.
        com.baidu.homework.activity.live.lesson.teachermsg.InputDialog inputDialog = new com.baidu.homework.activity.live.lesson.teachermsg.InputDialog(activity);
        inputDialog.setListener(listener);
        inputDialog.setActivity(activity);
        inputDialog.setInputText(inputText);
        inputDialog.setHint(hint);
        return inputDialog;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inputLayout = (RelativeLayout) contentView.findViewById(R.id.input_layout);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        editText = (EditText) contentView.findViewById(R.id.new_msg_edittext);
        sendButton = (TextView) contentView.findViewById(R.id.sendbtn);
        emotionToggle = (ImageButton) contentView.findViewById(R.id.iv_emoji);
        emotionToggle.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1343, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // From the keyboard or from the unset mode 0, the toggle opens the emoji panel;
                // from the emoji panel it goes back to the keyboard.
                if (panelMode != EMOTION_MODE) {
                    switchToEmotionPanel();
                } else {
                    switchToKeyboard();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1344, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Empty text is ignored and the dialog stays open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    return;
                }
                if (listener != null) {
                    listener.onInput(editText.getText().toString());
                }
                inputText = "";
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1345, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1346, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only newly inserted characters are passed to setEmotionSpans, with a size one
                // pixel above the text size; deletions skip this step.
                if (count > 0) {
                    EmotionTextUtil.setEmotionSpans(activity, (Spannable) s, start, count, (int) editText.getTextSize() + 1);
                }
                inputText = editText.getText().toString();
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // Above 400 characters the text is cut to the first 400, the caret moves to
                    // the end and a toast appears. setText calls this watcher again, but the cut
                    // text is no longer over the cap, so it stops there.
                    if (inputText.length() > MAX_INPUT_LENGTH && hasInput) {
                        inputText = inputText.substring(0, MAX_INPUT_LENGTH);
                        editText.setText(inputText);
                        editText.setSelection(inputText.length());
                        ToastUtil.showToast(editText.getContext().getString(R.string.live_main_too_meny_view));
                    }
                }
                hasInput = true;
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // Tapping the field while the emoji panel is up brings the keyboard back.
        editText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1347, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                switchToKeyboard();
            }
        });
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1329, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.show creates the views on the first call, so text and hint are applied only after
        // it.
        super.show();
        if (editText != null) {
            editText.setText(inputText);
            editText.setHint(hint);
            if (!TextUtils.isEmpty(inputText)) {
                editText.setSelection(inputText.length());
            }
        }
        // Registered on each show and removed in dismiss, so layout callbacks run only while the
        // dialog is open.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    void switchToEmotionPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Focus is kept on the field so emoji inserts and delete presses reach it.
        if (!editText.isFocused()) {
            editText.requestFocus();
        }
        // Hides the keyboard first and shows the panel 50 ms later, so the panel appears after the
        // keyboard has begun to close; in emoji mode a repeat call only sets focus.
        if (panelMode != EMOTION_MODE) {
            panelMode = EMOTION_MODE;
            SoftKeyboardHelper.hideSoftInput(activity, editText);
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1348, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    showEmotionPanel();
                }
            }, 50);
            emotionToggle.setBackgroundResource(R.drawable.live_main_input_keyboard_btn_selector);
        }
    }

    public void switchToKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returning early in keyboard mode keeps repeated taps from asking for the keyboard again.
        if (panelMode == KEYBOARD_MODE) {
            return;
        }
        panelMode = KEYBOARD_MODE;
        emotionToggle.setBackgroundResource(R.drawable.live_main_emotion_btn_selector);
        if (!editText.isFocused()) {
            editText.requestFocus();
        }
        // The panel is hidden before the keyboard is requested, so the two are never shown
        // together.
        if (emotionPanel != null) {
            emotionPanel.setVisibility(View.GONE);
        }
        SoftInputUtil.showKeyboard(editText.getContext(), editText);
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the soft keyboard is hidden; super.hide is not called, so the dialog window stays
        // as it is.
        SoftKeyboardHelper.hideSoftInput(activity, editText);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The listener is removed before super.dismiss and the state is reset after it, so a later
        // show starts again from the first-pass layout setup with no panel mode.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.dismiss();
        savedTop = 0;
        heightDelta = 0;
        initialHeight = 0;
        hasInput = false;
        keyboardVisible = false;
        panelMode = 0;
        // onDismiss gets the current draft, or an empty string after a send.
        if (listener != null) {
            listener.onDismiss(inputText);
        }
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1336, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        // No padding, a transparent background, full-screen size, no dimming, and adjust-resize so
        // the keyboard shrinks the window and pushes the input row up, which onGlobalLayout
        // detects.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);
    }

    private void showEmotionPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1337, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The emoji panel is inflated from the ViewStub the first time it is needed; later calls
        // only make it visible again.
        if (emotionPanel == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.main_emotion_stub);
            if (viewStub != null) {
                viewStub.setLayoutResource(R.layout.live_main_common_emotion_panel_layout);
                View root = viewStub.inflate();
                root.setVisibility(View.VISIBLE);
                emotionPanel = (EmotionPanelPager) root.findViewById(R.id.main_emotion_panel);
                // Data and the click listener are set only when the panel has no data yet.
                if (!emotionPanel.isDataInited()) {
                    emotionPanel.initData(EmotionData.emotionIds);
                    emotionPanel.setOnPagerItemClickListener(emotionListener);
                }
                adjustEmotionPanelHeight();
            }
        }
        if (emotionPanel != null) {
            emotionPanel.setVisibility(View.VISIBLE);
        }
    }

    private void adjustEmotionPanelHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1338, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (emotionPanel == null) {
            return;
        }
        // Resizes only when a positive target exists and the panel's height differs from it,
        // counting an unmeasured 0: with a target of 600, a height of 0 or 500 is resized and 600
        // is left alone. The panel and its inner view pager both get the height.
        if (emotionPanelHeight > 0 && (emotionPanel.getHeight() == 0 || (emotionPanel.getHeight() != 0 && emotionPanel.getHeight() != emotionPanelHeight))) {
            if (emotionPanelHeight > 0) {
                emotionPanel.getLayoutParams().height = emotionPanelHeight;
                emotionPanel.mViewPager.getLayoutParams().height = emotionPanelHeight;
                emotionPanel.mViewPager.requestLayout();
                emotionPanel.requestLayout();
            }
        }
    }

    private EmotionPanelPager.OnPagerItemClickListener emotionListener = new EmotionPanelPager.OnPagerItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onItemClick(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1349, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The position maps to an emoji id, and the id maps to the text code that is inserted;
            // the insert goes through the text watcher, so the code is handled like typed text.
            int id = EmotionData.emotionIds.get(position);
            String code = EmotionData.emotionCodes.get(id);
            // The insert point comes from EmotionTextUtil, based on the current caret.
            int selectStart = EmotionTextUtil.getInsertIndex(editText.getText(), editText.getSelectionStart());
            try {
                editText.getText().insert(selectStart, code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onDeleteClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1350, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                clearInput();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Sends a delete key press to the input field
    void clearInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The edit text's own delete handling decides what this removes.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first pass after show records the row's height and top, then asks for the keyboard
        // 20 ms later, once the dialog has been laid out.
        if (initialHeight == 0) {
            initialHeight = inputLayout.getHeight();
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1351, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    switchToKeyboard();
                }
            }, 20);
            initialTop = lastTop = inputLayout.getTop();
            return;
        }
        // Later passes follow the row: a smaller top means the resized window moved it up.
        // Example: a first top of 1800 that rises to 1000 makes lastTop 1000 and keyboardVisible
        // true.
        if (inputLayout.getTop() < lastTop) {
            lastTop = inputLayout.getTop();
            keyboardVisible = true;
        } else if (inputLayout.getTop() > lastTop) {
            // A downward move counts only after an upward one; the first such move saves the
            // raised top and the rise, e.g. savedTop 1000 and heightDelta 800.
            if (!keyboardVisible)
                return;
            if (heightDelta == 0) {
                savedTop = lastTop;
                heightDelta = initialTop - lastTop;
            }
            int disappearHeight = inputLayout.getTop() - savedTop;
            int validHeight = heightDelta / 2;
        }

    }
}

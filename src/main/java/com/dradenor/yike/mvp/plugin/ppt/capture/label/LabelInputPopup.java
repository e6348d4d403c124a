/*
 * Shows a bottom popup for typing a courseware label of up to ten characters and handing it to a
 * LessonLabelHelper. The constructor inflates the views, attaches a text watcher, key and
 * editor-action listeners and input filters, then starts with the send button disabled. After that
 * the watcher enables or disables the button and updates the counter as the text changes.
 * Submitting, through the send button or an editor action, gives the trimmed text to the helper,
 * uploads it, clears the field and asks the helper to dismiss its bottom popup. showAtLocation
 * focuses the field and opens the keyboard after a short delay. dismiss collapses the container
 * and hides the keyboard before closing.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.regex.Pattern;

public class LabelInputPopup extends PopupWindow implements View.OnClickListener, LabelInputHost.LabelInputListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private View rootView;
    private EditText inputEdit;
    private LinearLayout sendButton;
    private TextView titleText, countText, inputContainer;
    private InputMethodManager inputMethodManager;
    private LessonLabelHelper submitListener;
    /**
     * Bound to the looper of the thread that constructs the popup; it is used only to delay
     * opening the keyboard.
     */
    private Handler handler = new Handler();
    private int state = 0;

    public LabelInputPopup(Activity activity) {
        // The activity must be set before initViews, because disableSendButton at the end of
        // initViews reads resources through it.
        this.activity = activity;
        initViews(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        // Focusable, so the EditText inside the popup can take key and input-method input.
        setFocusable(true);
        // A non-null background is what lets the PopupWindow treat outside touches and the back
        // key as dismissal, together with setOutsideTouchable(true).
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(rootView);
        // Fetched after initViews; toggleSoftInput checks it for null before use.
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setSubmitListener(LessonLabelHelper listener) {
        submitListener = listener;
    }

    private void initViews(Context context) {
        // When the patch redirect reports the call as handled, the body is skipped; every method
        // and callback here starts with this guard.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47461, new Class[]{Context.class},
                Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.ykhd_lesson_ppt_label_input_popup, null, true);
        inputEdit = (EditText) rootView.findViewById(R.id.tag_edit);
        sendButton = (LinearLayout) rootView.findViewById(R.id.tag_send_button);
        titleText = (TextView) rootView.findViewById(R.id.tag_send_text);
        countText = (TextView) rootView.findViewById(R.id.tag_count_text);
        inputContainer = (TextView) rootView.findViewById(R.id.tag_edit_container);
        ImageView clear = (ImageView) rootView.findViewById(R.id.iv_tag_close);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        47473, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        initInputListeners();
        setSendClickListener();
        // The button starts disabled because the field is empty, and the watcher only fires on
        // later changes.
        disableSendButton();
    }

    private void setSendClickListener() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                47462, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        sendButton.setOnClickListener(this);
    }

    private void initInputListeners() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                47463, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect,
                        false, 47474, new Class[]{CharSequence.class, int.class, int.class, int.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Any non-empty text enables sending. Clearing the field after a submit fires this
                // with an empty string and disables the button again.
                if ("".equals(s.toString())) {
                    disableSendButton();
                } else {
                    enableSendButton();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 47475,
                        new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The length filter caps input at 10, so 10 is the full state. At 10 the field
                // shows the formatted tip with its first two characters tinted white instead of a
                // counter; for example, 3 characters show "3/10".
                if (s.length() == 10) {
                    SpannableStringBuilder mSp = new SpannableStringBuilder(
                            String.format(activity.getString(R.string.lesson_label_name_tips), 10));
                    mSp.setSpan(
                            new ForegroundColorSpan(activity.getResources().getColor(R.color.ykhd_mvp_white)),
                            0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    countText.setText(mSp);
                } else {
                    countText.setText(s.length() + "/10");
                }
            }
        });
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes no keys, so key events continue to normal handling.
                return false;
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, actionId, event}, this,
                        changeQuickRedirect, false, 47476, new Class[]{TextView.class, int.class, KeyEvent.class},
                        Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Submits on editor action id 6 or on an Enter key event; any other action returns
                // false and keeps the default editor behaviour.
                if (actionId == 6 || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (submitListener == null) {
                        return false;
                    }
                    String content = inputEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        return false;
                    }
                    // The title is set before uploadLabel so the upload can use it. Clearing the
                    // field then resets the counter and disables the send button through the
                    // watcher.
                    submitListener.setCustomTitle(content);
                    submitListener.uploadLabel();
                    inputEdit.setText("");
                    submitListener.dismissBottomPopup();
                    return true;
                }
                return false;
            }
        });
        // Filters run in order: invalidCharFilter first, then the 10-character cap, which cuts any
        // insertion that would go past 10.
        inputEdit.setFilters(new InputFilter[]{invalidCharFilter, new InputFilter.LengthFilter(10)});
    }

    /**
     * Rejects a whole inserted chunk if any of its characters falls outside Latin letters, digits,
     * Unicode punctuation, underscore and the listed Unicode range. Returning null keeps the
     * source unchanged, and returning an empty string drops it. For example, typing "ab" is kept,
     * while pasting "a b" drops all three characters because the space matches.
     */
    InputFilter invalidCharFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\p{P}\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source, start, end, dest, dstart, dend}, this,
                    changeQuickRedirect, false, 47477,
                    new Class[]{CharSequence.class, int.class, int.class, Spanned.class, int.class, int.class},
                    CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            if (!pattern.matcher(source).find()) {
                return null;
            }
            return "";
        }
    };

    void enableSendButton() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                47464, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        sendButton.setEnabled(true);

        // Skin type 1 can override both text colour and background. The text colour is applied on
        // its own, but only a non-empty commonColor replaces the background with a solid
        // 20dp-radius shape and returns early. Otherwise, including skin type 1 without
        // commonColor, the default theme drawable is used.
        if (ChangeSkinUtil.getSkinType() == 1) {
            InClassSkin.KeyLabelSkin skin = ChangeSkinUtil.getInClassSkin().sign;
            if (!TextUtils.isEmpty(skin.customBtnTextColor)) {
                titleText.setTextColor(ChangeSkinUtil.ColorParser.parseColor(skin.customBtnTextColor));
            }
            if (!TextUtils.isEmpty(skin.commonColor)) {
                ChangeSkinUtil.setViewSolidBackground(sendButton,
                        skin.commonColor, DensityUtil.dp2px(20.0f));
                return;
            }
        }
        sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ykhd_shape_retangle_theme_bg));
    }

    void disableSendButton() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                47465, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        sendButton.setEnabled(false);
        // The disabled state always uses this fixed drawable and ignores the skin.
        sendButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lesson_ppt_label_send_btn_bg_op));
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                47466, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Collapses the input container to zero height, creating MATCH_PARENT by 0 params when it
        // has none yet.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            layoutParams.height = 0;
        }
        inputContainer.setLayoutParams(layoutParams);
        // The keyboard is hidden before super.dismiss, while the field is still in the popup
        // window, so its window token can still be used.
        toggleSoftInput(false);
        super.dismiss();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, gravity, x, y}, this, changeQuickRedirect, false,
                47467, new Class[]{View.class, int.class, int.class, int.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Set before showing, so the popup's window accepts the input method.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        super.showAtLocation(parent, gravity, x, y);
        // Focus moves to the field so the keyboard opened below targets it.
        if (!inputEdit.isFocused()) {
            inputEdit.requestFocus();
        }
        // The keyboard opens 50 ms later through the handler, which gives the popup window time to
        // be attached and focused before showSoftInput is called.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                        false, 47478, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                toggleSoftInput(true);
            }
        }, 50);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                47468, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        // The trimmed text is read on every click, but only the send button id submits, and only
        // while the popup is showing and the text is non-empty.
        String content = inputEdit.getText().toString().trim();
        if (id == R.id.tag_send_button) {
            if (!TextUtils.isEmpty(content) && isShowing()) {
                submitListener.setCustomTitle(content);
                // Here the field is cleared and the helper's bottom popup dismissed before
                // uploadLabel, while the editor-action path uploads first; in both paths the title
                // is set before either step.
                inputEdit.setText("");
                submitListener.dismissBottomPopup();
                submitListener.uploadLabel();
            }
        }
    }

    /**
     * Does nothing if the input manager or the field is missing. Showing forces the activity
     * window's soft input state to always visible. Hiding acts only when the field is the active
     * input target; it then sets always hidden and hides the keyboard by the field's window token.
     * Both keep ADJUST_RESIZE.
     */
    private void toggleSoftInput(final boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                47470, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (inputMethodManager != null && inputEdit != null) {
            if (show) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                inputMethodManager.showSoftInput(inputEdit, 0);
            } else {
                boolean isOpen = inputMethodManager.isActive(inputEdit);
                if (isOpen) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
            }
        }
    }
}

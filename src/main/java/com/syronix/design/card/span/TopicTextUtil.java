/*
 * Builds styled text for topic cards on a SpannableStringBuilder: it wraps labels in hash marks,
 * colors ranges, attaches click and icon spans, and makes a leading range tappable.
 * setHighlightText rebuilds the text, colors the range from spanRange.start up to the length of
 * str, fills the shared static touchSlop on first use and installs a SpanTouchListener. That
 * listener adds and removes spans on the same builder on each press, so the builder and the view's
 * text must stay the same object. Every static helper and onTouch first asks PatchProxy whether a
 * patch replaces it and, if so, returns the patch's result instead.
 */
package com.syronix.design.card.span;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.R;
import com.syronix.design.card.model.HighlightRange;
import com.syronix.design.card.model.IconLinkSpec;
import com.syronix.design.card.model.TopicSpanConfig;

public class TopicTextUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean debugEnabled;
    /**
     * Scaled touch slop in pixels, shared by all listeners; zero means it has not been read yet,
     * and setHighlightText fills it from ViewConfiguration once a context is available.
     */
    private static int touchSlop;

    /**
     * Tracks one press at a time. ACTION_DOWN inside the range adds a background highlight and
     * records the pointer and its origin, a move beyond the slop drops the tap, and an UP within
     * the slop reports range.position to the callback.
     */
    public static class SpanTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Highlight span added on press; it is removed on UP or CANCEL, so the highlight never
         * outlives the gesture.
         */
        BackgroundColorSpan activeSpan;
        Callback<Integer> callback;
        /**
         * Coordinates of the pressing pointer at ACTION_DOWN, in view pixels, used as the origin
         * for the slop checks.
         */
        int downX;
        int downY;
        int highlightColor;
        int mode;
        /**
         * ID of the pointer that started the press; later events look up its index by ID because
         * pointer indices can shift as other pointers go down or up.
         */
        int pointerId;
        /**
         * Non-null only between a DOWN inside the range and the end of that gesture; null means no
         * tap will be reported.
         */
        SpanRange pressedRange;
        SpanRange range;
        TextView textView;
        SpannableStringBuilder text;

        /**
         * text must be the builder currently shown by textView, because presses add and remove
         * spans on it and then pass it to setText; i2 is the ARGB color drawn behind the range
         * while pressed.
         */
        public SpanTouchListener(TextView textView, SpanRange range, SpannableStringBuilder spannableStringBuilder, int i, int i2, Callback<Integer> callback) {
            this.pressedRange = null;
            this.textView = textView;
            this.range = range;
            this.text = spannableStringBuilder;
            this.highlightColor = i2;
            this.mode = i;
            this.callback = callback;
        }

        // Highlights the range while pressed and reports a tap that stays within the touch slop.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // When a patch handles this method, its Boolean result replaces all of the logic
            // below.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 22464, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            try {
                // Without the view, the range or the text nothing can be hit-tested, so the event
                // is left unconsumed.
                if (this.textView != null && this.range != null && this.text != null) {
                    int action = MotionEventCompat.getActionMasked(motionEvent);
                    Layout layout = this.textView.getLayout();
                    // getLayout is null until the TextView has been laid out; returning false lets
                    // the view handle the touch normally.
                    if (layout == null) {
                        Logger.log("TopicTextUtil", "layout is null");
                        return false;
                    }
                    // Action 0 is ACTION_DOWN. The switch handles UP (1), CANCEL (3) and MOVE (2),
                    // and any other action, such as a second pointer going down, is consumed
                    // without change.
                    if (action != 0) {
                        switch (action) {
                            case 1:
                            case 3:
                                // Coordinates are read for the pointer that started the press, not
                                // simply for index 0.
                                int findPointerIndex2 = motionEvent.findPointerIndex(this.pointerId);
                                int x = (int) motionEvent.getX(findPointerIndex2);
                                int y = (int) motionEvent.getY(findPointerIndex2);
                                // The highlight is cleared on both UP and CANCEL before any
                                // decision, and setText pushes the changed builder back to the
                                // view so the removal is drawn.
                                BackgroundColorSpan backgroundColorSpan = this.activeSpan;
                                if (backgroundColorSpan != null) {
                                    this.text.removeSpan(backgroundColorSpan);
                                    this.textView.setText(this.text);
                                }
                                this.activeSpan = null;
                                // A cancel, for example when a parent takes over the gesture,
                                // clears the press and reports nothing.
                                if (action == 3) {
                                    this.pressedRange = null;
                                    return false;
                                }
                                // Example: with touchSlop 24 and a down at (100, 40), an UP at
                                // (110, 50) is within the slop and fires the callback, while an UP
                                // at (130, 40) has moved 30 pixels and counts as a drag. Each axis
                                // is checked on its own, so the allowed area is a square rather
                                // than a circle.
                                if (Math.abs(x - this.downX) >= TopicTextUtil.touchSlop || Math.abs(y - this.downY) >= TopicTextUtil.touchSlop) {
                                    this.pressedRange = null;
                                    return false;
                                } else if (this.pressedRange == null) {
                                    return false;
                                } else {
                                    // The callback receives the range's position, not a character
                                    // offset; returning true marks the tap as consumed.
                                    if (this.callback != null) {
                                        this.callback.callback(this.pressedRange.position);
                                    }
                                    this.pressedRange = null;
                                    return true;
                                }
                            case 2:
                                int findPointerIndex3 = motionEvent.findPointerIndex(this.pointerId);
                                int x2 = (int) motionEvent.getX(findPointerIndex3);
                                int y2 = (int) motionEvent.getY(findPointerIndex3);
                                // Once the finger leaves the slop square, the press is dropped and
                                // the parent may intercept again, so a scrolling container can
                                // take over the gesture; the highlight stays until UP or CANCEL
                                // removes it.
                                if (Math.abs(x2 - this.downX) >= TopicTextUtil.touchSlop || Math.abs(y2 - this.downY) >= TopicTextUtil.touchSlop) {
                                    this.pressedRange = null;
                                    this.textView.getParent().requestDisallowInterceptTouchEvent(false);
                                    return true;
                                } else if (this.pressedRange == null) {
                                    this.textView.getParent().requestDisallowInterceptTouchEvent(false);
                                    return false;
                                }
                                return true;
                            default:
                                return true;
                        }
                    } else {
                        // For ACTION_DOWN the action index is that of the first pointer.
                        int actionIndex = motionEvent.getActionIndex();
                        this.pointerId = motionEvent.getPointerId(actionIndex);
                        this.downX = (int) motionEvent.getX(actionIndex);
                        this.downY = (int) motionEvent.getY(actionIndex);
                        // scrollY is added to the touch y so the line is looked up in layout
                        // coordinates when the TextView's content is scrolled.
                        int lineForVertical = layout.getLineForVertical(this.textView.getScrollY() + ((int) motionEvent.getY()));
                        int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, (int) motionEvent.getX());
                        // getOffsetForHorizontal snaps to the nearest offset on the line, so a
                        // touch past the end of the text would map to its last character; this
                        // check rejects touches to the right of the line's text.
                        if (((int) layout.getLineRight(lineForVertical)) < motionEvent.getX()) {
                            return false;
                        }
                        // Both bounds are inclusive. Example: a range of 0..5 accepts offsets 0
                        // through 5, so a touch on the character just after the range still
                        // counts.
                        if (offsetForHorizontal < this.range.start || offsetForHorizontal > this.range.end) {
                            return false;
                        }
                        // A new span is made for each press so that exactly this instance can be
                        // removed later; flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
                        this.activeSpan = new BackgroundColorSpan(this.highlightColor);
                        this.text.setSpan(this.activeSpan, this.range.start, this.range.end, 18);
                        this.pressedRange = this.range;
                        this.textView.setText(this.text);
                        // Keeping the parent from intercepting makes the following MOVE and UP
                        // events reach this view while the press stays within the slop.
                        this.textView.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Character range of the tappable text, inclusive at both ends for hit-testing, plus the
     * position that is reported to the callback; the outer class writes end directly.
     */
    public static class SpanRange {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int end;
        private int position;
        private int start;
    }

    /**
     * Input that StringUtils treats as empty gives "", input already starting with "#" is returned
     * as it is, and anything else gets "#" on both sides, so "math" becomes "#math#". Only the
     * first character is checked, so "#math" is returned without a closing mark.
     */
    public static String wrapWithHash(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 22463, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        if (str != null && str.startsWith("#")) {
            return str;
        }
        return "#" + str + "#";
    }

    /**
     * Puts the spec's color and click spans over start..end and an image span over
     * iconStart..iconEnd, and sets LinkMovementMethod on the view so the click span receives taps.
     * The builder comes back unchanged when the spec is null or its isInRange check fails for the
     * current length. A missing icon is decoded from the default drawable, resized to the default
     * size and stored back in the spec, so later calls reuse it.
     */
    public static SpannableStringBuilder applyIconLink(TextView textView, SpannableStringBuilder spannableStringBuilder, IconLinkSpec iconLinkSpec) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, spannableStringBuilder, iconLinkSpec}, null, changeQuickRedirect, true, 22460, new Class[]{TextView.class, SpannableStringBuilder.class, IconLinkSpec.class}, SpannableStringBuilder.class);
        if (proxy.isSupported) {
            return (SpannableStringBuilder) proxy.result;
        }
        if (iconLinkSpec == null) {
            return spannableStringBuilder;
        }
        if (!iconLinkSpec.isInRange(spannableStringBuilder.length())) {
            return spannableStringBuilder;
        }
        // The color span is SPAN_INCLUSIVE_INCLUSIVE (18), while the click and icon spans use
        // SPAN_EXCLUSIVE_INCLUSIVE (34).
        spannableStringBuilder.setSpan(iconLinkSpec.colorSpan, iconLinkSpec.start, iconLinkSpec.end, 18);
        spannableStringBuilder.setSpan(iconLinkSpec.clickSpan, iconLinkSpec.start, iconLinkSpec.end, 34);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (iconLinkSpec.icon == null) {
            iconLinkSpec.icon = BitmapFactory.decodeResource(textView.getContext().getResources(), R.drawable.ic_in_card_enter);
            iconLinkSpec.icon = ViewSizeUtils.resizeBitmap(iconLinkSpec.icon, ViewSizeUtils.getDefaultSize(textView.getContext()), ViewSizeUtils.getDefaultSize(textView.getContext()));
        }
        spannableStringBuilder.setSpan(new IconSpan(iconLinkSpec.icon), iconLinkSpec.iconStart, iconLinkSpec.iconEnd, 34);
        return spannableStringBuilder;
    }

    /**
     * Colors highlightRange with color i. It does nothing for null inputs or for a range that is
     * reversed or runs past the text. Example: on a 10-character text, 2..10 is applied and 2..11
     * is skipped, while an empty range such as 4..4 still passes the check.
     */
    public static void applyForegroundSpan(SpannableStringBuilder spannableStringBuilder, HighlightRange highlightRange, int i) {
        if (PatchProxy.proxy(new Object[]{spannableStringBuilder, highlightRange, new Integer(i)}, null, changeQuickRedirect, true, 22461, new Class[]{SpannableStringBuilder.class, HighlightRange.class, Integer.TYPE}, Void.TYPE).isSupported || highlightRange == null || spannableStringBuilder == null) {
            return;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(i);
        if (highlightRange.start <= highlightRange.end && highlightRange.end <= spannableStringBuilder.length()) {
            spannableStringBuilder.setSpan(foregroundColorSpan, highlightRange.start, highlightRange.end, 18);
        }
    }

    /**
     * Replaces the builder's contents with str2 and colors from spanRange.start to str.length()
     * with color i, so str is treated as a prefix of str2 whose length marks the end of the range.
     * A null str or str2 leaves the builder empty. With no view, or with either string empty, no
     * color or listener is set. The listener uses i2 as the pressed background and reports to
     * callback.
     */
    public static SpannableStringBuilder setHighlightText(SpannableStringBuilder spannableStringBuilder, String str, String str2, int i, int i2, TextView textView, SpanRange spanRange, Callback<Integer> callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{spannableStringBuilder, str, str2, new Integer(i), new Integer(i2), textView, spanRange, callback}, null, changeQuickRedirect, true, 22459, new Class[]{SpannableStringBuilder.class, String.class, String.class, Integer.TYPE, Integer.TYPE, TextView.class, SpanRange.class, Callback.class}, SpannableStringBuilder.class);
        if (proxy.isSupported) {
            return (SpannableStringBuilder) proxy.result;
        }
        if (debugEnabled) {
            Logger.log("TopicTextUtil", "System.currentTimeMillis(): start" + System.currentTimeMillis());
        }
        if (str2 == null || str == null) {
            str2 = "";
        }
        // Clearing both the text and the spans removes the old content and any leftover press
        // highlight before the new text is appended.
        spannableStringBuilder.clear();
        spannableStringBuilder.clearSpans();
        spannableStringBuilder.append(str2);
        if (textView != null && !StringUtils.isEmpty(str) && !StringUtils.isEmpty(str2)) {
            Context context = textView.getContext();
            // The caller's SpanRange is changed in place, and the listener holds the same object.
            // Example: with start 0, str "#math#" and str2 "#math# solve x", end becomes 6 and
            // offsets 0..6 are colored and tappable.
            spanRange.end = str.length();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(i), spanRange.start, spanRange.end, 18);
            // Read once per process and then shared by every listener.
            if (touchSlop == 0 && context != null) {
                touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }
            // This replaces any earlier touch listener on the view.
            textView.setOnTouchListener(new SpanTouchListener(textView, spanRange, spannableStringBuilder, 1, i2, callback));
            if (debugEnabled) {
                Logger.log("TopicTextUtil", "System.currentTimeMillis(): end  " + System.currentTimeMillis());
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Formats str, str2 and i through the config into a new builder. When the config is enabled,
     * the first length characters get its color span, its text span and bold style (StyleSpan 1 is
     * Typeface.BOLD), and the view switches to LinkMovementMethod. An i of 1 also places the
     * config's icon over iconStart..iconEnd. A null text or view gives an empty builder.
     */
    public static SpannableStringBuilder createTopicText(Context context, TextView textView, String str, String str2, int i, TopicSpanConfig topicSpanConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, textView, str, str2, new Integer(i), topicSpanConfig}, null, changeQuickRedirect, true, 22462, new Class[]{Context.class, TextView.class, String.class, String.class, Integer.TYPE, TopicSpanConfig.class}, SpannableStringBuilder.class);
        if (proxy.isSupported) {
            return (SpannableStringBuilder) proxy.result;
        }
        if (str == null || str2 == null || textView == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(topicSpanConfig.format(str, str2, i));
        if (topicSpanConfig.isEnabled()) {
            spannableStringBuilder.setSpan(topicSpanConfig.colorSpan, 0, topicSpanConfig.length, 18);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not pick
            // up the text span, unlike the inclusive color and bold spans.
            spannableStringBuilder.setSpan(topicSpanConfig.textSpan, 0, topicSpanConfig.length, 33);
            spannableStringBuilder.setSpan(new StyleSpan(1), 0, topicSpanConfig.length, 18);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (i == 1) {
                spannableStringBuilder.setSpan(new IconSpan(topicSpanConfig.icon), topicSpanConfig.iconStart, topicSpanConfig.iconEnd, 34);
            }
        }
        return spannableStringBuilder;
    }
}

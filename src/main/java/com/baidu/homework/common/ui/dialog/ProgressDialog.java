/*
 * Shows a progress bar inside an AlertDialog, in one of two layouts chosen by progressStyle before
 * onCreate runs. Setters called before the views exist store their values in fields, and onCreate
 * replays those values onto the bar. After that, setters go straight to the ProgressBar. In style
 * 1, each progress, secondary or max change posts a message to a Handler, which redraws a
 * "progress/max" count and a bold percent label. Any other style shows a plain message TextView
 * next to the bar instead.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.NumberFormat;

public class ProgressDialog extends AlertDialog {
    /**
     * Robust patch hook: each method first asks PatchProxy, and when the result reports
     * isSupported the method returns at once, or returns the patch's result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ProgressBar progressBar;
    TextView progressNumber;
    TextView progressPercent;
    /**
     * Two-%d pattern filled with the bar's current progress and max; set only in style 1.
     */
    String progressNumberFormat;
    NumberFormat percentFormat;
    private TextView messageView;
    /**
     * 1 selects the count-and-percent layout and creates the Handler; any other value, including
     * the default 0, selects the message layout. It must be set before onCreate, because
     * updateProgress uses the handler and only a style-1 onCreate creates it.
     */
    private int progressStyle = 0;

    /**
     * Set true by onStart and false by onStop. Only setProgress decides on this flag; the other
     * setters check whether progressBar is non-null.
     */
    private boolean started;
    private int max;
    private int progress;
    private int secondaryProgress;
    /**
     * Pending increments add up: two calls to incrementProgressBy(5) before creation store 10,
     * which onCreate applies once.
     */
    private int progressIncrement;
    private int secondaryIncrement;
    private boolean indeterminate;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private Handler handler;

    public ProgressDialog(Context context) {
        // Uses the same default theme id as AlertDialog's one-argument constructor.
        this(context, 2131886951);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8000, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (this.progressStyle == 1) {
            // The no-argument Handler binds to the looper of the thread running onCreate, so the
            // label refresh runs there, after the message is queued.
            this.handler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8017, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.handleMessage(msg);
                    // Reads the values back from the bar rather than from the fields, so the
                    // labels show what the bar actually holds.
                    int progress = ProgressDialog.this.progressBar.getProgress();
                    int max = ProgressDialog.this.progressBar.getMax();
                    String format = ProgressDialog.this.progressNumberFormat;
                    ProgressDialog.this.progressNumber.setText(String.format(format, Integer.valueOf(progress), Integer.valueOf(max)));
                    // The cast to double avoids integer division: 30 of 120 gives 0.25 rather than
                    // 0.
                    double percent = (double) progress / max;
                    SpannableString tmp = new SpannableString(ProgressDialog.this.percentFormat.format(percent));
                    // Applies a bold style span across the whole percent string.
                    tmp.setSpan(new StyleSpan(1), 0, tmp.length(), 33);
                    ProgressDialog.this.progressPercent.setText(tmp);
                }
            };
            View layout = inflater.inflate(2131558585, null);
            this.progressBar = (ProgressBar) layout.findViewById(R.id.base_dialog_progress_bar);
            this.progressNumber = (TextView) layout.findViewById(R.id.base_dialog_number);
            this.progressNumberFormat = "%d/%d";
            this.progressPercent = (TextView) layout.findViewById(R.id.base_dialog_percent);
            this.percentFormat = NumberFormat.getPercentInstance();
            // With no fraction digits, 0.256 is formatted as "26%" and 0.25 as "25%".
            this.percentFormat.setMaximumFractionDigits(0);
            // The layout is handed to the controller here, before super.onCreate installs the
            // content.
            setCustomView(layout);
        } else {
            View layout2 = inflater.inflate(2131558629, null);
            this.progressBar = (ProgressBar) layout2.findViewById(R.id.base_dialog_progress_bar);
            this.messageView = (TextView) layout2.findViewById(R.id.base_dialog_message);
            setCustomView(layout2);
        }
        // Replays pending values, skipping any that are not positive. Max goes first so a buffered
        // progress is not limited by the bar's default max, for example progress 150 with a
        // pending max of 200.
        int i = this.max;
        if (i > 0) {
            setMax(i);
        }
        int i2 = this.progress;
        if (i2 > 0) {
            // Calls the bar directly because started is still false during onCreate, so
            // setProgress would only store the value again.
            this.progressBar.setProgress(i2);
        }
        int i3 = this.secondaryProgress;
        if (i3 > 0) {
            setSecondaryProgress(i3);
        }
        int i4 = this.progressIncrement;
        if (i4 > 0) {
            // Increments are applied after the absolute progress, so a stored progress of 10 plus
            // an increment of 5 ends at 15.
            incrementProgressBy(i4);
        }
        int i5 = this.secondaryIncrement;
        if (i5 > 0) {
            incrementSecondaryProgressBy(i5);
        }
        Drawable drawable = this.progressDrawable;
        if (drawable != null) {
            setProgressDrawable(drawable);
        }
        Drawable drawable2 = this.indeterminateDrawable;
        if (drawable2 != null) {
            setIndeterminateDrawable(drawable2);
        }
        CharSequence charSequence = this.message;
        if (charSequence != null) {
            setMessage(charSequence);
        }
        // Always applied, so a false default also reaches the bar.
        setIndeterminate(this.indeterminate);
        // Refreshes the labels once with the replayed values. This has effect only in style 1.
        updateProgress();
        // Runs last because AlertDialog.onCreate installs the controller content, which needs the
        // custom view set above.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        this.started = false;
    }

    public void setProgress(int value) {
        if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 8003, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.started) {
            this.progressBar.setProgress(value);
            updateProgress();
            return;
        }
        // Stored while the dialog is not started, and replayed by the next onCreate.
        this.progress = value;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (PatchProxy.proxy(new Object[]{new Integer(secondaryProgress)}, this, changeQuickRedirect, false, 8004, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            updateProgress();
            return;
        }
        this.secondaryProgress = secondaryProgress;
    }

    public void setMax(int max) {
        if (PatchProxy.proxy(new Object[]{new Integer(max)}, this, changeQuickRedirect, false, 8008, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setMax(max);
            updateProgress();
            return;
        }
        this.max = max;
    }

    public void incrementProgressBy(int diff) {
        if (PatchProxy.proxy(new Object[]{new Integer(diff)}, this, changeQuickRedirect, false, 8009, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            updateProgress();
            return;
        }
        this.progressIncrement += diff;
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (PatchProxy.proxy(new Object[]{new Integer(diff)}, this, changeQuickRedirect, false, 8010, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            updateProgress();
            return;
        }
        this.secondaryIncrement += diff;
    }

    public void setProgressDrawable(Drawable d) {
        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 8011, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            // The drawable setters skip updateProgress because the count and percent text do not
            // depend on drawables.
            progressBar.setProgressDrawable(d);
        } else {
            this.progressDrawable = d;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, 8012, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            this.indeterminateDrawable = d;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (PatchProxy.proxy(new Object[]{new Byte(indeterminate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8013, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 8015, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.progressBar != null) {
            // Style 1 routes the message to the controller's message area because its layout has
            // no messageView. The other style writes to its own TextView.
            if (this.progressStyle == 1) {
                super.setMessage(message);
            } else {
                this.messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }

    public void setProgressStyle(int style) {
        // Not routed through PatchProxy. It takes effect only at the next onCreate.
        this.progressStyle = style;
    }

    private void updateProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.progressStyle == 1) {
            // Queues a refresh instead of updating the labels directly. Each quick change queues
            // its own message.
            this.handler.sendEmptyMessage(0);
        }
    }
}

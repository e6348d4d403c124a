/*
 * A progress panel for downloading one material resource through MaterialCache. start() records
 * the url and type, asks the cache to download, and routes progress ticks to updateProgress and
 * the Boolean result to either the finish path or the error path. Success sets the bar to 100,
 * hides the retry button and hands the cached file path to the finish listener. Failure notifies
 * the error listener, resets the bar and shows the retry button, whose click calls start() again
 * with the remembered url and type.
 */
package com.dradenor.yike.senior.secondpage.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.secondpage.material.MaterialCache;

public class MaterialProgressView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    TextView mCurrentProgressTv;
    Button mDownloadAgaginBtn;
    ProgressBar mProgress;
    View mRootView;
    /**
     * Both listeners are optional; a null listener just means that outcome is not reported.
     */
    private FinishListener finishListener;
    private ErrorListener errorListener;
    /**
     * mType and resourceUrl hold the arguments of the last start() so the retry button can repeat
     * the same download; they stay null until start() runs.
     */
    String mType;
    Context context;
    String resourceUrl;

    public MaterialProgressView(Context context) {
        super(context);
        // The context must be stored before init(), because setContentView() inflates with it.
        this.context = context;
        init();
    }

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MaterialProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView();
    }

    private void setContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating without a parent drops the layout root's own layout_ attributes; addView below
        // then gives it FrameLayout's default params.
        mRootView = LayoutInflater.from(context).inflate(2131559258, null);
        mProgress = mRootView.findViewById(2131364011);
        mCurrentProgressTv = mRootView.findViewById(2131364005);
        mDownloadAgaginBtn = mRootView.findViewById(2131364006);
        mDownloadAgaginBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52745, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Retries with the values saved by the last start().
                start(resourceUrl, mType);
            }
        });
        addView(mRootView);
    }

    public void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 52741, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mProgress.setProgress(progress);
        // The bar and the label share one value: updateProgress(42) sets the bar to 42 and formats
        // 42 into the label string.
        mCurrentProgressTv.setText(getResources().getString(2131821335, progress));
    }

    public void onDownloadError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the bar to zero and reveals the retry button; this is the only place in the class
        // that makes that button visible.
        mProgress.setProgress(0);
        mCurrentProgressTv.setText(getResources().getString(2131821334));
        mDownloadAgaginBtn.setVisibility(View.VISIBLE);
    }

    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Forces the full value even if the last progress tick reported less, so a finished
        // download always reads complete.
        mProgress.setProgress(100);
        mCurrentProgressTv.setText(getResources().getString(2131821335, 100));
    }

    public void start(final String url, final String type) {
        if (PatchProxy.proxy(new Object[]{url, type}, this, changeQuickRedirect, false, 52744, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the download begins so a later retry click reuses them.
        resourceUrl = url;
        mType = type;
        MaterialCache.getInstance().download(url, type, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 52747, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cache must deliver a non-null Boolean here; anything else fails the cast or
                // the unboxing in onDownloadResult.
                onDownloadResult((Boolean) result);
            }

            public void onDownloadResult(Boolean result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 52746, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result) {
                    mDownloadAgaginBtn.setVisibility(View.GONE);
                    onFinish();
                    if (finishListener != null) {
                        // The path is looked up with this call's url and type, not the fields, so
                        // a later start() cannot change which file is reported.
                        finishListener.onFinish(MaterialProgressView.this, MaterialCache.getInstance().getPath(url, type));
                    }
                } else {
                    if (errorListener != null) {
                        // The error listener hears about the failure before the view switches to
                        // its retry state.
                        errorListener.onError(MaterialProgressView.this, url);
                    }
                    onDownloadError();
                }
            }
        }, new MaterialCache.ProgressListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(int progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 52748, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                updateProgress(progress);
            }
        });
    }

    public interface FinishListener {
        void onFinish(View view, String resultPath);
    }

    public interface ErrorListener {
        void onError(View view, String resourceUrl);
    }
}

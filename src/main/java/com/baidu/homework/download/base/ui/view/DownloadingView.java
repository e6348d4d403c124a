/*
 * Shows the in-progress state of a download. It supplies its layout id to BaseDownloadView, starts
 * a loading animation, and then reflects the progress and speed reported by its caller. initViews
 * looks up the child views, measures the progress track once layout finishes, and can restyle the
 * animation, bar and track from a downloaded skin. setProgress widens a bar image in proportion to
 * a 0–100 value that is only accepted when it grows. setSpeed prints the readable speed, or a
 * slow-network message after a run of non-positive speeds. The track width and the start time of
 * the slow run are state shared between the layout callback and these setters.
 */
package com.baidu.homework.download.base.ui.view;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.baidu.homework.R;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.ui.common.BaseDownloadView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RoundCornerImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.util.AiSkinHelper;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.Arrays;
import java.util.Locale;

public final class DownloadingView extends BaseDownloadView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView progressBg;
    private RoundCornerImageView progressBar;
    private TextView tipText;
    private TextView speedText;
    private TextView percentText;
    /**
     * Highest percentage shown so far. setProgress ignores any value that is not above it.
     */
    private int progress;
    /**
     * Full width in pixels the bar may reach. The layout listener sets it, and setProgress
     * estimates it from the screen while it is still 0.
     */
    private int progressAllWidth;
    /**
     * slow is true while the latest speeds have been non-positive. slowSince holds the time that
     * run began, and -1 when no run is active.
     */
    private boolean slow;
    private long slowSince = -1;
    private SecureLottieAnimationView loadingAnimation;

    public DownloadingView(LiveBaseActivity liveBaseActivity, ViewGroup viewGroup) {
        super(liveBaseActivity, viewGroup, null, 4, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_download_in_page_ing;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9926, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container is read after super.initViews. If it is null, nothing below is set up, and
        // the view fields stay null; the setters check each of them before use.
        super.initViews();
        final ViewGroup contentView = getContainer();
        if (contentView != null) {
            tipText = contentView.findViewById(R.id.live_download_load_tip);
            speedText = contentView.findViewById(R.id.live_download_load_speed);
            percentText = contentView.findViewById(R.id.live_download_load_progress);
            progressBar = contentView.findViewById(R.id.live_download_progress_iv);
            View findViewById = contentView.findViewById(R.id.live_download_progress_bg_iv);
            // The background track is required, so a missing id fails here. The other views may be
            // absent and are null-checked at each use.
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.live_download_progress_bg_iv)");
            progressBg = (ImageView) findViewById;
            loadingAnimation = contentView.findViewById(R.id.live_download_loading);
            SecureLottieAnimationView secureLottieAnimationView = loadingAnimation;
            if (secureLottieAnimationView != null) {
                // The default animation starts at once. loadSkin may later replace its content and
                // restart it.
                secureLottieAnimationView.playAnimation();
            }
            // Measure the full progress track width once the layout is done
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9930, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    DownloadingView downloadingView = DownloadingView.this;
                    ImageView progressBgView = DownloadingView.getProgressBg(downloadingView);
                    if (progressBgView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivProgressBg");
                        progressBgView = null;
                    }
                    // The width is read after layout, so it is the measured track width rather
                    // than 0. The listener then removes itself, so this runs only once.
                    DownloadingView.setProgressWidth(downloadingView, progressBgView.getWidth());
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The boolean returned by loadSkin is not used here.
            loadSkin();
        }
    }

    // Applies the downloaded skin to the loading animation and the progress bar
    private final boolean loadSkin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9927, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns false only when the skin feature is off. Past this check, the method returns
        // true whether or not any skin part was applied.
        if (!AiSkinHelper.INSTANCE.isEnabled()) {
            return false;
        }
        String preSkinDir = ChangeSkinUtil.getPreSkinDir();
        PreSkin.DownloadPage downloadPage = ChangeSkinUtil.getPreSkin().downloadPage;
        if (downloadPage != null) {
            // Skipped when the activity is missing or finishing, because the resources and
            // drawables below come from it.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (!TextUtils.isEmpty(downloadPage.loadingLot)) {
                    SecureLottieAnimationView animationView = loadingAnimation;
                    ConstraintLayout.LayoutParams layoutParams = null;
                    ViewGroup.LayoutParams layoutParams2 = animationView != null ? animationView.getLayoutParams() : null;
                    if (layoutParams2 instanceof ConstraintLayout.LayoutParams) {
                        layoutParams = (ConstraintLayout.LayoutParams) layoutParams2;
                    }
                    if (layoutParams != null) {
                        // The skinned animation sizes itself instead of keeping the layout's width.
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    SecureLottieAnimationView animationView2 = loadingAnimation;
                    if (animationView2 != null) {
                        animationView2.requestLayout();
                    }
                    // The animation JSON is read by file name from the skin directory. An empty
                    // result leaves the default animation playing.
                    String readFileContent = ChangeSkinUtil.readFileContent(preSkinDir, downloadPage.loadingLot);
                    if (!TextUtils.isEmpty(readFileContent)) {
                        try {
                            SecureLottieAnimationView animationView3 = loadingAnimation;
                            if (animationView3 != null) {
                                // Images referenced by the JSON are looked up under an "images"
                                // folder. Any exception in this block is logged, and the animation
                                // is left as it was.
                                animationView3.setImageAssetsFolder("images");
                            }
                            SecureLottieAnimationView animationView4 = loadingAnimation;
                            if (animationView4 != null) {
                                animationView4.setAnimationFromJson(readFileContent, "loadingLot");
                            }
                            SecureLottieAnimationView animationView5 = loadingAnimation;
                            if (animationView5 != null) {
                                animationView5.playAnimation();
                            }
                        } catch (Exception e) {
                            AiSkinHelper.INSTANCE.getLogger().e("DownloadingView", "加载中动效：" + e.getMessage());
                        }
                    }
                }
                // Bar and track styling share one try, so an exception while loading the filled
                // image also skips the track color.
                try {
                    if (!TextUtils.isEmpty(downloadPage.progressFilledImage)) {
                        // The path is the skin directory, then '/', then the name, then ".png".
                        // For example, directory "skin" and name "bar" give "skin/bar.png".
                        Bitmap decodeBitmap = ChangeSkinUtil.decodeBitmap(preSkinDir + '/' + ((Object) downloadPage.progressFilledImage) + ".png");
                        if (decodeBitmap != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), decodeBitmap);
                            RoundCornerImageView roundCornerImageView = progressBar;
                            if (roundCornerImageView != null) {
                                // The bar's background is set to a fixed drawable. The decoded
                                // bitmap goes into the last slot of the state-drawable helper, and
                                // the other slots stay null.
                                roundCornerImageView.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_live_class_shape_complete_skin));
                            }
                            ChangeSkinUtil.setImageViewStateDrawables(progressBar, null, null, null, bitmapDrawable);
                        }
                    }
                    if (!TextUtils.isEmpty(downloadPage.progressBarBgColor)) {
                        AiSkinHelper aiSkinHelper = AiSkinHelper.INSTANCE;
                        ImageView imageView = progressBg;
                        if (imageView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ivProgressBg");
                            imageView = null;
                        }
                        View view = (View) imageView;
                        String progressBarBgColor = downloadPage.progressBarBgColor;
                        Intrinsics.checkNotNullExpressionValue(progressBarBgColor, "progressBarBgColor");
                        // The track gets the skin color as a rounded background with radius 12.
                        aiSkinHelper.setRoundedBackground(view, progressBarBgColor, 12.0f);
                    }
                } catch (Exception e2) {
                    AiSkinHelper.INSTANCE.getLogger().e("DownloadingView", "进度条：" + e2.getMessage());
                }
            }
        }
        return true;
    }

    public final void setProgress(int newProgress) {
        if (PatchProxy.proxy(new Object[]{new Integer(newProgress)}, this, changeQuickRedirect, false, 9928, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int newProgress2 = newProgress;
        // Values that do not increase are dropped, so the bar never moves backward. Because
        // progress starts at 0, a first call with 0 changes nothing.
        if (newProgress2 <= this.progress) {
            return;
        }
        this.progress = newProgress;
        TextView textView = this.percentText;
        if (textView != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // %2d pads to at least two characters, so 5 shows as " 5%" and 100 shows as "100%".
            String format = String.format(Locale.CHINA, "%2d%%", Arrays.copyOf(new Object[]{Integer.valueOf(this.progress)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            textView.setText(format);
        }
        // Turns the percentage into a fraction of the track; for example, 37 gives 0.37.
        float f = ((float) this.progress) / 100.0f;
        if (this.progressAllWidth == 0) {
            // Fallback for when layout has not reported a width yet: screen width minus 74dp. For
            // example, a 1080 px screen at density 3 gives 1080 − 222 = 858 px.
            this.progressAllWidth = DensityUtil.getScreenWidth() - DensityUtil.dp2px(74.0f);
        }
        AiSkinHelper aiSkinHelper = AiSkinHelper.INSTANCE;
        aiSkinHelper.getLogger().e("DownloadingView", "加载中进度条 progressAllWidth=" + this.progressAllWidth + " percentFloat=" + f);
        RoundCornerImageView roundCornerImageView = this.progressBar;
        ViewGroup.LayoutParams layoutParams = roundCornerImageView != null ? roundCornerImageView.getLayoutParams() : null;
        if (layoutParams != null) {
            // At exactly 100 the bar uses MATCH_PARENT to fill the track. Otherwise the width
            // is total × fraction, e.g. 800 px × 0.37 = 296 px.
            layoutParams.width = f == 1.0f ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (((float) this.progressAllWidth) * f);
        }
        RoundCornerImageView roundCornerImageView2 = this.progressBar;
        if (roundCornerImageView2 == null) {
            return;
        }
        // postInvalidate schedules a redraw of the bar after its width has changed.
        roundCornerImageView2.postInvalidate();
    }

    public final void setSpeed(long newSpeed, String readableSpeed) {
        if (PatchProxy.proxy(new Object[]{new Long(newSpeed), readableSpeed}, this, changeQuickRedirect, false, 9929, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any positive speed shows the readable text and ends a slow run. The 5-second window then
        // starts over at the next non-positive speed.
        if (newSpeed > 0) {
            TextView textView = this.speedText;
            if (textView != null) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format = String.format(Locale.CHINA, "(%s/s)", Arrays.copyOf(new Object[]{readableSpeed}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
                textView.setText(format);
            }
            this.slowSince = -1L;
            this.slow = false;
            return;
        }
        // Warn only after the speed has stayed at zero for more than 5 seconds
        if (!this.slow) {
            // Only the first non-positive call of a run records the time. Later calls keep that
            // time, so the elapsed time covers the whole run.
            this.slowSince = System.currentTimeMillis();
        }
        this.slow = true;
        // For example, speeds of 0 at 0 s, 3 s and 6 s: the first two calls still show the speed
        // text, and the third is past 5000 ms and shows the warning.
        if (System.currentTimeMillis() - this.slowSince <= 5000) {
            TextView textView2 = this.speedText;
            if (textView2 != null) {
                StringCompanionObject stringCompanion2 = StringCompanionObject.INSTANCE;
                String format2 = String.format(Locale.CHINA, "(%s/s)", Arrays.copyOf(new Object[]{readableSpeed}, 1));
                Intrinsics.checkNotNullExpressionValue(format2, "format(locale, format, *args)");
                textView2.setText(format2);
            }
        } else {
            TextView textView3 = this.speedText;
            if (textView3 != null) {
                textView3.setText("下载速度比平时慢，请检查您的网络～");
            }
            // The warning text and the log entry repeat on every call for as long as the run
            // lasts.
            DownloadLog.INSTANCE.warn("下载速度比平时慢，请检查您的网络～");
        }
    }

    /**
     * The anonymous layout listener uses this accessor and getProgressBg to write the track width
     * and read the track view.
     */
    public static final void setProgressWidth(DownloadingView downloadingView, int width) {
        downloadingView.progressAllWidth = width;
    }

    public static final ImageView getProgressBg(DownloadingView downloadingView) {
        return downloadingView.progressBg;
    }
}

/*
 * Result-page view for a praise message, built on AnswerResultCommonView with the message content
 * as its result info. initView finds the Lottie and title views and schedules a release after four
 * seconds. changeSkin may record a skin animation path and image folder, and showAnim uses that
 * skin only if changeSkin ran first; otherwise it plays the bundled asset. showAnim also plays the
 * praise sound and fills the title with the student's name, while releaseLottieView stops the
 * animation and clears jsonPath.
 */
package com.dradenor.yike.mvp.plugin.plugin.singlepraise;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.ActivityWeakHandler;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.device.DevicePerformance;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.AnswerResultCommonView;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.message.PraiseMessage;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PraiseResultView extends AnswerResultCommonView<PraiseMessage.PraiseContent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag;
    private TextView titleView;
    private SecureLottieAnimationView lottieView;
    private String imageDir = "";
    private String jsonPath = "";
    /**
     * Set by changeSkin once the skin has a praise section. showAnim uses the skin only when this
     * flag is true and jsonPath is non-empty.
     */
    private AtomicBoolean skinReady = new AtomicBoolean(false);


    public PraiseResultView(PraiseMessage.PraiseContent content) {
        super(content);
        String simpleName = getClass().getSimpleName();
        // The class's simple name, used as the log tag when the delayed release runs.
        tag = simpleName;
    }


    @Override
    public View getLayoutRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47045, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View initView = LayoutInflater.from(getActivity()).inflate(R.layout.plugin_result_praise_layout, null);
        return initView;
    }


    @Override
    public void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 47046, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        lottieView = rootView.findViewById(R.id.livehomework_result_lottie_view);
        titleView = rootView.findViewById(R.id.livehomework_result_title);
        final ActivityWeakHandler<ZybBaseActivity> baseHandler = getMBaseHandler();
        // Without a base handler, no automatic release is scheduled.
        if (baseHandler == null) {
            return;
        }
        // After 4000 ms the view releases itself and drops its activity reference, whether or not
        // the animation has finished.
        baseHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47051, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                PraiseResultView.this.getLog().d(PraiseResultView.this.tag, "onAnimationEnd ");
                PraiseResultView.this.release();
                if (PraiseResultView.this.getActivity() != null) {
                    PraiseResultView.this.setActivity(null);
                }
            }
        }, 4000L);

    }

    @Override
    public void showAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SecureLottieAnimationView lottie = this.lottieView;
        if (lottie != null) {
            // useSkin is computed before the default path is filled in. For example, if skinReady
            // is true but changeSkin found no flower, jsonPath is empty, useSkin is false and the
            // bundled animation plays.
            boolean useSkin = this.skinReady.get() && !TextUtils.isEmpty(this.jsonPath);
            if (TextUtils.isEmpty(this.jsonPath)) {
                this.jsonPath = "mix_interaction_praise_result/mix_interaction_praise.json";
                lottie.setImageAssetsFolder("mix_interaction_praise_result/images/");
            }

            // Once changeSkin has marked the skin ready and supplied a path, the animation is loaded
            // from imageDir and jsonPath instead of the bundled assets.
            if (useSkin) {
                lottie.setLottieImageFolder(lottie, new File(this.imageDir));
                lottie.loadLottieJsonAndPlay(this.jsonPath, "praise", lottie);
            } else {
                // The bundled path is loaded as an asset and handed to playLottie, which either
                // plays it or jumps to the last frame.
                lottie.setAnimation(this.jsonPath);
                playLottie(lottie);
            }

        }
        SoundPlayer.getInstance().play(R.raw.audio_praise);
        // The name comes from the message's niceName, falling back to the stored real name and
        // then to the live context's user name.
        String username = ((PraiseMessage.PraiseContent) getResultInfo()).niceName;
        if (TextUtils.isEmpty(username)) {
            if (TextUtils.isEmpty(RealNamePerPreference.getRealname())) {
                username = LiveContext.getInstance().getUserName();
            } else {
                username = RealNamePerPreference.getRealname();
            }
        }
        PraiseMessage.PraiseContent resultInfo = getResultInfo();
        TextView textView = this.titleView;
        if (textView != null) {
            // The chosen name is formatted into the praise string resource.
            textView.setText(AppContextHolder.getApplication().getString(R.string.livehomework_result_praise, username));
        }
    }

    @Override
    public void changeSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int skinType = ChangeSkinUtil.getSkinType();
        String allPath = ChangeSkinUtil.getInclassSkinPath();
        // Only skin type 1 with a non-empty skin path applies. Any other case leaves the bundled
        // animation in use.
        if (skinType != 1 || TextUtils.isEmpty(allPath)) {
            return;
        }
        InClassSkin skin = ChangeSkinUtil.getInClassSkin();
        InClassSkin.PraiseView praiseView = skin.praise;
        if (praiseView == null) {
            return;
        }
        // jsonPath and imageDir are set only when flower is non-empty, even though the skin is
        // already marked ready at this point.
        this.skinReady.set(true);
        if (!TextUtils.isEmpty(praiseView.flower)) {
            // For a skin path P and a flower folder f, the JSON is loaded through loadLottie with
            // P and f/index.json, and the images come from P/f/images.
            this.jsonPath = ChangeSkinUtil.loadLottie(allPath, praiseView.flower + File.separator + "index.json");
            this.imageDir = allPath + File.separator + praiseView.flower + File.separator + "images";
        }
    }

    private final void playLottie(SecureLottieAnimationView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47049, new Class[]{SecureLottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        // On low-performance devices the animation is shown at its final frame instead of being
        // played.
        if (DevicePerformance.isLowPerformance(AppContextHolder.getApplication())) {
            view.setProgress(1.0f);
        } else {
            view.playAnimation();
        }
    }

    @Override
    public void releaseLottieView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The superclass release runs first, and then the Lottie view is stopped, has its
        // listeners removed and is dropped.
        super.releaseLottieView();
        SecureLottieAnimationView view = this.lottieView;
        if (view != null) {
            view.pauseAnimation();
            view.removeLottieListener();
            view.removeAllAnimatorListeners();
            this.lottieView = null;
        }
        // With jsonPath cleared, a later showAnim without a new changeSkin call falls back to the
        // bundled animation.
        this.jsonPath = "";
    }
}

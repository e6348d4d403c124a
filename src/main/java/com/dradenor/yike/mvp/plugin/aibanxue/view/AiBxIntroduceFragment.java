/*
 * Runs the ice-breaking introduction step of the pre-class flow. On creation it adds the host
 * activity's lesson id to the cached set of introduced ids and tracks start and show events. When
 * the view is built it wires the skip and exit buttons and starts three animations: the looping
 * character Lottie (remote resource when configured, local assets otherwise), the looping wave
 * Lottie, and the PAG intro filled with configured text. It then plays a bundled intro sound and
 * the configured ice-break audio. Progress from that audio hides the content and cancels the
 * timer, and once playback reaches its total time it calls the activity's doNext, as the skip
 * button does at once.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.animation2.AnimationViewKt;
import com.dradenor.yike.mvp.animation2.EventCodes;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreferenceCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.libpag.PAGFile;
import org.libpag.PAGText;
import org.libpag.PAGView;

/**
 * 破冰阶段Fragment
 * 功能包括：IP动画、lot_bowen动画、介绍PAG动画及语音播放
 */
public final class AiBxIntroduceFragment extends AiBxBaseFragment {

    /**
     * Assigned from the layout in inflateView; the public setter lets other code replace the view
     * that both loading and release act on.
     */
    public SecureLottieAnimationView lotIp;
    private PAGView pagIntroduce;
    private SecureLottieAnimationView lotBowen;
    /**
     * Emptied by clearViews, which onDestroyView calls after the superclass has torn down the
     * view.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public final void setLotIp(SecureLottieAnimationView lotIp) {
        this.lotIp = lotIp;
    }

    public final SecureLottieAnimationView getLotIp() {
        return lotIp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录当前 Activity 的 id，表示已进入过破冰流程
        Set<String> introducedIds = new HashSet<>((Collection<String>) AiBxPreferenceCache.getIntroducedIds());
        AiBxPreActivity activity = getPreActivity();
        // The id is turned into a string by concatenation, e.g. lessonId 1024 is stored as "1024".
        introducedIds.add("" + (activity != null ? Long.valueOf(activity.lessonId) : null));
        AiBxPreferenceCache.saveIntroducedIds(introducedIds);
        AiBxConstants.logger.i("AiBxIntroduceFragment", "破冰流程 开始");
        EventTracker2.track(EventCodes.breakIceStartEvent, "type", "1");
        EventTracker2.track(EventCodes.breakIceShowEvent);
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        ((TextView) findViewById(2131366341)).setOnClickListener(v -> {
            AiBxPreActivity activity = getPreActivity();
            if (activity != null) {
                activity.doNext();
            }
            AiBxConstants.logger.i("AiBxIntroduceFragment", "破冰流程 用户点击跳过");
            EventTracker2.track(EventCodes.breakIceEndEvent, "type", "1", "action", "1");
            EventTracker2.track(EventCodes.breakIceSkipEvent);
        });

        ((ImageView) findViewById(2131363748)).setOnClickListener(v -> {
            AiBxPreActivity activity = getPreActivity();
            if (activity != null) {
                activity.onLeftButtonClicked(v);
            }
            AiBxConstants.logger.i("AiBxIntroduceFragment", "破冰流程 用户点击退出");
            EventTracker2.track(EventCodes.breakIceEndEvent, "type", "1", "action", "3");
        });

        lotIp = (SecureLottieAnimationView) findViewById(2131364486); // R.id.lot_ip
        pagIntroduce = (PAGView) findViewById(2131365051); // R.id.pag_introduce
        lotBowen = (SecureLottieAnimationView) findViewById(2131364481); // R.id.lot_bowen

        // 加载 Lottie 与 PAG 动画
        try {
            loadIcebreakAnimation();
            loadIntroPag();
        } catch (Exception e) {
            AiBxConstants.logger.e("AiBxIntroduceFragment", "破冰流程 动画播放异常" + e);
            e.printStackTrace();
        }

        // 播放音频
        AiBxPreActivity activity = getPreActivity();
        if (activity != null) {
            activity.playAssetsAudio("ai_bx_audio/ai_bx_introduce.mp3");
        }

        // The audio source is null when any link in the config chain is missing.
        if (activity != null) {
            activity.playAudio(
                    getPreActivity() != null
                            && getPreActivity().configData != null
                            && getPreActivity().configData.pre != null
                            && getPreActivity().configData.pre.iceBreak != null
                            ? getPreActivity().configData.pre.iceBreak.audio
                            : null,
                    (totalTime, curTime) -> {
                        // The first progress tick hides the content and cancels the timer started
                        // at the end of this method; later ticks skip this because the content is
                        // no longer visible.
                        if (isContentVisible()) {
                            cancelTimer();
                            setContentVisible(false);
                        }
                        // Example: with totalTime 8000 and curTime 8000, the flow advances and an
                        // end event with action "2" marks an automatic finish.
                        if (curTime >= totalTime) {
                            AiBxConstants.logger.i("AiBxIntroduceFragment", "破冰流程 播放结束自动跳过");
                            AiBxPreActivity preActivity = getPreActivity();
                            if (preActivity != null) {
                                preActivity.doNext();
                            }
                            EventTracker2.track(EventCodes.breakIceEndEvent, "type", "1", "action", "2");
                        }
                    });
        }

        // The audio progress callback above cancels this timer.
        startTimer(6200);
    }

    /**
     * 加载IP动画（有网络资源时优先加载，失败回退本地）和 lot_bowen 动画
     */
    private void loadIcebreakAnimation() {

        String urlPath = null;
        if (getPreActivity() != null
                && getPreActivity().aiResource != null) {
            urlPath = getPreActivity().aiResource.icebreak;
        }
        // A null or empty resource URL falls straight back to the bundled stand animation.
        if (TextUtils.isEmpty(urlPath)) {
            // 本地加载播放动画
            AiBxConstants.logger.e("AiBxIntroduceFragment", "加载本地动画");
            lotIp.setImageAssetsFolder("mix_ai_bx_stand");
            lotIp.setAnimation("mix_ai_bx_stand.json");
            // A repeat count of -1 makes Lottie loop without end.
            lotIp.setRepeatCount(-1);
            AnimationViewKt.playLottieIfAllowed(lotIp);
        } else {
            AiBxConstants.logger.i("AiBxIntroduceFragment", "破冰资源开始加载:" + urlPath);
            Context context = getContext();
            // Without a context, no IP animation is started at all, though the wave animation
            // below still plays.
            if (context != null) {
                //网络资源加载播放动画
                AnimationViewKt.loadLottieFromNetwork(lotIp, context, urlPath, () -> {
                    AiBxConstants.logger.e("AiBxIntroduceFragment", "破冰资源加载成功");

                    // The load completes asynchronously, so the activity may have finished by
                    // then; the guard leaves the view untouched in that case.
                    if (getPreActivity() == null ||
                            getPreActivity().isFinishing() ||
                            getPreActivity().isDestroyed()) {
                        AiBxConstants.logger.w("AiBxIntroduceFragment", "Skip animation: Activity is destroyed");
                        return Unit.INSTANCE;
                    }

                    lotIp.setRepeatCount(-1);
                    AnimationViewKt.playLottieIfAllowed(lotIp);
                    return Unit.INSTANCE;
                }, throwable -> {
                    // On failure a load-error event with resourceType "2" is tracked and the same
                    // local assets used above are played instead.
                    AiBxConstants.logger.e("AiBxIntroduceFragment", "破冰资源加载失败:" + throwable + " ,加载本地动画 ");
                    EventTracker2.track(EventCodes.loadErrorEvent, "type", "1", "resourceType", "2");

                    if (getPreActivity() == null ||
                            getPreActivity().isFinishing() ||
                            getPreActivity().isDestroyed()) {
                        AiBxConstants.logger.w("AiBxIntroduceFragment", "Skip animation: Activity is destroyed");
                        return Unit.INSTANCE;
                    }

                    lotIp.setImageAssetsFolder("mix_ai_bx_stand");
                    lotIp.setAnimation("mix_ai_bx_stand.json");
                    lotIp.setRepeatCount(-1);
                    AnimationViewKt.playLottieIfAllowed(lotIp);
                    return Unit.INSTANCE;
                });
            }
        }

        // lot_bowen 动画使用本地资源
        lotBowen.setImageAssetsFolder("mix_ai_bx_bowen");
        lotBowen.setAnimation("mix_ai_bx_bowen.json");
        lotBowen.setRepeatCount(-1);
        AnimationViewKt.playLottieIfAllowed(lotBowen);
    }

    /**
     * 加载介绍PAG动画并设置介绍文本
     */
    private void loadIntroPag() {
        // The PAG file comes from the activity's assets.
        PAGFile file = PAGFile.Load(getPreActivity().getAssets(), "mix_ai_bx_introduce.pag");
        int num = file.numTexts();

        // If the file has no text layers, the method returns before setting a composition, so the
        // PAG view stays empty.
        if (num < 1) {
            return;
        }

        // Only the first text layer is replaced; when the config has no text it is set to an empty
        // string.
        PAGText data = file.getTextData(0);
        if (getPreActivity() != null
                && getPreActivity().configData != null
                && getPreActivity().configData.pre != null
                && getPreActivity().configData.pre.iceBreak != null
                && getPreActivity().configData.pre.iceBreak.text != null) {
            data.text = getPreActivity().configData.pre.iceBreak.text;
        } else {
            data.text = "";
        }
        file.replaceText(0, data);
        pagIntroduce.setComposition(file);
        AnimationViewKt.playPagIfAllowed(pagIntroduce);
    }

    /**
     * 释放 PAG 和 Lottie 资源
     */
    @Override
    public void releaseResources() {
        // All three views are released together, so after this none of the animations can be
        // replayed without reloading.
        AnimationViewKt.releaseLottieView(lotIp);
        AnimationViewKt.releaseLottieView(lotBowen);
        AnimationViewKt.releasePag(pagIntroduce);
    }

    @Override
    public int getLayoutId() {
        return 2131558528;
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
         super.onDestroyView();
         clearViews();

    }
}

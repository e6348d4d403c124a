/*
 * Shows a screen with two looping Lottie animations and audio, hosted by an AiBxPreActivity that
 * it hands control back to through doNext. inflateView binds a skip button, a tap area and both
 * animation views, then runs loadAndPlayAnimation. That method loads the main animation from a URL
 * in the activity's aiResource when one is set, and uses the bundled asset when the URL is empty
 * or the download fails. It also starts a 4200 ms timer and two audio tracks. Audio progress
 * callbacks cancel that timer and later restart it at 3000 ms. Each click handler tracks a
 * PAGE_LEAVE event with its own action code before or after calling doNext.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.animation2.EventCodes;
import com.dradenor.yike.mvp.animation2.AnimationViewKt;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the two Lottie views as late-initialised properties. Their getters throw until inflateView
 * has assigned them, so every method that reads them must run after inflation.
 */
public final class AiBxGimmeFiveFragment extends AiBxBaseFragment {
    /**
     * Used by the Robust hot-patch library. Each method first asks PatchProxy whether an installed
     * patch handles the call; if it does, the patch's result is returned and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SecureLottieAnimationView lotIp;
    public SecureLottieAnimationView lotBowen;
    /**
     * Emptied by clearViews, which onDestroyView calls after the base teardown.
     */
    public Map<Integer, View> viewCache = (Map) new LinkedHashMap();

    public final void setLotIp(SecureLottieAnimationView secureLottieAnimationView) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView}, this, changeQuickRedirect, false, 43478, new Class[]{SecureLottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rejects null with an exception, so the property can only be set to a real view.
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "<set-?>");
        this.lotIp = secureLottieAnimationView;
    }

    public final SecureLottieAnimationView getLotIp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43477, new Class[0], SecureLottieAnimationView.class);
        if (proxy.isSupported) {
            return (SecureLottieAnimationView) proxy.result;
        }
        SecureLottieAnimationView secureLottieAnimationView = this.lotIp;
        if (secureLottieAnimationView != null) {
            return secureLottieAnimationView;
        }
        // Reached when inflateView has not run yet. The call throws, so the return null below is
        // never executed.
        Intrinsics.throwUninitializedPropertyAccessException("lotIp");
        return null;
    }

    public final void setLotBowen(SecureLottieAnimationView secureLottieAnimationView) {
        if (PatchProxy.proxy(new Object[]{secureLottieAnimationView}, this, changeQuickRedirect, false, 43480, new Class[]{SecureLottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(secureLottieAnimationView, "<set-?>");
        this.lotBowen = secureLottieAnimationView;
    }

    public final SecureLottieAnimationView getLotBowen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43479, new Class[0], SecureLottieAnimationView.class);
        if (proxy.isSupported) {
            return (SecureLottieAnimationView) proxy.result;
        }
        SecureLottieAnimationView secureLottieAnimationView = this.lotBowen;
        if (secureLottieAnimationView != null) {
            return secureLottieAnimationView;
        }
        // Same late-init rule as getLotIp: reading it before inflateView throws.
        Intrinsics.throwUninitializedPropertyAccessException("lotBowen");
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 43481, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // The show event carries type 3. Every PAGE_LEAVE in this class uses the same type, with
        // an action code telling which exit was taken.
        EventTracker2.track(EventCodes.PAGE_SHOW, new String[]{"type", "3"});
        EventTracker2.track(EventCodes.GIMME_FIVE_SHOW);
    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 43482, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // The cast ties this fragment to an AiBxPreActivity host; any other host throws
        // ClassCastException here, before any view is bound.
        setPreActivity((AiBxPreActivity) getBaseActivity());
        ((TextView) findViewById(2131366341)).setOnClickListener(v -> onSkipClick(this, v));
        View clickArea = findViewById(R.id.click_area);
        clickArea.setOnClickListener(v -> onTapClick(this, v));
        View findViewById = findViewById(2131364486);
        // Kotlin null check on the lookup: a layout without this view throws here, before a
        // listener is attached.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.lot_ip)");
        setLotIp((SecureLottieAnimationView) findViewById);
        // Tapping the main animation does the same as tapping the click area: it tracks action 4
        // and advances.
        getLotIp().setOnClickListener(v -> onSnowballClick(this, v));
        View findViewById2 = findViewById(2131364481);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.lot_bowen)");
        setLotBowen((SecureLottieAnimationView) findViewById2);
        // Any exception from setup is logged and swallowed, so the fragment stays on screen. Steps
        // after the failing one, such as the timer or the audio, then do not start.
        try {
            loadAndPlayAnimation();
        } catch (Exception e) {
            AiBxConstants.logger.e("AiBxGimmeFiveFragment", "击掌流程 动画播放异常" + e);
            e.printStackTrace();
        }
    }

    /**
     * Tracks the leave event before advancing. When the fragment has no host activity, doNext is
     * skipped and only the event is sent.
     */
    private static final void onSkipClick(AiBxGimmeFiveFragment aiBxGimmeFiveFragment, View view) {
        if (PatchProxy.proxy(new Object[]{aiBxGimmeFiveFragment, view}, null, changeQuickRedirect, true, 43488, new Class[]{AiBxGimmeFiveFragment.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(aiBxGimmeFiveFragment, "this$0");
        AiBxConstants.logger.i("AiBxGimmeFiveFragment", "击掌流程 用户点击跳过");
        EventTracker2.track(EventCodes.PAGE_LEAVE, new String[]{"type", "3", "action", "1"});
        AiBxPreActivity preActivity = aiBxGimmeFiveFragment.getPreActivity();
        if (preActivity != null) {
            preActivity.doNext();
        }
    }

    /**
     * Unlike the other two handlers, this one calls doNext first and sends both tracking events
     * afterwards.
     */
    private static final void onTapClick(AiBxGimmeFiveFragment aiBxGimmeFiveFragment, View view) {
        if (PatchProxy.proxy(new Object[]{aiBxGimmeFiveFragment, view}, null, changeQuickRedirect, true, 43489, new Class[]{AiBxGimmeFiveFragment.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(aiBxGimmeFiveFragment, "this$0");
        AiBxConstants.logger.i("AiBxGimmeFiveFragment", "击掌流程 用户点击");
        AiBxPreActivity preActivity = aiBxGimmeFiveFragment.getPreActivity();
        if (preActivity != null) {
            preActivity.doNext();
        }
        EventTracker2.track(EventCodes.PAGE_LEAVE, new String[]{"type", "3", "action", "4"});
        EventTracker2.track(EventCodes.GIMME_FIVE_CLICK);
    }

    private static final void onSnowballClick(AiBxGimmeFiveFragment aiBxGimmeFiveFragment, View view) {
        if (PatchProxy.proxy(new Object[]{aiBxGimmeFiveFragment, view}, null, changeQuickRedirect, true, 43490, new Class[]{AiBxGimmeFiveFragment.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(aiBxGimmeFiveFragment, "this$0");
        AiBxConstants.logger.i("AiBxGimmeFiveFragment", "击掌流程 用户点击雪球");
        EventTracker2.track(EventCodes.PAGE_LEAVE, new String[]{"type", "3", "action", "4"});
        EventTracker2.track(EventCodes.GIMME_FIVE_CLICK);
        AiBxPreActivity preActivity = aiBxGimmeFiveFragment.getPreActivity();
        if (preActivity != null) {
            preActivity.doNext();
        }
    }

    /**
     * Chooses between the network animation and the bundled animation for lotIp. It then starts
     * the parts that never depend on the download: the looping secondary animation, a 4200 ms
     * timer, a bundled audio clip and the configured audio.
     */
    private final void loadAndPlayAnimation() {
        String str;
        TeachingPreloading.AIAccompany.AIResource aIResource;
        String str2 = null;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AiBxPreActivity preActivity = getPreActivity();
        // Null-safe walk: a missing activity, a missing resource object or a missing URL each
        // leaves str as null.
        if (preActivity == null || (aIResource = preActivity.aiResource) == null) {
            str = null;
        } else {
            str = aIResource.gimmefive;
        }
        // A null or empty URL selects the bundled asset folder and JSON. For example, a host whose
        // aiResource is null never reaches the network loader.
        if (str == null || str.length() == 0) {
            getLotIp().setImageAssetsFolder("mix_ai_bx_five");
            getLotIp().setAnimation("mix_ai_bx_five.json");
            // -1 is Lottie's infinite repeat count. Every branch in this class sets it, so the
            // animations loop until they are released.
            getLotIp().setRepeatCount(-1);
            AnimationViewKt.playLottieIfAllowed(getLotIp());
        } else {
            AiBxConstants.logger.i("AiBxGimmeFiveFragment", "击掌资源开始加载 " + str);
            Context context = getContext();
            // With no context the download is never attempted and lotIp gets no animation. The
            // rest of the method still runs.
            if (context != null) {
                SecureLottieAnimationView lottieView = getLotIp();

                // Plays the downloaded animation unless the activity is already gone
                final class LoadSuccessCallback extends Lambda implements Function0 {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object invoke() {
                        // Function0 entry point called by the loader. It runs onLoaded and returns
                        // Unit.
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43494, new Class[0], Object.class);
                        if (proxy.isSupported) {
                            return proxy.result;
                        }
                        onLoaded();
                        return Unit.INSTANCE;
                    }

                    public final void onLoaded() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43493, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        AiBxConstants.logger.e("AiBxGimmeFiveFragment", "击掌资源加载成功");
                        // The callback can arrive after the user has left. It plays only while the
                        // host exists and is neither finishing nor destroyed. It sets no animation
                        // source itself, only the loop count, before playing.
                        if (AiBxGimmeFiveFragment.this.getPreActivity() != null) {
                            AiBxPreActivity activity = AiBxGimmeFiveFragment.this.getPreActivity();
                            if (!activity.isFinishing()) {
                                AiBxPreActivity activity2 = AiBxGimmeFiveFragment.this.getPreActivity();
                                if (!activity2.isDestroyed()) {
                                    AiBxGimmeFiveFragment.this.getLotIp().setRepeatCount(-1);
                                    AnimationViewKt.playLottieIfAllowed(AiBxGimmeFiveFragment.this.getLotIp());
                                    return;
                                }
                            }
                        }
                        AiBxConstants.logger.w("AiBxGimmeFiveFragment", "Skip animation: Activity is destroyed");
                    }

                    LoadSuccessCallback() {
                        super(0);
                    }
                }

                // Falls back to the bundled animation when the download fails
                final class LoadFailureCallback extends Lambda implements Function1 {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object invoke(Object o) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 43496, new Class[]{Object.class}, Object.class);
                        if (proxy.isSupported) {
                            return proxy.result;
                        }
                        // The loader passes the error as Object. It is cast to Throwable and
                        // handed to the typed overload below.
                        invoke((Throwable) o);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 43495, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AiBxConstants.logger.e("AiBxGimmeFiveFragment", "击掌资源加载失败:" + e + " ,加载本地动画 ");
                        // Tracks the failure with resourceType 2 before the lifecycle check, so
                        // the event is recorded even when the fallback is skipped.
                        EventTracker2.track(EventCodes.RESOURCE_LOAD_FAIL, new String[]{"type", "3", "resourceType", "2"});
                        if (AiBxGimmeFiveFragment.this.getPreActivity() != null) {
                            AiBxPreActivity activity = AiBxGimmeFiveFragment.this.getPreActivity();
                            if (!activity.isFinishing()) {
                                AiBxPreActivity activity2 = AiBxGimmeFiveFragment.this.getPreActivity();
                                if (!activity2.isDestroyed()) {
                                    // Mirrors the bundled-asset setup from the empty-URL branch. A
                                    // change to the fallback animation has to be made in both
                                    // places.
                                    AiBxGimmeFiveFragment.this.getLotIp().setImageAssetsFolder("mix_ai_bx_five");
                                    AiBxGimmeFiveFragment.this.getLotIp().setAnimation("mix_ai_bx_five.json");
                                    AiBxGimmeFiveFragment.this.getLotIp().setRepeatCount(-1);
                                    AnimationViewKt.playLottieIfAllowed(AiBxGimmeFiveFragment.this.getLotIp());
                                    return;
                                }
                            }
                        }
                        AiBxConstants.logger.w("AiBxGimmeFiveFragment", "Skip animation: Activity is destroyed");
                    }

                    LoadFailureCallback() {
                        super(1);
                    }
                }

                // lotIp is captured before the call, while both callbacks read the view again
                // through getLotIp when they run.
                AnimationViewKt.loadLottieFromNetwork(lottieView, context, str, (Function0) new LoadSuccessCallback(), (Function1) new LoadFailureCallback());
            }
        }
        getLotBowen().setImageAssetsFolder("mix_ai_bx_bowen");
        getLotBowen().setAnimation("mix_ai_bx_bowen.json");
        getLotBowen().setRepeatCount(-1);
        AnimationViewKt.playLottieIfAllowed(getLotBowen());
        // Starts the 4200 ms timer held by the base fragment. The first audio progress callback
        // that finds the content visible cancels it; see onAudioProgress.
        startTimer(4200L);
        AiBxPreActivity preActivity2 = getPreActivity();
        if (preActivity2 != null) {
            // Bundled clip, played independently of the configured audio below.
            preActivity2.playAssetsAudio("ai_bx_audio/ai_bx_gimme_five.mp3");
        }
        AiBxPreActivity preActivity3 = getPreActivity();
        if (preActivity3 != null) {
            AiBxPreActivity preActivity4 = getPreActivity();
            TeachingPreloading.AIAccompany.ConfigData configData;
            TeachingPreloading.AIAccompany.ConfigData.PreConf preConf;
            TeachingPreloading.AIAccompany.ConfigData.PreConf.GimmeFive gimmeFive;
            // Null-safe walk through configData.pre.gimmeFive. Any missing link leaves str2 null,
            // and that null is passed on to playAudio.
            if (!(preActivity4 == null || (configData = preActivity4.configData) == null || (preConf = configData.pre) == null || (gimmeFive = preConf.gimmeFive) == null)) {
                str2 = gimmeFive.audio;
            }
            // The lambda receives progress, then duration, which onAudioProgress gets as i and i2.
            preActivity3.playAudio(str2, (progress, duration) -> onAudioProgress(this, progress, duration));
        }
    }

    /**
     * isContentVisible works as a one-shot flag here. The first callback that finds it true
     * cancels the 4200 ms timer and clears the flag, so later callbacks skip this step.
     */
    private static final void onAudioProgress(AiBxGimmeFiveFragment aiBxGimmeFiveFragment, int i, int i2) {
        if (PatchProxy.proxy(new Object[]{aiBxGimmeFiveFragment, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 43491, new Class[]{AiBxGimmeFiveFragment.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(aiBxGimmeFiveFragment, "this$0");
        if (aiBxGimmeFiveFragment.isContentVisible()) {
            aiBxGimmeFiveFragment.cancelTimer();
            aiBxGimmeFiveFragment.setContentVisible(false);
        }
        // Compares the second argument, duration, with the first, progress. Whenever duration is
        // at least progress, the leave event with action 2 is tracked and the timer restarts at
        // 3000 ms. For example, progress 5000 with duration 5000 qualifies, and so does progress
        // 1000 with duration 5000.
        if (i2 >= i) {
            AiBxConstants.logger.i("AiBxGimmeFiveFragment", "击掌流程 播放结束3秒后自动跳过");
            EventTracker2.track(EventCodes.PAGE_LEAVE, new String[]{"type", "3", "action", "2"});
            aiBxGimmeFiveFragment.startTimer(3000L);
        }
    }

    @Override
    public void releaseResources() {
        // Both getters below throw if inflateView never ran, so this must only be called after
        // inflation.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43484, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AnimationViewKt.releaseLottieView(getLotIp());
        AnimationViewKt.releaseLottieView(getLotBowen());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43485, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Leave event without an action code. It is sent on every destroy, on top of any
        // action-specific leave event sent earlier.
        EventTracker2.track(EventCodes.PAGE_LEAVE, new String[]{"type", "3"});
    }

    @Override
    public int getLayoutId() {
        // Layout resource id handed to the base fragment.
        return 2131558526;
    }

    @Override
    public void clearViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Runs after the base teardown and empties viewCache.
        clearViews();
    }
}

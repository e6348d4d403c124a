/*
 * Shows an overlay in the given container that steps through a list of tips, setting each tip's
 * text and playing its audio through the shared OralRecorder while a Lottie animation runs. play
 * inflates and attaches the overlay when none exists, resets the position and calls playNext. Each
 * finished clip triggers the next one, and running past the end calls the callback with null and
 * removes the overlay. A pause reported by the player, or an explicit release, removes the overlay
 * and drops the view references, so the next play inflates it again.
 */
package com.dradenor.yike.mvp.plugin.oralquestion;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.util.oral.OralRecorder;
import com.dradenor.yike.mvp.util.audio.PlayListenerAdapter;

import java.util.ArrayList;

public class OralTipsView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView animationView;
    private ViewGroup container;

    /**
     * Index of the next tip to play. playNext advances it right after starting a clip, so the
     * onFinish handler already reads the following item.
     */
    private int currentIndex;
    private Context context;
    private String tag;
    private ArrayList<TipItem> tips;

    /**
     * Stored by play, replacing any earlier one; it is invoked, with null, only when the list is
     * exhausted.
     */
    private Callback callback;
    private TextView titleView;
    private View rootView;
    public OralTipsView(Activity context, String tag, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.tag = tag;
    }

    public void play(ArrayList<TipItem> tips, Callback callback) {
        if (PatchProxy.proxy(new Object[]{tips, callback}, this, changeQuickRedirect, false, 45355, new Class[]{ArrayList.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        if(rootView == null){
            initView();
        }
        // Writes true under this view's tag each time a sequence starts.
        KeyValueStore.put(tag, true);
        this.callback = callback;
        currentIndex = 0;
        this.tips = tips;
        animationView.setVisibility(View.VISIBLE);
        playNext();
    }

    private void playNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With one tip, play sets the index to 0, and this branch shows tip 0 and bumps the index
        // to 1. When that clip finishes, playNext sees 1 >= 1, calls the callback and releases. An
        // empty list goes straight to the else branch.
        if (currentIndex < tips.size()){
            titleView.setText(tips.get(currentIndex).text);
            OralRecorder.logger.e("OralTipsView ", "playVoice");
            animationView.playAnimation();
            try {
                // The listener is installed after playUrl returns. An exception from either call
                // skips to the next tip instead of stopping the sequence.
                OralRecorder.getInstance().playUrl(false, tips.get(currentIndex).voicePath);
                OralRecorder.getInstance().setListener(new PlayListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override // com.dradenor.yike.mvp.util.audio.PlayListenerAdapter
                    public void onFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45360, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // release() may already have cleared the animation view by the time
                        // playback finishes.
                        // Once released, the sequence has ended, so no further tip is shown.
                        if(animationView == null){
                            return;
                        }
                        animationView.pauseAnimation();

                        OralTipsView.this.playNext();
                    }

                    @Override // com.dradenor.yike.mvp.util.audio.PlayListenerAdapter
                    public void onPause() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45361, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        super.onPause();
                        // A pause ends the whole sequence: the overlay is removed and the callback
                        // is never called.
                        OralTipsView.this.release();
                    }
                });

            } catch (Exception e) {
                // Each failing tip is logged and skipped by recursion. A list whose clips all fail
                // reaches the callback and release within this one call chain.
                OralRecorder.logger.e("OralTipsView ", "playVoice error [ " + Log.getStackTraceString(e) + " ]");
                currentIndex++;
                playNext();
                return;
            }

            currentIndex++;
        }else{
            if(callback != null){
                callback.callback(null);
            }
            // Releasing after the callback keeps the overlay attached while the callback runs.
            release();
        }
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45357, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupFragment.logger11.e("OralTipsView ", "initView");

        // Inflated without a parent so that it can be attached to container explicitly below.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_plugin_oral_question_tips_view, null);
        titleView = rootView.findViewById(R.id.text);
        animationView = rootView.findViewById(R.id.lottie_animation_sound_view);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // 消费所有触摸事件，防止点击穿透到下层
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                return  true;
            }
        });
        container.addView(rootView);

    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OralRecorder.logger.e("OralTipsView ", "release");
        // The view is removed from whichever parent holds it, and rootView is nulled so the next
        // play inflates a fresh overlay. Repeated calls find both fields null and only log.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
            rootView = null;
        }

        // Nulling animationView is what the onFinish guard checks, so a clip that ends after
        // release does not advance the sequence.
        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
    }

    /**
     * One step of the sequence: the text set on the title view and the audio path handed to
     * OralRecorder.playUrl.
     */
    public static class TipItem {
        public String text;
        public String voicePath;

        public TipItem(String s, String voicePath) {
            this.text = s;
            this.voicePath = voicePath;
        }
    }

}

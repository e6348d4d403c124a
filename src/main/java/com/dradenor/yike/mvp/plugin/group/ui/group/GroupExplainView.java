/*
 * Shows a one-off explanation overlay in a container and plays each item's text and voice clip in
 * turn. show inflates the overlay on first use, stores the explain id as a true flag in
 * KeyValueStore, resets the position and calls playVoice. Each finished clip or skip tap calls
 * playVoice again to move one item on. Running past the last item calls release, which frees the
 * player and detaches and drops the views, so the next show builds them again. index, items,
 * mediaPlayer and the view fields are shared state across these steps.
 */
package com.dradenor.yike.mvp.plugin.group.ui.group;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.syronix.common.store.KeyValueStore;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;

/**
 * 讲解一次性视图
 */
public class GroupExplainView {

    /**
     * The Activity passed in, used to inflate the overlay and to create each MediaPlayer.
     */
    private Context context;
    private ViewGroup container;
    private MediaPlayer mediaPlayer = null;
    private View rootView;
    private TextView leftButton;
    private TextView contentView;
    private LottieAnimationView animationView;

    private ArrayList<ExplainItem> items;
    /**
     * Position of the next item to play: playVoice shows items[index] and then increments it, so
     * while a clip plays this already points one past that clip.
     */
    private int index;
    /**
     * Key under which show stores true in KeyValueStore, and the value both getters return.
     */
    private String explainId;


    public GroupExplainView(Activity context, String id, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.explainId = id;
    }

    /**
     * The list is kept by reference. Example with three items: this plays item 0 and leaves index
     * 1, and each completion plays 1, then 2. The fourth call finds 3 not below size 3 and
     * releases.
     */
    public void show(ArrayList<ExplainItem> items) {
        if (rootView == null) {
            initView();
        }
        // The shown flag is written before anything plays, so it is set even if the sequence is
        // skipped or fails.
        KeyValueStore.putBoolean(explainId, true);
        index = 0;
        this.items = items;
        loadAnimation();
        animationView.setVisibility(View.VISIBLE);
        playVoice();
    }

    /**
     * Only when the skin type is 1 and a pre-skin directory is set does this load the speakingLot
     * JSON from that directory into the Lottie view, using the images folder for its assets. Any
     * error there is printed, and the view keeps its current content.
     */
    private void loadAnimation() {
        int skinType = ChangeSkinUtil.getSkinType();
        String skinDir = ChangeSkinUtil.getPreSkinDir();
        animationView.clearAnimation();
        if (skinType == 1 && !TextUtils.isEmpty(skinDir)) {

            String animationLot = ChangeSkinUtil.getPreSkin().speakingView.speakingLot;
            if (!TextUtils.isEmpty(animationLot)) {
                String dataJson = ChangeSkinUtil.readFileContent(skinDir, animationLot);
                if (!TextUtils.isEmpty(dataJson)) {
                    try {
                        animationView.setImageAssetsFolder("images");
                        animationView.setAnimationFromJson(dataJson, "speakingLot");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called from show, from each clip's completion and from the skip button, so every call
     * advances exactly one item or ends the sequence.
     */
    private void playVoice() {
        if (index < items.size()) {
            contentView.setText(items.get(index).text);
            GroupFragment.logger11.e("GroupExplainView ", "playVoice");
            animationView.playAnimation();
            try {
                // The previous clip is stopped and freed first, so a skip does not leave two
                // players alive.
                if (this.mediaPlayer != null) {
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // If creation or start throws, the error is only logged and index still advances,
                // but no completion arrives to trigger the next step; a later skip tap moves on.
                mediaPlayer = MediaPlayer.create(context, items.get(index).audioResId);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Guarded because release may already have nulled the view.
                        if (animationView != null) {
                            animationView.pauseAnimation();
                        }
                        playVoice();
                    }
                });

                mediaPlayer.start();
            } catch (Exception e) {
                GroupFragment.logger11.e("GroupExplainView ", "playVoice error [ " + Log.getStackTraceString(e) + " ]");
            }
            index++;
        } else {
            release();
        }
    }

    private void initView() {
        GroupFragment.logger11.e("GroupExplainView ", "initView");
        // Inflated without a parent and appended as the container's last child at the end of this
        // method.
        rootView = LayoutInflater.from(context).inflate(R.layout.mvp_group_explain_simple_layout, null);
        leftButton = rootView.findViewById(R.id.mvp_group_explain_skip);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip tap goes through CallbackHelper; playVoice then stops the current clip
                // and plays the next one, or releases after the last.
                CallbackHelper.execute(new Callback() {
                    @Override
                    public void callback(Object o) {
                        playVoice();
                    }
                });
            }
        });

        contentView = (TextView) rootView.findViewById(R.id.mvp_group_explain_simple_text);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.mvp_group_explain_simple_lottie);
        // 拦截触摸，避免点击穿透到下层
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        container.addView(rootView);
    }

    public String getExplainId() {
        return explainId;
    }

    /** The stored key that marks the guide as shown. */
    public String getGuideKey() {
        return explainId;
    }

    /** Shows the guide items in order ({@link #show}). */
    public void showGuide(ArrayList<? extends ExplainItem> items) {
        // Copied into a fresh list because show takes exactly ArrayList<ExplainItem>, and a list
        // of a subtype cannot be passed as that.
        show(new ArrayList<ExplainItem>(items));
    }

    /**
     * Each step checks for null, so a second call only logs. The text and the stored flag are left
     * as they are.
     */
    public void release() {
        GroupFragment.logger11.e("GroupExplainView ", "release");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
        }

        if (animationView != null) {
            animationView.clearAnimation();
            animationView = null;
        }
    }

    /** A guide item: its words and voice. */
    public static class Item extends ExplainItem {
        public Item(String text, int audioResId) {
            super(text, audioResId);
        }
    }

    /**
     * One step of the sequence: the text shown and the raw audio resource id passed to
     * MediaPlayer.create.
     */
    public static class ExplainItem {
        public String text;
        public int audioResId;

        public ExplainItem(String text, int audioResId) {
            this.text = text;
            this.audioResId = audioResId;
        }
    }
}

/*
 * Runs a paged explanation overlay: each item is a pager page, and each page's voice clip plays in
 * turn while the pager moves to it. Subclasses choose the layout through getLayoutType: 1 selects
 * a compact, text-only layout and adapter, and any other value selects a full layout whose pages
 * also show an image. show inflates once, stores the explain id as a true flag, installs a fresh
 * adapter and calls playVoice. Clip completion and the next button advance the sequence. Running
 * past the end or tapping close calls releaseResources, which frees the player, detaches the views
 * and notifies an optional ReleaseCallback.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.NoScrollViewPager;
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.helper.CallbackHelper;
import com.syronix.common.store.KeyValueStore;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.GroupFragment;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;

/**
 * 分页展示讲解内容并依次播放对应语音
 */
public abstract class RoomExplainView extends BaseLifecyclePresenter {
    /**
     * The Activity passed in, used for inflation, MediaPlayer creation and animation loading.
     */
    private Context context;
    private ViewGroup container;
    private MediaPlayer mediaPlayer = null;
    private View rootView;
    private TextView nextButton;
    private LottieAnimationView animationView;
    /**
     * Its adapter and page listener read the shared items list, so items must be set before an
     * adapter is installed; show does this in that order.
     */
    private NoScrollViewPager pager;
    private Animation slideInAnimation;
    private View slideView;
    private ArrayList<ExplainItem> items;
    /**
     * Index of the next page and clip: playVoice moves the pager to it, then increments it.
     */
    private int index;
    private String explainId;
    /**
     * Optional listener; it is told after every releaseResources call.
     */
    private ReleaseCallback releaseCallback;

    /**
     * The Activity is cast to FragmentActivity for the base class, so passing any other Activity
     * throws ClassCastException here.
     */
    public RoomExplainView(Activity context, String id, ViewGroup container) {
        super((FragmentActivity) context);
        this.context = context;
        this.container = container;
        this.explainId = id;
    }

    @Override
    public void initData() {

    }

    /**
     * Example with two items: page 0 plays and index becomes 1, an advance plays page 1 and leaves
     * 2, and the next advance releases. A new adapter is set on every call, so the pager shows the
     * list just given.
     */
    public void show(ArrayList<ExplainItem> items) {
        if (rootView == null) {
            initView();
        }
        // Written before anything plays, so the flag is set even if the user closes at once.
        KeyValueStore.putBoolean(explainId, true);
        index = 0;
        this.items = items;
        animationView.setVisibility(View.VISIBLE);
        if(getLayoutType() == 1){
            pager.setAdapter(new HalfExplainContentAdapter());
        }else{
            pager.setAdapter(new ExplainContentAdapter());
        }
        slideView.startAnimation(slideInAnimation);
        playVoice();
        // Tracked on every show, after the first clip has been started.
        EventTracker2.track(LiveStatEvents.teamNoviceGuide);
    }

    private void playVoice() {
        if (index < items.size()) {
            // The pager page carries the item's text here, so moving to index shows the page the
            // adapter built for that item.
            pager.setCurrentItem(index);
            GroupFragment.logger11.e("GroupExplainView ", "playVoice");
            animationView.playAnimation();
            try {
                // The previous clip is stopped and freed first, so tapping next does not leave two
                // players alive.
                if (this.mediaPlayer != null) {
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // If creation or start throws, the error is only logged and index still advances,
                // but no completion follows; the next button moves on.
                mediaPlayer = MediaPlayer.create(context, items.get(index).audioResId);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Guarded because releaseResources may already have nulled the view.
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
            // Past the last item, the whole overlay is torn down and the release callback fires.
            releaseResources();
        }
    }

    private void initView() {
        GroupFragment.logger11.e("GroupExplainView ", "initView");
        // The layout type picks which overlay is inflated; show uses the same check to pick the
        // matching adapter.
        if(getLayoutType() == 1 ){
            rootView = LayoutInflater.from(context).inflate(com.dradenor.yike.mvp.R.layout.mvp_group_half_explain_layout, null);
        }else{
            rootView = LayoutInflater.from(context).inflate(R.layout.mvp_group_full_explain_layout, null);
        }
        nextButton = rootView.findViewById(R.id.mvp_group_explain_skip);
        // Set to the next label on each inflate; onPageSelected switches it to the done label on
        // the last page.
        nextButton.setText("下一个");
        pager = rootView.findViewById(R.id.mvp_group_explain_pager);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is tracked as a skip event before advancing, including the one on the
                // last page that ends the sequence.
                EventTracker2.track(LiveStatEvents.teamNoviceGuideSkip);
                CallbackHelper.execute(new Callback() {
                    @Override
                    public void callback(Object o) {
                        playVoice();
                    }
                });
            }
        });

        ImageView close = rootView.findViewById(R.id.mvp_group_explain_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the sequence at once, skipping any remaining items.
                releaseResources();
            }
        });

        animationView = (LottieAnimationView) rootView.findViewById(R.id.mvp_group_explain_simple_lottie);
        // 拦截触摸，避免点击穿透到下层
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.a_fade_out);
        slideView = rootView.findViewById(R.id.mvp_group_explain_slide);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // When the last index is selected, the button reads done. Nothing switches it back
                // on earlier pages, but each inflate resets it.
                if(i == items.size() - 1 ){
                    nextButton.setText("完成" );
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        container.addView(rootView);

        // Runs once per inflate, after the view is attached, not on every show.
        loadAnimation();
    }

    /**
     * Applies only when the skin type is 1 and an in-class skin path is set. In that case the
     * Lottie view is cleared and, if the skin names an introduceLot file with non-empty content,
     * loaded from that JSON using the images asset folder. Any error is printed.
     */
    private void loadAnimation() {
        int skinType = ChangeSkinUtil.getSkinType();
        String skinDir = ChangeSkinUtil.loadInClassSkinPath();
        if (skinType == 1 && !TextUtils.isEmpty(skinDir)) {

            String animationLot = ChangeSkinUtil.getInClassSkin().introduce.introduceLot;
            animationView.clearAnimation();
            if (!TextUtils.isEmpty(animationLot)) {
                String dataJson = ChangeSkinUtil.readFileContent(skinDir, animationLot);
                if (!TextUtils.isEmpty(dataJson)) {
                    try {
                        animationView.setImageAssetsFolder("images");
                        animationView.setAnimationFromJson(dataJson, "introduceLot");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each part is null-checked, so a repeat call frees nothing twice, but the release callback
     * still runs on every call.
     */
    @Override
    public void releaseResources() {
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

        if (releaseCallback != null) {
            releaseCallback.onRelease();
        }
    }

    public void setReleaseCallback(ReleaseCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }


    public static class ExplainItem {
        public String text;
        public int audioResId;
        /**
         * Shown only by the full-layout adapter; the half layout ignores it.
         */
        public int imageResId;

        public ExplainItem(String text, int audioResId,int photoResId) {
            this.text = text;
            this.audioResId = audioResId;
            this.imageResId = photoResId;
        }
    }

    public interface ReleaseCallback {
        void onRelease();
    }

    /**
     * Returning 1 selects the half layout and text-only adapter; it is checked in initView and
     * again in show.
     */
    public abstract int getLayoutType();

    /**
     * Each page inflates its own view, adds it to the pager's container and returns that view as
     * its key. isViewFromObject matches the key by identity, and destroyItem removes that view.
     */
    public class ExplainContentAdapter extends PagerAdapter {

        ExplainContentAdapter() {}

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return items != null && items.size()>0 ?  items.size() :0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.mvp_group_explain_content_layout, null);
            container.addView(view);
            // This local is the page's text view, separate from the outer next button field.
            TextView nextButton = view.findViewById(R.id.mvp_group_explain_simple_text);
            ImageView imageView = view.findViewById(R.id.mvp_group_explain_image);
            nextButton.setText(items.get(position).text);
            imageView.setImageResource(items.get(position).imageResId);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Same page lifecycle as ExplainContentAdapter, but with the half content layout and text
     * only.
     */
    public class HalfExplainContentAdapter extends PagerAdapter {

        HalfExplainContentAdapter() {}

        @Override
        public int getCount() {
            return items != null && items.size()>0 ?  items.size() :0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(com.dradenor.yike.mvp.R.layout.mvp_group_half_explain_content_layout, null);
            container.addView(view);
            TextView nextButton = view.findViewById(R.id.mvp_group_explain_simple_text);
            nextButton.setText(items.get(position).text);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}

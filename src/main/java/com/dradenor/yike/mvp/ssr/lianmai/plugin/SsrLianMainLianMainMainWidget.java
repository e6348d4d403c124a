/*
 * Full-screen overlay with a teacher section and an owner section for the private-chat session.
 * The constructor inflates the layout and swallows clicks on it. init then finds both sections,
 * binds a timer text, and sets up a looping Lottie animation that follows window attach and
 * detach. bindTeacherView and bindOwnerView each remove any earlier avatar of the same type from
 * their section, detach the incoming view from its current parent and add it. As a result each
 * section holds at most one avatar of that type after a bind.
 */
package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.utils.ViewPaddingUtils;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.dradenor.yike.mvp.ssr.control.TextTimerBinder;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public class SsrLianMainLianMainMainWidget extends FrameLayout {

    /**
     * Both are looked up in init. They stay null if the inflated layout lacks those ids, and the
     * bind methods then do nothing.
     */
    private ViewGroup sectionTeacher;
    private ViewGroup sectionOwner;

    public SsrLianMainLianMainMainWidget(Context context) {
        super(context);
        // Inflated with a null root, so the layout's own root params are dropped and addView gives
        // it FrameLayout's default MATCH_PARENT params.
        View view = LayoutInflater.from(context).inflate(2131559287, null);
        // Setting any click listener makes the view clickable, so taps are consumed here instead
        // of reaching views beneath the widget.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击
            }
        });
        addView(view);

        // init must run after addView, because findViewById searches this widget's children, which
        // are the inflated view.
        init();

    }

    private void init() {
        sectionTeacher = findViewById(2131365553);
        sectionOwner = findViewById(2131365546);


        TextView textViewTimer = findViewById(2131366206);
        TextTimerBinder.bind(textViewTimer);

        // The animation is loaded and started each time the view attaches to a window, not at
        // construction.
        final LottieAnimationView musicAnimation = findViewById(2131364508);
        musicAnimation.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                musicAnimation.setAnimation("ssr/ssr_lianmain_owner_music_anim.json");
                musicAnimation.setRepeatMode(ValueAnimator.RESTART);
                // INFINITE with RESTART plays from the first frame again on every repeat.
                musicAnimation.setRepeatCount(ValueAnimator.INFINITE);
                musicAnimation.playAnimation();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if(musicAnimation != null){
                    // The listener removes itself on the first detach, so a later re-attach does
                    // not load or start the animation again.
                    musicAnimation.removeOnAttachStateChangeListener(this);
                    // Pauses only if the animation is running. The calls after this drop the view
                    // animation and every Lottie listener registered on it.
                    if(musicAnimation.isAnimating()){
                        musicAnimation.pauseAnimation();
                    }
                    musicAnimation.clearAnimation();
                    musicAnimation.removeAllAnimatorListeners();
                    musicAnimation.removeAllLottieOnCompositionLoadedListener();
                    musicAnimation.removeAllUpdateListeners();
                }
            }
        });
    }

    public SsrLianMainLianMainMainWidget bindTeacherView(BaseVideoAvatarView baseVideoAvatarView) {
        // With a null view or a missing section the call does nothing but still returns this for
        // chaining.
        if (baseVideoAvatarView != null &&  sectionTeacher != null) {
            final ViewGroup parent = sectionTeacher;
            ViewFinder.removeMatchingChildren(parent, new ViewFinder.ViewMatcher() {
                @Override
                public boolean instanceOf(View view) {
                    return view instanceof BaseVideoAvatarView;
                }
            });

            // Detaches the view from its previous parent first, because a view that already has a
            // parent cannot be added to another ViewGroup.
            ViewPaddingUtils.removeFromParent(baseVideoAvatarView);
            // The teacher view fills the section. The owner view below is added with its own or
            // default params.
            sectionTeacher.addView(baseVideoAvatarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
        return this;
    }


    public SsrLianMainLianMainMainWidget bindOwnerView(HxLiveUserAvatarView hxLiveUserAvatarView) {
        if (hxLiveUserAvatarView != null &&  sectionOwner != null) {
            final ViewGroup parent = sectionOwner;
            ViewFinder.removeMatchingChildren(parent, new ViewFinder.ViewMatcher() {
                @Override
                public boolean instanceOf(View view) {
                    return view instanceof HxLiveUserAvatarView;
                }
            });

            ViewPaddingUtils.removeFromParent(hxLiveUserAvatarView);
            // Marks the owner's surfaceView with a boolean tag under a resource key. surfaceView
            // must be non-null here.
            hxLiveUserAvatarView.surfaceView.setTag(2131364609, true);
            sectionOwner.addView(hxLiveUserAvatarView);
        }
        return this;
    }


    public void returnOwnerAvatarView()  {
    }

    public void returnTeacherAvatarView() {

    }
}

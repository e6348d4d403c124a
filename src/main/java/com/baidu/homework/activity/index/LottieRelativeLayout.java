/*
 * Renders one bottom-bar tab icon as a stack of three children: a static ImageView, a Lottie view
 * for the tab's own animation and a second Lottie view for the slide-to-top and return animations.
 * setPosition picks the icon and, for position 0, starts loading that tab's animation in the
 * background. The load callback sets isLoadlottie, which showTabAnim and restoreIconSlideStatus
 * read to choose between the still icon and the animation. setIconSlideToTop and
 * restoreIconSlideStatus record mCurrentSelectedStatus, which showTabAnim checks first. Below API
 * 26 the Lottie paths are skipped and the static ImageView is shown instead.
 */
package com.baidu.homework.activity.index;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.youxue.R;

public class LottieRelativeLayout extends RelativeLayout {
    /**
     * Shared by each PatchProxy.proxy guard below; when a guard reports isSupported, that method
     * returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LottieAnimationView mLottie;
    private ImageView mIv;
    private int mPosition;
    private Context mContext;
    private boolean mIsTablet;

    /**
     * Static icon per tab index; setPosition checks pos against the length, so a pos of 3 or more
     * leaves the current image unchanged.
     */
    private int[] mIconRess = {2131231176, 2131231186, 2131231190};
    /**
     * Icon set used on tablets; it holds the same ids as mIconRess, so both modes show the same
     * icons.
     */
    private int[] mIconOrigalRess = {2131231176, 2131231186, 2131231190};
    /**
     * Asset path per tab index for phones; loadlottie indexes it without a length check, so pos
     * must be 0 to 2 there.
     */
    private String[] mLotties = {"anim/breakthough_bottombar/lottie_icon_tab_entry.json",
                                 "anim/breakthough_bottombar/lottie_icon_tab_course.json",
                                 "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
    /**
     * Tablet counterpart of mLotties, with identical paths.
     */
    private String[] mOrigalLotties = {"anim/breakthough_bottombar/lottie_icon_tab_entry.json",
                                       "anim/breakthough_bottombar/lottie_icon_tab_course.json",
                                       "anim/breakthough_bottombar/lottie_icon_tab_user.json"};
    /**
     * Arguments for setIconSlideToTop: IN_TOTOP plays the slide-to-top animation and OUT_TOTOP
     * plays the return.
     */
    public final static int IN_TOTOP = 0;
    public final static int OUT_TOTOP = 1;
    /**
     * States used by mCurrentSelectedStatus and restoreIconSlideStatus.
     */
    public final static int UNSELECTED = 0;
    public final static int SELECTED_DEFAULT = 1;
    public final static int SELECTED_TOTOP = 2;
    /**
     * Stays -1 until setIconSlideToTop, or restoreIconSlideStatus with a non-zero status, records
     * a state; UNSELECTED is never stored here.
     */
    private int mCurrentSelectedStatus = -1;
    private LottieAnimationView mLottie_totop;
    /**
     * Set only by the load callback; until then showTabAnim keeps the static icon and cannot play
     * the animation.
     */
    private boolean isLoadlottie;
    /**
     * Set on the first playback and never cleared; restoreIconSlideStatus needs it before it will
     * show the Lottie view instead of the icon.
     */
    private boolean playedAnimation;
    private boolean isShowLottie = false;

    public LottieRelativeLayout(Context context) {
        super(context);
        init();
    }

    public LottieRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; later methods use the three child fields without null checks,
     * so the inflated layout must contain all three ids.
     */
    private void init(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContext = getContext();
        // The layout is attached to this view, so root is this layout and the children are found
        // under it.
        View root = inflate(getContext(), 2131558572, this);
        mIv = (ImageView) root.findViewById(R.id.icon);
        mLottie = (LottieAnimationView) root.findViewById(R.id.lottie);
        mLottie_totop = (LottieAnimationView) root.findViewById(R.id.lottie_totop);
        isLoadlottie = false;
        // Lottie animations are only shown on API 26 and above
        isShowLottie = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Stores the position and device mode that later calls rely on. Example: setPosition(0, false)
     * shows mIconRess[0] and loads mLotties[0]; setPosition(1, true) only shows
     * mIconOrigalRess[1], and that tab loads its animation on its first showTabAnim call.
     */
    public void setPosition(int pos,boolean isTablet){
        if (PatchProxy.proxy(new Object[]{new Integer(pos),new Byte(isTablet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 815, new Class[]{Integer.TYPE,Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPosition = pos;
        mIsTablet = isTablet;
        if(isTablet){
            if (pos < mIconOrigalRess.length)mIv.setImageResource(mIconOrigalRess[pos]);
        }else {
            if (pos < mIconRess.length)mIv.setImageResource(mIconRess[pos]);
        }
        if(0 == pos && !isLoadlottie){
            loadlottie(pos);
        }
    }

    /**
     * Plays the tab animation when isShow is true, and otherwise shows a non-playing view; pos,
     * not mPosition, chooses the asset if a load is still needed.
     */
    public void showTabAnim(boolean isShow,int pos){
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0),new Integer(pos)}, this, changeQuickRedirect, false, 816, new Class[]{Boolean.TYPE,Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A position-0 tab in the to-top state (the literal 2 is SELECTED_TOTOP) is redrawn with
        // the to-top icon, and none of the logic below runs.
        if (mPosition == 0 && mCurrentSelectedStatus == 2){
            restoreIconSlideStatus(2);
            return;
        }
        // The to-top view is hidden on every other path, so it cannot stay on top of the tab icon.
        mLottie_totop.setVisibility(GONE);
        if (!isShowLottie){
            mLottie.setVisibility(GONE);
            mIv.setVisibility(VISIBLE);
            return;
        }
        if(isShow){
            // Loading happens in the background, so this call only shows the icon and starts the
            // load; the animation plays on a later call after the callback has set isLoadlottie.
            if(!isLoadlottie){
                mLottie.setVisibility(GONE);
                mIv.setVisibility(VISIBLE);
                loadlottie(pos);
            }else {
                playedAnimation = true;
                mIv.setVisibility(GONE);
                mLottie.setVisibility(VISIBLE);
                // Cancelling and rewinding to 0 restarts playback from the first frame, even if an
                // earlier run is still going.
                if(mLottie.isAnimating()){
                    mLottie.cancelAnimation();
                }
                mLottie.setProgress(0.0f);
                mLottie.playAnimation();
            }
        }else {
            // Once loaded, shows the Lottie view without playing it, so it keeps whatever frame it
            // last rendered.
            mLottie.setVisibility(isLoadlottie ? VISIBLE : GONE);
            mIv.setVisibility(isLoadlottie ? GONE : VISIBLE);
            if(!isLoadlottie){
                loadlottie(pos);
            }
        }
    }

    /**
     * Starts loading the asset for index pos from the phone or tablet list. The result arrives
     * later on the listener, which stores it on mLottie; nothing is shown or played here.
     */
    private void loadlottie(int pos){
        if (PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 817, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isShowLottie) return;
        String lottieName = "";
        if (mIsTablet) {
            lottieName = mOrigalLotties[pos];
        } else {
            lottieName = mLotties[pos];
        }
        LottieCompositionFactory.fromAsset(mContext, lottieName)
                .addListener(new LottieListener() {
                    // The listener hands over an untyped result, which is cast to
                    // LottieComposition and forwarded.
                    @Override
                    public void onResult(Object result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 824, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onCompositionLoaded((LottieComposition) result);
                    }

                    public void onCompositionLoaded(LottieComposition composition) {
                        if (PatchProxy.proxy(new Object[]{composition}, this, changeQuickRedirect, false, 823, new Class[]{LottieComposition.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mLottie.setComposition(composition);
                        // Set after setComposition, so the flag never reports loaded while mLottie
                        // has no composition.
                        isLoadlottie = true;
                    }
                });
    }

    /**
     * Deselecting stops any running tab animation and switches back to the static icon before the
     * base selection state is applied. Selecting only applies the base behaviour, and the to-top
     * view is left as it is in both cases.
     */
    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 818, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(!selected) {
            mIv.setVisibility(View.VISIBLE);
            if (mLottie.isAnimating()) {
                mLottie.cancelAnimation();
            }
            mLottie.setVisibility(View.GONE);
        }
        super.setSelected(selected);
    }


    /**
     * Any status other than IN_TOTOP records SELECTED_DEFAULT, but only IN_TOTOP and OUT_TOTOP
     * change the views. Example: status 1 stores SELECTED_DEFAULT and plays the return; status 5
     * stores SELECTED_DEFAULT and does nothing else.
     */
    public void setIconSlideToTop(int status){
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 819, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mCurrentSelectedStatus = status == IN_TOTOP ? SELECTED_TOTOP : SELECTED_DEFAULT;
        if(status == IN_TOTOP){
            if(isShowLottie){
                // One view serves both directions, so its asset is replaced on each call before it
                // is rewound and played.
                mLottie_totop.setAnimation("anim/breakthough_bottombar/lottie_entry_totop.json");
                if(mLottie_totop.isAnimating()){
                    mLottie_totop.cancelAnimation();
                }
                mLottie_totop.setProgress(0.0f);
                mLottie_totop.playAnimation();
                // Clearing the listeners first keeps exactly one listener attached, so repeated
                // calls don't stack end handlers from earlier directions.
                mLottie_totop.removeAllAnimatorListeners();
                mLottie_totop.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 825, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mLottie_totop.setVisibility(VISIBLE);
                        mIv.setVisibility(GONE);
                        mLottie.setVisibility(GONE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 826, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // When the slide finishes, the static icon takes the to-top image and
                        // replaces the animation view; restoreIconSlideStatus(SELECTED_TOTOP) sets
                        // the same image.
                        mIv.setImageResource(2131231189);
                        showImageViewIcon();
                    }
                });
            }else {
                mIv.setImageResource(2131231189);
                showImageViewIcon();
            }
        }else if(status == OUT_TOTOP){
            if(isShowLottie){
                mLottie_totop.setAnimation("anim/breakthough_bottombar/lottie_entry_returntop.json");
                if(mLottie_totop.isAnimating()){
                    mLottie_totop.cancelAnimation();
                }
                mLottie_totop.setProgress(0.0f);
                mLottie_totop.playAnimation();
                mLottie_totop.removeAllAnimatorListeners();
                mLottie_totop.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 827, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        mLottie_totop.setVisibility(VISIBLE);
                        mIv.setVisibility(GONE);
                        mLottie.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 828, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Ends on the same image id as mIconRess[0], the default icon for position
                        // 0.
                        mIv.setImageResource(2131231176);
                        showImageViewIcon();
                    }
                });
            }else {
                // Without Lottie the icon is shown and switched at once; the order differs from
                // the IN_TOTOP branch, but the result is the same.
                showImageViewIcon();
                mIv.setImageResource(2131231176);
            }
        }
    }

    /**
     * Leaves only the static icon visible; callers set its image separately, either before or
     * after this call.
     */
    private void showImageViewIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mLottie_totop.setVisibility(GONE);
        mLottie.setVisibility(GONE);
        mIv.setVisibility(VISIBLE);
    }

    /**
     * Re-applies a recorded state without animating. UNSELECTED only hides the to-top view and
     * keeps mCurrentSelectedStatus. SELECTED_TOTOP shows the to-top icon. SELECTED_DEFAULT shows
     * the Lottie view on whatever frame it last rendered if the animation was loaded and played,
     * and otherwise shows the default icon.
     */
    public void restoreIconSlideStatus(int slideStatus){
        if (PatchProxy.proxy(new Object[]{new Integer(slideStatus)}, this, changeQuickRedirect, false, 821, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (slideStatus != UNSELECTED){
            mCurrentSelectedStatus = slideStatus;
        }
        if (slideStatus == UNSELECTED){
            mLottie_totop.setVisibility(GONE);
        }else if (slideStatus == SELECTED_TOTOP){
            mIv.setImageResource(2131231189);
            showImageViewIcon();
        }else if (slideStatus == SELECTED_DEFAULT){
            mLottie_totop.setVisibility(GONE);
            if(isShowLottie && isLoadlottie && playedAnimation){
                mIv.setVisibility(GONE);
                mLottie.setVisibility(VISIBLE);
            }else {
                mIv.setVisibility(VISIBLE);
                // Sets the position-0 image whatever mPosition is.
                mIv.setImageResource(2131231176);
                mLottie.setVisibility(GONE);
            }
        }
    }

}

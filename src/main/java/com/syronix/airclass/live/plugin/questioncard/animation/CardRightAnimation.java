/*
 * Shows a full-screen result card for a correct answer inside the given container and takes it
 * down again. show(credit, correctNumber) inflates the views on first use and adds the card. It
 * starts the bottom Lottie animation and picks one of three layouts from showScore and the credit.
 * It then starts a countdown that hides the card when it ends, and for a positive credit it plays
 * a coin sound 500 ms later. hide() detaches the card but keeps its views for the next show, while
 * release() hides, drops the view references and sets destroyed so later show calls return at
 * once.
 */
package com.syronix.airclass.live.plugin.questioncard.animation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

public class CardRightAnimation
    extends BaseCardAnimation
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private View cardView;
  private LottieAnimationView coinAnimation;
  private TextView countDownText;
  private ClockCountDownHelper countDown;
  /**
   * Set only by release(); once true, show returns right after logging and hide does nothing.
   */
  private boolean destroyed;
  private LottieAnimationView bottomAnimation;
  /**
   * Receives callback(null) only when the close button is tapped; the countdown finishing hides
   * the card without calling it.
   */
  private Callback mCallback;
  private Activity activity;
  private ViewGroup container;
  /**
   * Set only by the four-argument constructor; when true, show uses the score layout and puts
   * hintMessage into hintText.
   */
  private boolean showScore;
  /** Coins show for a positive credit unless the card shows the score instead. */
  private boolean showCoin = true;
  private TextView extraText;
  private TextView hintText;
  private TextView scoreText;
  private String hintMessage;
  
  /**
   * This form leaves showScore false and hintMessage null, so show picks the coin layout or the
   * plain layout by credit alone.
   */
  public CardRightAnimation(Activity paramActivity, ViewGroup paramViewGroup)
  {
    this.destroyed = false;
    this.activity = paramActivity;
    this.container = paramViewGroup;
  }
  
  public CardRightAnimation(Activity paramActivity, ViewGroup paramViewGroup, boolean paramBoolean, String paramString)
  {
    this(paramActivity, paramViewGroup);
    this.showScore = paramBoolean;
    this.hintMessage = paramString;
  }
  
  /**
   * Called from show only while cardView is null, so the layout is inflated once and the same
   * views are reused across later show and hide cycles. Both Lottie views get their image asset
   * folders here, before show first calls playAnimation on them.
   */
  private void initViews()
  {
    // When PatchProxy reports the call as supported, the method returns without running its own
    // body; every method in these classes starts with the same guard.
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19516, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    this.cardView = LayoutInflater.from(this.activity).inflate(2131559730, null);
    this.countDownText = ((TextView)this.cardView.findViewById(2131363771));
    this.scoreText = ((TextView)this.cardView.findViewById(2131366194));
    this.extraText = ((TextView)this.cardView.findViewById(2131362869));
    this.hintText = ((TextView)this.cardView.findViewById(2131362870));
    this.coinAnimation = ((LottieAnimationView)this.cardView.findViewById(2131361998));
    this.coinAnimation.setImageAssetsFolder("card_right_coin/");
    this.bottomAnimation = ((LottieAnimationView)this.cardView.findViewById(2131361997));
    this.bottomAnimation.setImageAssetsFolder("card_right_bottom/");
    // Tapping this view hides the card first and then notifies mCallback, if one is set.
    this.cardView.findViewById(2131363770).setOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public void onClick(View paramAnonymousView)
      {
        if (PatchProxy.proxy(new Object[] { paramAnonymousView }, this, changeQuickRedirect, false, 19520, new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        CardRightAnimation.this.hide();
        if (CardRightAnimation.this.mCallback != null) {
          CardRightAnimation.this.mCallback.callback(null);
        }
      }
    });
    // The helper and its adapter are created together with the views, so show can call start
    // without a null check.
    this.countDown = new ClockCountDownHelper();
    this.countDown.setClockAdapter(new ClockCountDownHelper.ClockAdapter()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public void countDownFinish()
      {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19522, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        super.countDownFinish();
        // The card closes itself when the countdown runs out
        CardRightAnimation.this.hide();
      }
      
      @Override
      public void countDownTime(long paramAnonymousLong, String paramAnonymousString)
      {
        if (PatchProxy.proxy(new Object[] { new Long(paramAnonymousLong), paramAnonymousString }, this, changeQuickRedirect, false, 19521, new Class[] { Long.TYPE, String.class }, Void.TYPE).isSupported) {
          return;
        }
        // A positive remaining value is shown with an "s" suffix, so 3 becomes "3s"; zero or less
        // hides the text.
        if (paramAnonymousLong > 0L)
        {
          CardRightAnimation.this.countDownText.setVisibility(View.VISIBLE);
          CardRightAnimation.this.countDownText.setText(paramAnonymousLong + "s");
          return;
        }
        CardRightAnimation.this.countDownText.setVisibility(View.GONE);
      }
    });
  }
  
  @Override
  public void hide()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19518, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Does nothing before the first show or after release. cardView stays set after removal, so
    // the next show adds the same view again without inflating it.
    if ((!this.destroyed) && (this.cardView != null))
    {
      this.bottomAnimation.pauseAnimation();
      this.coinAnimation.pauseAnimation();
      if ((this.container != null) && (this.cardView != null)) {
        this.container.removeView(this.cardView);
      }
      if (this.countDown != null) {
        // Stopping the countdown keeps a pending finish from calling hide again after the card is
        // gone.
        this.countDown.stop();
      }
    }
  }
  
  @Override
  public void release()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19519, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // hide runs first, while container and views are still set, so the card is detached before the
    // references are cleared.
    hide();
    this.activity = null;
    this.container = null;
    this.cardView = null;
    this.coinAnimation = null;
    this.bottomAnimation = null;
    if (this.countDown != null)
    {
      this.countDown.release();
      this.countDown = null;
    }
    this.destroyed = true;
  }
  
  @Override
  public void setCallback(Callback paramCallback)
  {
    this.mCallback = paramCallback;
  }
  
  @Override
  public void show(int paramInt1, int paramInt2)
  {
    if (PatchProxy.proxy(new Object[] { new Integer(paramInt1), new Integer(paramInt2) }, this, changeQuickRedirect, false, 19517, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    // Logs every call, including calls after release, because the destroyed check comes after it.
    LegacyLogger.logError("CardRightAnimationMath , show credit=[" + paramInt1 + "] correctNumber=[" + paramInt2 + "] isDestroy=[" + this.destroyed + "]");
    if (this.destroyed) {
      return;
    }
    if (this.cardView == null) {
      initViews();
    }
    // The card fills the container in both dimensions.
    this.container.addView(this.cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.bottomAnimation.playAnimation();
    // Score layout: a 22 dp icon sits left of the score text, the score and hint lines are moved
    // down, and the extra text and coin animation are hidden.
    if (this.showScore)
    {
      Drawable localDrawable = this.activity.getResources().getDrawable(2131234078);
      localDrawable.setBounds(0, 0, DensityUtil.dp2px(22.0F), DensityUtil.dp2px(22.0F));
      this.scoreText.setCompoundDrawables(localDrawable, null, null, null);
      // The text keeps a space between icon and number, so a credit of 5 reads " +5".
      this.scoreText.setText(" +" + paramInt1);
      this.scoreText.setVisibility(View.VISIBLE);
      this.scoreText.setTextSize(15.0F);
      this.scoreText.setTextColor(Color.parseColor("#FE9305"));
      // The cast means scoreText's parent in the inflated layout must be a FrameLayout; its top
      // margin becomes 130 dp, and the hint below it gets 158 dp.
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.scoreText.getLayoutParams();
      localLayoutParams.topMargin = DensityUtil.dp2px(130.0F);
      localLayoutParams.leftMargin = 0;
      localLayoutParams.gravity = 49;
      this.hintText.setTextSize(10.0F);
      ((FrameLayout.LayoutParams)this.hintText.getLayoutParams()).topMargin = DensityUtil.dp2px(158.0F);
      this.hintText.setText(this.hintMessage);
      this.extraText.setVisibility(View.GONE);
      this.coinAnimation.setVisibility(View.GONE);
    }
    else if ((this.showCoin) && (paramInt1 > 0))
    {
      this.coinAnimation.setVisibility(View.VISIBLE);
      this.coinAnimation.playAnimation();
      this.scoreText.setText("+" + paramInt1);
      this.scoreText.setVisibility(View.VISIBLE);
      this.cardView.findViewById(2131365273).setVisibility(View.GONE);
    }
    else
    {
      this.coinAnimation.setVisibility(View.GONE);
      this.scoreText.setVisibility(View.GONE);
      this.cardView.findViewById(2131365273).setVisibility(View.VISIBLE);
    }
    // The countdown restarts on every show, so each showing of the card gets the full 4000 period
    // before it hides itself.
    this.countDown.start(4000L);
    // The sound depends only on the credit, so it also plays in the score layout; with credit 0 no
    // sound is queued.
    if (paramInt1 > 0) {
      this.cardView.postDelayed(new Runnable()
      {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public void run()
        {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19523, new Class[0], Void.TYPE).isSupported) {
            return;
          }
          SoundPlayer.getInstance().play(R.raw.coin_sound);
        }
      }, 500L);
    }
  }
}

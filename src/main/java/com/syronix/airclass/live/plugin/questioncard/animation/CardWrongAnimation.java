/*
 * Shows a full-screen wrong-answer card in the given container. The card can show the correct
 * answer and a prompt line, plays a Lottie animation plus a scale animation on one child view, and
 * closes itself after a countdown. show(text, flag) turns flag 1 into a fixed prompt and forwards
 * to showAnswer. showAnswer inflates the views on first use, adds the card and positions the two
 * text lines. hide() detaches the card and stops the animations and countdown but keeps the views,
 * while release() hides, clears the references and sets destroyed so showAnswer returns early from
 * then on.
 */
package com.syronix.airclass.live.plugin.questioncard.animation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.anim.CardAnimationUtils;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;

public class CardWrongAnimation
  extends BaseCardOverlay
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private LottieAnimationView animation;
  private View cardView;
  private TextView countDownText;
  private ClockCountDownHelper countDown;
  /**
   * Set by release(); once true, showAnswer returns after logging and hide does nothing.
   */
  private boolean destroyed;
  private Callback mCallback;
  /**
   * Created once in initViews and started on shakeTarget at each showAnswer; hide clears it from
   * that view.
   */
  private ScaleAnimation shakeAnimation;
  private View shakeTarget;
  private Activity activity;
  private ViewGroup container;
  
  public CardWrongAnimation(Activity paramActivity, ViewGroup paramViewGroup)
  {
    this.destroyed = false;
    this.activity = paramActivity;
    this.container = paramViewGroup;
  }
  
  /**
   * Called from showAnswer only while cardView is null, so the inflated views, the countdown and
   * the scale animation are built once and then reused.
   */
  private void initViews()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19540, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    this.cardView = LayoutInflater.from(this.activity).inflate(2131559732, null);
    this.countDownText = ((TextView)this.cardView.findViewById(2131363771));
    this.animation = ((LottieAnimationView)this.cardView.findViewById(2131361999));
    this.animation.setImageAssetsFolder("card_wrong/");
    // Tapping this view hides the card and then notifies mCallback; the countdown ending hides the
    // card without notifying it.
    this.cardView.findViewById(2131363770).setOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public void onClick(View paramAnonymousView)
      {
        if (PatchProxy.proxy(new Object[] { paramAnonymousView }, this, changeQuickRedirect, false, 19545, new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        CardWrongAnimation.this.hide();
        if (CardWrongAnimation.this.mCallback != null) {
          CardWrongAnimation.this.mCallback.callback(null);
        }
      }
    });
    this.countDown = new ClockCountDownHelper();
    this.countDown.setClockAdapter(new ClockCountDownHelper.ClockAdapter()
    {
      public static ChangeQuickRedirect changeQuickRedirect;
      
      @Override
      public void countDownFinish()
      {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19547, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        super.countDownFinish();
        // The card closes itself when the countdown runs out
        CardWrongAnimation.this.hide();
      }
      
      @Override
      public void countDownTime(long paramAnonymousLong, String paramAnonymousString)
      {
        if (PatchProxy.proxy(new Object[] { new Long(paramAnonymousLong), paramAnonymousString }, this, changeQuickRedirect, false, 19546, new Class[] { Long.TYPE, String.class }, Void.TYPE).isSupported) {
          return;
        }
        // A positive remaining value shows as, for example, "2s"; zero or less hides the countdown
        // text.
        if (paramAnonymousLong > 0L)
        {
          CardWrongAnimation.this.countDownText.setVisibility(View.VISIBLE);
          CardWrongAnimation.this.countDownText.setText(paramAnonymousLong + "s");
          return;
        }
        CardWrongAnimation.this.countDownText.setVisibility(View.GONE);
      }
    });
    // Fetched here together with the other views so that showAnswer and hide can use them without
    // null checks.
    this.shakeTarget = this.cardView.findViewById(2131365168);
    this.shakeAnimation = CardAnimationUtils.createScaleAnimation();
  }
  
  @Override
  public void hide()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19543, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Does nothing before the first show or after release; the view stays inflated after removal
    // so the next show re-adds it.
    if ((!this.destroyed) && (this.cardView != null))
    {
      this.animation.pauseAnimation();
      // Clearing the scale animation lets the next showAnswer start it again from the beginning.
      this.shakeTarget.clearAnimation();
      if (this.container != null) {
        this.container.removeView(this.cardView);
      }
      if (this.countDown != null) {
        this.countDown.stop();
      }
    }
  }
  
  @Override
  public void release()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19544, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // hide runs while container and views are still set; only after that are the references
    // dropped.
    hide();
    this.activity = null;
    this.container = null;
    this.cardView = null;
    this.animation = null;
    this.shakeTarget = null;
    this.shakeAnimation = null;
    this.destroyed = true;
    if (this.countDown != null)
    {
      this.countDown.release();
      this.countDown = null;
    }
  }
  
  @Override
  public void setCallback(Callback paramCallback)
  {
    this.mCallback = paramCallback;
  }
  
  @Override
  public void show(String paramString, int paramInt)
  {
    if (PatchProxy.proxy(new Object[] { paramString, new Integer(paramInt) }, this, changeQuickRedirect, false, 19541, new Class[] { String.class, Integer.TYPE }, Void.TYPE).isSupported) {
      return;
    }
    // Any flag other than 1 leaves the prompt empty, so showAnswer hides the prompt line.
    String str = "";
    if (paramInt == 1) {
      str = "已添加到我的错题本";
    }
    showAnswer(paramString, str);
  }
  
  public void showAnswer(String paramString1, String paramString2)
  {
    if (PatchProxy.proxy(new Object[] { paramString1, paramString2 }, this, changeQuickRedirect, false, 19542, new Class[] { String.class, String.class }, Void.TYPE).isSupported) {
      return;
    }
    // Logs every call, even after release, because the destroyed check follows.
    LegacyLogger.logError("CardWrongAnimationMath , show rightText=[" + paramString1 + "] errorPromptText=[" + paramString2 + "] isDestroy=[" + this.destroyed + "]");
    if (this.destroyed) {
      return;
    }
    if (this.cardView == null) {
      initViews();
    }
    this.container.addView(this.cardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Both text views are looked up again on each call instead of being kept in fields.
    TextView localTextView = (TextView)this.cardView.findViewById(2131366518);
    TextView promptTextView = (TextView)this.cardView.findViewById(2131366519);
    // i becomes the prompt's top margin: 158 dp when the answer line is shown, 150 dp when it is
    // hidden, so the prompt moves up 8 dp when there is no answer line.
    int i;
    if (!TextUtils.isEmpty(paramString1))
    {
      // An answer of "B" is shown after the fixed label, as "正确答案 B".
      localTextView.setText("正确答案 " + paramString1);
      localTextView.setVisibility(View.VISIBLE);
      i = DensityUtil.dp2px(158.0F);
    }
    else
    {
      localTextView.setVisibility(View.GONE);
      i = DensityUtil.dp2px(150.0F);
    }
    // A null or empty prompt hides the prompt line and leaves its margin unchanged.
    if (!TextUtils.isEmpty(paramString2))
    {
      promptTextView.setVisibility(View.VISIBLE);
      promptTextView.setText(paramString2);
      ((FrameLayout.LayoutParams)promptTextView.getLayoutParams()).topMargin = i;
    }
    else
    {
      promptTextView.setVisibility(View.GONE);
    }
    // The Lottie animation, the scale animation and the countdown restart on every showAnswer; the
    // countdown finishing calls hide.
    this.animation.playAnimation();
    this.shakeTarget.startAnimation(this.shakeAnimation);
    this.countDown.start(4000L);
  }
}

/*
 * Shows one chat message inside a bubble sized to its container, as text, an image or a Lottie
 * animation. onShow fades the root view in over 250 ms and, when that ends, ShowContentAction
 * picks the content type and loads or binds it; execute fades the root out and, when that ends,
 * HideBubbleAction runs the base execute and hides all content. The two AnimatorSet fields are
 * built on first use and reused, with a new end listener added per run and cleared when it fires.
 * The static ...Of and get... methods let those companion classes reach this class's private
 * members. Sizes, scales and text sizes differ for the local user's own messages, found by
 * comparing uids.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.cache.LottieCache;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatBubbleView extends BaseBubble {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first fadeInView call builds it; reused on every later fade-in, which is why
     * getFadeInSet callers check for null.
     */
    private AnimatorSet fadeInSet;
    /**
     * Null until the first fadeOutView call builds it; reused on every later fade-out.
     */
    private AnimatorSet fadeOutSet;
    private RecyclingImageView imageView;
    /**
     * Made visible only after a Lottie composition loads; it also gets the load-start drawable
     * from LottieLoadCallback.
     */
    private SecureLottieAnimationView lottieView;
    private TextView textView;

    public ChatBubbleView(Context mContext) {
        super(mContext);
        // Inflated without a parent, so the root's XML layout params are not applied; layoutBubble
        // later sets them from the container's measured size.
        View rootView = LayoutInflater.from(mContext).inflate(getLayout(), null);
        setRootBubbleView(rootView);
        View bubbleText = getRootBubbleView().findViewById(2131362289); // R.id.bubble_text
        this.textView = (TextView) bubbleText;
        View bubbleImage = getRootBubbleView().findViewById(2131362287); // R.id.bubble_image
        this.imageView = (RecyclingImageView) bubbleImage;
        View bubbleLottie = getRootBubbleView().findViewById(2131362288); // R.id.bubble_lottie
        this.lottieView = (SecureLottieAnimationView) bubbleLottie;
    }

    /**
     * Reaches the base-class execute through superExecute, because execute here is overridden to
     * start the fade-out; calling execute from HideBubbleAction would start another fade-out
     * instead.
     */
    public static final void callSuperExecute(ChatBubbleView chatBubbleView) {
        if (PatchProxy.proxy(new Object[]{chatBubbleView}, null, changeQuickRedirect, true, 46448, new Class[]{ChatBubbleView.class}, Void.TYPE).isSupported) {
            return;
        }
        chatBubbleView.superExecute();
    }

    /**
     * Passing null hides all three content views, which HideBubbleAction does after the fade-out.
     */
    public static final void setContentVisibilityOf(ChatBubbleView chatBubbleView, View view) {
        if (PatchProxy.proxy(new Object[]{chatBubbleView, view}, null, changeQuickRedirect, true, 46449, new Class[]{ChatBubbleView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        chatBubbleView.setContentVisibility(view);
    }

    public static final void applyScaleOf(ChatBubbleView chatBubbleView, View view, float f) {
        if (PatchProxy.proxy(new Object[]{chatBubbleView, view, Float.valueOf(f)}, null, changeQuickRedirect, true, 46450, new Class[]{ChatBubbleView.class, View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        chatBubbleView.applyScale(view, f);
    }

    public static final void loadLottieOf(ChatBubbleView chatBubbleView, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatBubbleView, chatMessageModel}, null, changeQuickRedirect, true, 46445, new Class[]{ChatBubbleView.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chatBubbleView.loadLottie(chatMessageModel);
    }

    public static final SecureLottieAnimationView getLottieView(ChatBubbleView chatBubbleView) {
        return chatBubbleView.lottieView;
    }

    public static final void loadImageOf(ChatBubbleView chatBubbleView, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatBubbleView, chatMessageModel}, null, changeQuickRedirect, true, 46446, new Class[]{ChatBubbleView.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chatBubbleView.loadImage(chatMessageModel);
    }

    /**
     * Returns the patched value if a patch supports the call, else getScaleValue: 1.18 for own
     * messages, 1.1 for others.
     */
    public static final float getScaleValueOf(ChatBubbleView chatBubbleView, ChatMessageModel chatMessageModel) {
        Object[] objArr = {chatBubbleView, chatMessageModel};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 46451, new Class[]{ChatBubbleView.class, ChatMessageModel.class}, Float.TYPE);
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : chatBubbleView.getScaleValue(chatMessageModel);
    }

    /**
     * Returns null before the first fade-out has been built.
     */
    public static final AnimatorSet getFadeOutSet(ChatBubbleView chatBubbleView) {
        return chatBubbleView.fadeOutSet;
    }

    /**
     * Returns null before the first fade-in has been built.
     */
    public static final AnimatorSet getFadeInSet(ChatBubbleView chatBubbleView) {
        return chatBubbleView.fadeInSet;
    }

    public static final void bindTextOf(ChatBubbleView chatBubbleView, ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatBubbleView, chatMessageModel}, null, changeQuickRedirect, true, 46447, new Class[]{ChatBubbleView.class, ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chatBubbleView.bindText(chatMessageModel);
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble.BaseBubble
    public BaseBubble bindMessage(ChatMessageModel chatMessageModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46444, new Class[]{ChatMessageModel.class}, BaseBubble.class);
        // Binding only sizes the bubble and hides its content; what it shows is chosen later, when
        // onShow's fade-in ends.
        return proxy.isSupported ? (BaseBubble) proxy.result : layoutBubble(chatMessageModel);
    }

    public int getLayout() {
        return 2131558899;
    }

    public ChatBubbleView layoutBubble(ChatMessageModel chatMessageModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46430, new Class[]{ChatMessageModel.class}, ChatBubbleView.class);
        if (proxy.isSupported) {
            return (ChatBubbleView) proxy.result;
        }
        ViewGroup container = getContainer();
        // Without a container the bubble keeps its current sizes and visibility and is still
        // returned for chaining.
        if (container != null) {
            View rootBubbleView = getRootBubbleView();
            // Measured sizes are 0 until the container has been measured, so the root would then
            // get zero width and height.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight());
            layoutParams.width = container.getMeasuredWidth();
            layoutParams.height = container.getMeasuredHeight();
            rootBubbleView.setLayoutParams(layoutParams);
            SecureLottieAnimationView secureLottieAnimationView = this.lottieView;
            // Image and Lottie views are squares whose side is the container height times 0.56 for
            // own messages or 0.82 for others, cast to int: a 100 px container gives 56 px or 82
            // px, and 101 px gives 56 px or 82 px after truncation.
            int measuredHeight = (int) (container.getMeasuredHeight() * getImageRatio(chatMessageModel));
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(measuredHeight, measuredHeight);
            layoutParams2.width = measuredHeight;
            layoutParams2.height = measuredHeight;
            // Gravity 17 is Gravity.CENTER, which centres the view in its parent.
            layoutParams2.gravity = 17;
            secureLottieAnimationView.setLayoutParams(layoutParams2);
            RecyclingImageView recyclingImageView = this.imageView;
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(measuredHeight, measuredHeight);
            layoutParams3.width = measuredHeight;
            layoutParams3.height = measuredHeight;
            layoutParams3.gravity = 17;
            recyclingImageView.setLayoutParams(layoutParams3);
            // All content starts hidden; the action run after onShow's fade-in makes one view
            // visible.
            setContentVisibility(null);
        }
        return this;
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble.BaseBubble
    public void attachToContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The root is clipped to its background's outline before the base attach runs.
        getRootBubbleView().setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        getRootBubbleView().setClipToOutline(true);
        super.attachToContainer();
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble.BaseBubble
    public void onShow(ChatMessageModel chatMessageModel, boolean isEmojiSwitch) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel, Byte.valueOf(isEmojiSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 46432, new Class[]{ChatMessageModel.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Content is loaded only after the 250 ms fade-in ends (or is cancelled), not when the
        // bubble first appears.
        fadeInView(getRootBubbleView(), new ChatBubbleView$ShowContentAction(this, chatMessageModel, isEmojiSwitch));
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble.BaseBubble
    public void execute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base execute runs only after the fade-out ends, via HideBubbleAction.
        fadeOutView(getRootBubbleView(), new ChatBubbleView$HideBubbleAction(this));
    }

    /** The content the message gets in the bubble (see {@link #getBubbleType}). */
    public final BubbleContent.ContentType getContentType(ChatMessageModel chatMessageModel, boolean isTeacher) {
        // Enum valueOf throws IllegalArgumentException if getBubbleType returns a name with no
        // ContentType constant of the same name.
        return BubbleContent.ContentType.valueOf(getBubbleType(chatMessageModel, isTeacher).name());
    }

    public final Context getContext() {
        return getMContext();
    }

    private final void loadLottie(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46434, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // emojiUrls must be non-null here; the result arrives later through a new
        // LottieLoadCallback bound to this bubble and this message.
        LottieCache.getInstance().load(getContext(), chatMessageModel.emojiUrls.getUrl(), chatMessageModel.iconId, new ChatBubbleView$LottieLoadCallback(this, chatMessageModel));
    }

    private final void loadImage(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46435, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The image view is made visible before bind starts on the URL with its two drawable
        // resources.
        setContentVisibility(this.imageView);
        this.imageView.bind(chatMessageModel.emojiUrls.getUrl(), 2131231554, 2131231553);
    }

    private final void bindText(ChatMessageModel chatMessageModel) {
        if (PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46436, new Class[]{ChatMessageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Text size is 15 dp for the local user's own messages and 12 dp for others. Without a
        // container the text keeps its previous size.
        if (getContainer() != null) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextSize(chatMessageModel));
        }
        // The text is set even when there is no container; only the size update depends on it.
        this.textView.setText(chatMessageModel.message);
        setContentVisibility(this.textView);
    }

    /**
     * Null hides all three views. A non-null view is only made VISIBLE and the
     * others keep their state, so callers rely on an earlier null call.
     */
    private final void setContentVisibility(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 46437, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            this.textView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            this.lottieView.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    private final void applyScale(View view, float f) {
        if (PatchProxy.proxy(new Object[]{view, Float.valueOf(f)}, this, changeQuickRedirect, false, 46438, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The hardware layer stays on the view after the scale is applied.
        view.setScaleX(f);
        // Scaling is about the view's pivot, which by default is its centre.
        view.setScaleY(f);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private final void fadeInView(View view, Function0<Unit> function0) {
        if (PatchProxy.proxy(new Object[]{view, function0}, this, changeQuickRedirect, false, 46439, new Class[]{View.class, Function0.class}, Void.TYPE).isSupported) {
            return;
        }
        // First call: reset the view's alpha to 0 and build a 250 ms alpha 0 to 1 animator with an
        // accelerate-decelerate interpolator, in a one-animator set. Later calls only retarget the
        // existing set at the given view, keeping its duration and interpolator.
        AnimatorSet animatorSet = this.fadeInSet;
        if (animatorSet == null) {
            view.setAlpha(0.0f);
            ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
            ofPropertyValuesHolder.setInterpolator(new AccelerateDecelerateInterpolator());
            ofPropertyValuesHolder.setDuration(250L);
            this.fadeInSet = new AnimatorSet();
            AnimatorSet animatorSet2 = this.fadeInSet;
            if (animatorSet2 != null) {
                animatorSet2.playTogether(ofPropertyValuesHolder);
            }
        } else if (animatorSet != null) {
            // setTarget on the set passes the view to its child animator, so the same fade can run
            // on a different root view.
            animatorSet.setTarget(view);
        }
        AnimatorSet animatorSet3 = this.fadeInSet;
        if (animatorSet3 != null) {
            // Added after building or retargeting and before start, so this run's action is
            // attached when the set ends.
            animatorSet3.addListener(new ChatBubbleView$FadeInEndListener(function0, this));
        }
        AnimatorSet animatorSet4 = this.fadeInSet;
        if (animatorSet4 != null) {
            animatorSet4.start();
        }
    }

    private final void fadeOutView(View view, Function0<Unit> function0) {
        if (PatchProxy.proxy(new Object[]{view, function0}, this, changeQuickRedirect, false, 46440, new Class[]{View.class, Function0.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mirrors fadeInView: on first use it sets alpha to 1 and builds a 250 ms alpha 1 to 0
        // animator with an accelerating interpolator; later calls retarget the same set.
        AnimatorSet animatorSet = this.fadeOutSet;
        if (animatorSet == null) {
            view.setAlpha(1.0f);
            ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
            ofPropertyValuesHolder.setInterpolator(new AccelerateInterpolator());
            ofPropertyValuesHolder.setDuration(250L);
            this.fadeOutSet = new AnimatorSet();
            AnimatorSet animatorSet2 = this.fadeOutSet;
            if (animatorSet2 != null) {
                animatorSet2.playTogether(ofPropertyValuesHolder);
            }
        } else if (animatorSet != null) {
            animatorSet.setTarget(view);
        }
        AnimatorSet animatorSet3 = this.fadeOutSet;
        if (animatorSet3 != null) {
            animatorSet3.addListener(new ChatBubbleView$FadeOutEndListener(function0, this));
        }
        AnimatorSet animatorSet4 = this.fadeOutSet;
        if (animatorSet4 != null) {
            animatorSet4.start();
        }
    }

    private final float getScaleValue(ChatMessageModel chatMessageModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46441, new Class[]{ChatMessageModel.class}, Float.TYPE);
        // A message counts as the user's own when its uid equals the live context's uid; with the
        // 0.56 and 0.82 box ratios, a 100 px container draws about 66 px (56 x 1.18) for own
        // messages and about 90 px (82 x 1.1) for others.
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : chatMessageModel.uid == LiveContext.getInstance().getUid() ? 1.18f : 1.1f;
    }

    private final float getImageRatio(ChatMessageModel chatMessageModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46442, new Class[]{ChatMessageModel.class}, Float.TYPE);
        // Own messages get the smaller box, 0.56 of the container height, against 0.82 for others.
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : chatMessageModel.uid == LiveContext.getInstance().getUid() ? 0.56f : 0.82f;
    }

    private final float getTextSize(ChatMessageModel chatMessageModel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatMessageModel}, this, changeQuickRedirect, false, 46443, new Class[]{ChatMessageModel.class}, Float.TYPE);
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : chatMessageModel.uid == LiveContext.getInstance().getUid() ? 15.0f : 12.0f;
    }

    // Lets the hide action reach the base implementation from outside this class.
    private void superExecute() {
        super.execute();
    }
}

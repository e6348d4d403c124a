/*
 * Renders a payment bar that lets the user pick one of up to four pay-channel sections, shows the
 * chosen channel's name, icon and price, and hands the matching channel item to a pay callback.
 * Callers feed it in two steps: setPayChannelList fills the sections and sets isInit, and
 * setPayStyle picks one of three button layouts from KeyInfo.getBtnType. Until a non-empty list
 * has arrived, paying and expanding show a toast and send a statistic instead. Selection state is
 * split between the section checkboxes and currentSelection, and getPayType reads the checkboxes
 * first. A MotionLayout root expands or collapses the channel list, and touch interception reports
 * vertical drags that start on the active pay button to a slide listener.
 */
package com.dradenor.imp.widget.pay;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.imp.R;
import com.dradenor.imp.models.Info;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.module.ModuleManager;
import com.dradenor.imp.module.ImgUrlUtilsKt;
import com.dradenor.imp.module.action.ExtraActionParam;
import com.dradenor.imp.module.action.ModuleActionManager;
import com.dradenor.imp.util.DebouncedClickListener;
import com.dradenor.imp.util.FlowPondUtil;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.util2.ViewUtils;
import com.dradenor.imp.widget.view.GradeBtnView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 支付区域
 */
public final class ImpNaPayViewXiFu extends ConstraintLayout {
    private static final int BTN_STYLE_BIG = 1; //大按钮样式
    private static final int BTN_STYLE_SMALL = 2; //小按钮样式
    /**
     * setPayStyle, animBtn, isHitDownEv and the Glide success listener compare against the
     * literals 1 and 3, which equal BTN_STYLE_BIG and BTN_STYLE_CUSTOM.
     */
    public static final int BTN_STYLE_CUSTOM = 3; //装修样式

    public static final Companion Companion = new Companion(null);

    /**
     * True while the MotionLayout sits at its end state with the channel list expanded; openMore
     * and closeMore set it and toggleMore flips it.
     */
    private boolean isShowMore;
    private boolean isPaying;
    /**
     * Becomes true only inside setPayChannelList when the list is non-empty and is never reset;
     * startPayAction and toggleMore refuse to act while it is false.
     */
    private boolean isInit;
    /**
     * Pay channel code of the item last shown by showCurrentPayInfo. Its initial 0 matches none of
     * the four known codes, so the first setPayChannelList falls back to the list's first item.
     * getPayType also returns it when no checkbox is selected, and updatePayPrice compares it with
     * 9.
     */
    private long currentSelection;
    /**
     * Receives the channel item that matches the selected pay type; startPayAction checks it for
     * null before invoking it.
     */
    private Function1<? super Info.PayChannelListItem, Unit> onPayClick;
    /**
     * Label restored on the big button when loading ends; only setButtonText writes it.
     */
    private String payBtnText;
    /**
     * Stored by setPayStyle and null before that; read for the skuId sent in statistics and for
     * the animation flag.
     */
    private KeyInfo mKeyInfo;
    /**
     * Starts as the big style; setPayStyle copies it from KeyInfo and setSmallPay forces the small
     * style. It decides the touch hit target, the pulse scale, whether startPayAction collapses
     * the list and whether setPayPrice redraws.
     */
    private int curBtnStyle;
    /**
     * Both prices are stored in every style, so getSmallPayInfo returns them even when the small
     * layout is hidden; updatePayPrice shows mPayXBPrice when currentSelection is 9 and mPayPrice
     * otherwise.
     */
    private String mPayPrice;
    private String mPayXBPrice;
    /**
     * Holds only the set last started by animBtn, which is the one destroy cancels.
     */
    private AnimatorSet mAnimSet;
    /**
     * Called on each move with whether the finger went up and the absolute raw-Y distance since
     * the previous event.
     */
    private Function2<? super Boolean, ? super Float, Unit> mSlideFuc;
    /**
     * Raw Y of the last down or handled move event; it is the baseline for the slop check and for
     * each reported delta.
     */
    private float mLastY;
    /**
     * Minimum raw-Y travel from ViewConfiguration before onInterceptTouchEvent takes the gesture
     * away from the children.
     */
    private final int mTouchSlop;
    /**
     * Whether the latest down event landed on the active pay button; recomputed on each down, and
     * it starts true before any touch.
     */
    private boolean mIsHitDownEv;

    /**
     * Empty until setPayChannelList receives a non-empty list; an empty list leaves the previous
     * one in place.
     */
    private List<? extends Info.PayChannelListItem> payChannelList;

    public ImpNaPayViewXiFu(Context context) {
        this(context, null);
    }

    public ImpNaPayViewXiFu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including the lazy view lookups declared below, run after super() and
     * before this body, so the getters here already work.
     */
    public ImpNaPayViewXiFu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        payChannelList = CollectionsKt.emptyList();
        onPayClick = ItemClickIgnorer.INSTANCE;
        payBtnText = "";
        curBtnStyle = BTN_STYLE_BIG;
        mPayPrice = "";
        mPayXBPrice = "";

        // Throws if context is null; the earlier constructor calls pass it on unchecked.
        Intrinsics.checkNotNullParameter(context, "context");
        // Attaching the inflated layout to this makes every findViewById in the lazy delegates
        // search inside it.
        inflate(context, R.layout.view_imp_naPay_Xi_fu, this);
        ImpNaPayViewXiFu payView = this;
        View markView = getMarkView();
        if (markView != null) {
            markView.setOnClickListener(view -> onMarkClicked(payView, view));
        }
        View bottomSwitchView = getBottomSwitchView();
        if (bottomSwitchView != null) {
            bottomSwitchView.setOnClickListener(view -> onBottomSwitchClicked(payView, view));
        }
        TextView btnView = getBtnView();
        if (btnView != null) {
            btnView.setOnClickListener((View.OnClickListener) new DebouncedClickListener(view -> onBtnClicked(payView, view)));
        }

        // The bottom icon and name stay hidden until a channel is shown by setPayChannelList or
        // showCurrentPayInfo.
        ImageView bottomImageView = getBottomImageView();
        if (bottomImageView != null) {
            bottomImageView.setVisibility(View.GONE);
        }
        TextView bottomTextView = getBottomTextView();
        if (bottomTextView != null) {
            bottomTextView.setVisibility(View.GONE);
        }
        // Each section stays gone until setViewItemInfo fills it, so channels absent from the list
        // are never visible.
        ImpNativePayViewItemSection2 wechatPayLy = getWechatPayLy();
        if (wechatPayLy != null) {
            wechatPayLy.setVisibility(View.GONE);
        }
        ImpNativePayViewItemSection2 aliPayLy = getAliPayLy();
        if (aliPayLy != null) {
            aliPayLy.setVisibility(View.GONE);
        }
        ImpNativePayViewItemSection2 parentPayLy = getParentPayLy();
        if (parentPayLy != null) {
            parentPayLy.setVisibility(View.GONE);
        }
        ImpNativePayViewItemSection2 coinPayLy = getCoinPayLy();
        if (coinPayLy != null) {
            coinPayLy.setVisibility(View.GONE);
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIsHitDownEv = true;
    }

    /**
     * LazyThreadSafetyMode.NONE does no locking, so these lookups are meant for the view's own
     * thread. Each runs findViewById once and caches the result, including null when the id is
     * absent, which is why callers null-check.
     */
    private final Lazy wechatPayLy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ImpNativePayViewItemSection2>)
            (new Function0<ImpNativePayViewItemSection2>() {
                public ImpNativePayViewItemSection2 invoke() {
                    return (ImpNativePayViewItemSection2)
                            ImpNaPayViewXiFu.this.findViewById(R.id.payViewItem_wechat);
                }
            }));

    private final Lazy aliPayLy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ImpNativePayViewItemSection2>)
            (new Function0<ImpNativePayViewItemSection2>() {
                public ImpNativePayViewItemSection2 invoke() {
                    return (ImpNativePayViewItemSection2)
                            ImpNaPayViewXiFu.this.findViewById(R.id.payViewItem_ali);
                }
            }));

    private final Lazy parentPayLy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ImpNativePayViewItemSection2>)
            (new Function0<ImpNativePayViewItemSection2>() {
                public ImpNativePayViewItemSection2 invoke() {
                    return (ImpNativePayViewItemSection2)
                            ImpNaPayViewXiFu.this.findViewById(R.id.payViewItem_parent);
                }
            }));

    private final Lazy coinPayLy$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ImpNativePayViewItemSection2>)
            (new Function0<ImpNativePayViewItemSection2>() {
                public ImpNativePayViewItemSection2 invoke() {
                    return (ImpNativePayViewItemSection2)
                            ImpNaPayViewXiFu.this.findViewById(R.id.payViewItem_coin);
                }
            }));

    private final ImpNativePayViewItemSection2 getWechatPayLy() {
        return (ImpNativePayViewItemSection2) this.wechatPayLy$delegate.getValue();
    }

    private final ImpNativePayViewItemSection2 getAliPayLy() {
        return (ImpNativePayViewItemSection2) this.aliPayLy$delegate.getValue();
    }

    private final ImpNativePayViewItemSection2 getParentPayLy() {
        return (ImpNativePayViewItemSection2) this.parentPayLy$delegate.getValue();
    }

    private final ImpNativePayViewItemSection2 getCoinPayLy() {
        return (ImpNativePayViewItemSection2) this.coinPayLy$delegate.getValue();
    }

    /**
     * Button used as the pay action in the big style; setPaying swaps its text for the loading
     * label.
     */
    private final Lazy btnView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_btnTv_pay);
                }
            })
    );

    /**
     * Container for the small-style price and button, and the hit target for drags in that style.
     */
    private final Lazy llSmallPayView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ViewGroup>)
            (new Function0<ViewGroup>() {
                public final ViewGroup invoke() {
                    return (ViewGroup) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_layoutSmallPay);
                }
            })
    );

    private final Lazy smallBtnGrade$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends GradeBtnView>)
            (new Function0<GradeBtnView>() {
                public final GradeBtnView invoke() {
                    return (GradeBtnView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_gradeBtn);
                }
            })
    );

    private final Lazy smallTvPayUnit$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_pay_unit);
                }
            }));

    private final Lazy smallTvPayUnit2$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_pay_unit2);
                }
            }));

    private final Lazy smallTvPayPrice$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_tv_pay_Price);
                }
            }));

    private final Lazy btnSmallPayView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_btnTv_pay);
                }
            }));

    private final Lazy tvSmallPayPre$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_new_tv_pay_pre);
                }
            }));

    /**
     * Root MotionLayout whose start state shows the collapsed bar and whose end state shows the
     * expanded channel list.
     */
    private final Lazy impPayRootView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends MotionLayout>)
            (new Function0<MotionLayout>() {
                public final MotionLayout invoke() {
                    return (MotionLayout) ImpNaPayViewXiFu.this.findViewById(R.id.imp_naPayViewXiFu_root);
                }
            })
    );

    /**
     * Arrow-like indicator rotated to 180 degrees when the list opens and back to 0 when it
     * closes.
     */
    private final Lazy moreView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends View>)
            (new Function0<View>() {
                public final View invoke() {
                    return (View) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_ivL_um);
                }
            })
    );

    private final Lazy markView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends View>)
            (new Function0<View>() {
                public final View invoke() {
                    return (View) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_markRL_view);
                }
            })
    );

    /**
     * Toggles the channel list; hidden when the KeyInfo says pay is inner and in the custom style.
     */
    private final Lazy bottomSwitchView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends View>)
            (new Function0<View>() {
                public final View invoke() {
                    return (View) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_bottomSwitchRl);
                }
            })
    );

    private final Lazy bottomImageView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ImageView>)
            (new Function0<ImageView>() {
                public final ImageView invoke() {
                    return (ImageView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_ivL_im_view);
                }
            })
    );

    private final Lazy bottomTextView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_tvL_tv_view);
                }
            })
    );

    private final Lazy bottomRightTxt$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends TextView>)
            (new Function0<TextView>() {
                public final TextView invoke() {
                    return (TextView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_naPayViewXiFu_tv_bottomTip);
                }
            })
    );

    /**
     * Image that serves as the whole pay button in the custom style, and the drag hit target
     * there.
     */
    private final Lazy bottomCustomPayView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends ImageView>)
            (new Function0<ImageView>() {
                public final ImageView invoke() {
                    return (ImageView) ImpNaPayViewXiFu.this.findViewById(R.id.imp_former_ivL_bg_change_pay_btn);
                }
            })
    );

    /**
     * This background, the pay content and the bottom view are hidden or made transparent by
     * setCustomPayView.
     */
    private final Lazy bottomPayBg$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends View>)
            (new Function0<View>() {
                public final View invoke() {
                    return (View) ImpNaPayViewXiFu.this.findViewById(R.id.imp_naPayViewXiFu_bg);
                }
            })
    );

    private final Lazy llPayContent$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends View>)
            (new Function0<View>() {
                public final View invoke() {
                    return (View) ImpNaPayViewXiFu.this.findViewById(R.id.ll_pay_content);
                }
            })
    );

    private final Lazy bottomView$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0<? extends View>)
            (new Function0<View>() {
                public final View invoke() {
                    return (View) ImpNaPayViewXiFu.this.findViewById(R.id.bottomView);
                }
            })
    );

    private final TextView getBtnView() {
        return (TextView) this.btnView$delegate.getValue();
    }

    private final ViewGroup getLlSmallPayView() {
        return (ViewGroup) this.llSmallPayView$delegate.getValue();
    }

    private final GradeBtnView getSmallBtnGrade() {
        return (GradeBtnView) this.smallBtnGrade$delegate.getValue();
    }

    private final TextView getSmallTvPayUnit() {
        return (TextView) this.smallTvPayUnit$delegate.getValue();
    }

    private final TextView getSmallTvPayUnit2() {
        return (TextView) this.smallTvPayUnit2$delegate.getValue();
    }

    private final TextView getSmallTvPayPrice() {
        return (TextView) this.smallTvPayPrice$delegate.getValue();
    }

    private final TextView getBtnSmallPayView() {
        return (TextView) this.btnSmallPayView$delegate.getValue();
    }

    private final TextView getTvSmallPayPre() {
        return (TextView) this.tvSmallPayPre$delegate.getValue();
    }

    private final MotionLayout getImpPayRootView() {
        return (MotionLayout) this.impPayRootView$delegate.getValue();
    }

    private final View getMoreView() {
        return (View) this.moreView$delegate.getValue();
    }

    private final View getMarkView() {
        return (View) this.markView$delegate.getValue();
    }

    private final View getBottomSwitchView() {
        return (View) this.bottomSwitchView$delegate.getValue();
    }

    private final ImageView getBottomImageView() {
        return (ImageView) this.bottomImageView$delegate.getValue();
    }

    private final TextView getBottomTextView() {
        return (TextView) this.bottomTextView$delegate.getValue();
    }

    private final TextView getBottomRightTxt() {
        return (TextView) this.bottomRightTxt$delegate.getValue();
    }

    private final ImageView getBottomCustomPayView() {
        return (ImageView) this.bottomCustomPayView$delegate.getValue();
    }

    private final View getBottomPayBg() {
        return (View) this.bottomPayBg$delegate.getValue();
    }

    private final View getLlPayContent() {
        return (View) this.llPayContent$delegate.getValue();
    }

    private final View getBottomView() {
        return (View) this.bottomView$delegate.getValue();
    }

    /**
     * Unchecked cast from the wildcard-typed field to the concrete function type; returns whatever
     * was last set, including null.
     */
    public final Function1<Info.PayChannelListItem, Unit> getOnPayClick() {
        return (Function1<Info.PayChannelListItem, Unit>) this.onPayClick;
    }

    public final void setOnPayClick(Function1<? super Info.PayChannelListItem, Unit> callback) {
        this.onPayClick = callback;
    }

    /**
     * The static click handlers receive this view captured as payView; the null check names it
     * "this$0" as generated lambda code does.
     */
    private static final void onMarkClicked(ImpNaPayViewXiFu payView, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.closeMore();
    }

    private static final void onBottomSwitchClicked(ImpNaPayViewXiFu payView, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.toggleMore();
    }

    private static final void onBtnClicked(ImpNaPayViewXiFu payView, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.startPayAction();
    }

    /**
     * Sets the grade button label whether or not the button is currently visible.
     */
    public final void setSmallGradeBtn(String text) {
        Intrinsics.checkNotNullParameter(text, "str");
        getSmallBtnGrade().setText(text);
    }

    /**
     * Prices are always stored, but the price views live in the small layout, so only the small
     * style redraws them now; other styles pick the values up at the next showCurrentPayInfo.
     */
    public final void setPayPrice(String price, String xbPrice) {
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(xbPrice, "xbPrice");
        this.mPayPrice = price;
        this.mPayXBPrice = xbPrice;
        if (this.curBtnStyle != BTN_STYLE_SMALL) {
            return;
        }
        updatePayPrice();
    }

    public final SmallPayInfo getSmallPayInfo() {
        return new SmallPayInfo(this.mPayPrice, this.mPayXBPrice);
    }

    /**
     * Chooses the price by channel: with currentSelection 9 and mPayXBPrice "30", the price view
     * shows "30" with the second unit view; any other channel shows mPayPrice with the first unit
     * view. The empty check yields "" for an empty string, which is the same text.
     */
    private final void updatePayPrice() {
        if (this.currentSelection == 9L) {
            getSmallTvPayPrice().setText((CharSequence) (this.mPayXBPrice.length() == 0 ? "" : this.mPayXBPrice));
            ViewUtils.gone((View) getSmallTvPayUnit());
            ViewUtils.show((View) getSmallTvPayUnit2());
            return;
        }
        getSmallTvPayPrice().setText((CharSequence) (this.mPayPrice.length() == 0 ? "" : this.mPayPrice));
        ViewUtils.show((View) getSmallTvPayUnit());
        ViewUtils.gone((View) getSmallTvPayUnit2());
    }

    /**
     * Main pay path shared by the big, small and custom buttons: it checks that the list has
     * loaded, collapses the list where one exists, resolves the selected channel code, then passes
     * the first list item with that code to onPayClick.
     */
    public final void startPayAction() {
        Object result;
        // The channel list has not arrived yet, so no pay attempt is made; a toast is shown and a
        // statistic carrying the skuId is sent.
        if (!this.isInit) {
            SheetDialogFactory.showToast("\u652f\u4ed8\u65b9\u5f0f\u672a\u52a0\u8f7d");
            KeyInfo keyInfo = this.mKeyInfo;
            String skuId;
            // Long.toString never returns null, so the empty fallback only applies when no KeyInfo
            // has been set.
            if (keyInfo == null || (skuId = Long.valueOf(keyInfo.getSkuId()).toString()) == null) {
                skuId = "";
            }
            FlowPondUtil.instance.sendStatistic("HTI_034", keyInfo, "skuId", skuId);
            return;
        }
        // Only the big and small styles collapse here; the custom style hides the switch, so its
        // list is not expected to be open.
        if (this.curBtnStyle == BTN_STYLE_BIG || this.curBtnStyle == BTN_STYLE_SMALL) {
            closeMore();
        }
        // Linear search for the first item whose payChannel equals the selected code; with an
        // empty list or an unknown code it ends with null.
        long payType = getPayType();
        Iterator it = this.payChannelList.iterator();
        while (true) {
            boolean matches = true;
            if (!it.hasNext()) {
                result = null;
                break;
            }
            result = it.next();
            if (((Info.PayChannelListItem) result).payChannel != payType) {
                matches = false;
            }
            if (matches) {
                break;
            }
        }
        Info.PayChannelListItem payChannelListItem = (Info.PayChannelListItem) result;
        // With no matching item the callback is skipped, but the flag below is still set.
        if (payChannelListItem != null) {
            Function1<? super Info.PayChannelListItem, Unit> callback = this.onPayClick;
            if (callback != null) {
                callback.invoke(payChannelListItem);
            }
        }
        this.isPaying = true;
    }

    /**
     * Rotating the indicator back and running the transition to the start state collapses the
     * list; both views may be absent and are null-checked.
     */
    private final void closeMore() {
        this.isShowMore = false;
        View moreView = getMoreView();
        if (moreView != null) {
            moreView.setRotation(0.0f);
        }
        MotionLayout impPayRootView = getImpPayRootView();
        if (impPayRootView != null) {
            impPayRootView.transitionToStart();
        }
    }

    /**
     * Mirror of closeMore: it flips the indicator and animates to the end state that shows the
     * list.
     */
    private final void openMore() {
        this.isShowMore = true;
        View moreView = getMoreView();
        if (moreView != null) {
            moreView.setRotation(180.0f);
        }
        MotionLayout impPayRootView = getImpPayRootView();
        if (impPayRootView != null) {
            impPayRootView.transitionToEnd();
        }
    }

    /**
     * Before the list loads, this gives the same toast and statistic as startPayAction; afterwards
     * it flips isShowMore and applies the matching transition.
     */
    private final void toggleMore() {
        if (!this.isInit) {
            SheetDialogFactory.showToast("\u652f\u4ed8\u65b9\u5f0f\u672a\u52a0\u8f7d");
            KeyInfo keyInfo = this.mKeyInfo;
            String skuId;
            if (keyInfo == null || (skuId = Long.valueOf(keyInfo.getSkuId()).toString()) == null) {
                skuId = "";
            }
            FlowPondUtil.instance.sendStatistic("HTI_034", keyInfo, "skuId", skuId);
            return;
        }
        this.isShowMore = !this.isShowMore;
        if (this.isShowMore) {
            openMore();
        } else {
            closeMore();
        }
    }

    /**
     * Checks the sections in a fixed order, returning 2, 1, 44 and 9 for the sections from
     * getWechatPayLy, getAliPayLy, getParentPayLy and getCoinPayLy, and the first selected one
     * wins. If only the coin section is selected the result is 9; if none is selected, or a
     * section is missing, it falls back to currentSelection.
     */
    private final long getPayType() {
        ImageView coinCheckBox;
        ImageView parentCheckBox;
        ImageView aliCheckBox;
        ImageView wechatCheckBox;
        ImpNativePayViewItemSection2 wechatPayLy = getWechatPayLy();
        boolean wechatSelected = wechatPayLy != null && (wechatCheckBox = wechatPayLy.getCheckBox()) != null && wechatCheckBox.isSelected();
        long payType = 2;
        if (wechatSelected) {
            return payType;
        }
        ImpNativePayViewItemSection2 aliPayLy = getAliPayLy();
        boolean aliSelected = aliPayLy != null && (aliCheckBox = aliPayLy.getCheckBox()) != null && aliCheckBox.isSelected();
        payType = 1;
        if (aliSelected) {
            return payType;
        }
        ImpNativePayViewItemSection2 parentPayLy = getParentPayLy();
        boolean parentSelected = parentPayLy != null && (parentCheckBox = parentPayLy.getCheckBox()) != null && parentCheckBox.isSelected();
        payType = 44;
        if (parentSelected) {
            return payType;
        }
        ImpNativePayViewItemSection2 coinPayLy = getCoinPayLy();
        boolean coinSelected = coinPayLy != null && (coinCheckBox = coinPayLy.getCheckBox()) != null && coinCheckBox.isSelected();
        payType = 9;
        return coinSelected ? payType : this.currentSelection;
    }

    /**
     * Selects the checkbox whose code equals payChannel and clears the other three. For 44 only
     * the section from getParentPayLy ends up selected. It then shows the first list item with
     * that code, which also updates currentSelection, and collapses the list. For an unknown code
     * all checkboxes are cleared and currentSelection keeps its old value.
     */
    public final void setSelect(long payChannel) {
        ImageView checkBox;
        Object result;
        for (Map.Entry entry : MapsKt.mapOf(TuplesKt.to(Long.valueOf(2L), getWechatPayLy()), TuplesKt.to(Long.valueOf(1L), getAliPayLy()), TuplesKt.to(Long.valueOf(44L), getParentPayLy()), TuplesKt.to(Long.valueOf(9L), getCoinPayLy())).entrySet()) {
            long longValue = ((Number) entry.getKey()).longValue();
            ImpNativePayViewItemSection2 section = (ImpNativePayViewItemSection2) entry.getValue();
            if (!(section == null || (checkBox = section.getCheckBox()) == null)) {
                checkBox.setSelected(longValue == payChannel);
            }
        }
        Iterator it = this.payChannelList.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = null;
                break;
            }
            result = it.next();
            if (((Info.PayChannelListItem) result).payChannel == payChannel) {
                break;
            }
        }
        Info.PayChannelListItem payChannelListItem = (Info.PayChannelListItem) result;
        if (payChannelListItem != null) {
            showCurrentPayInfo(payChannelListItem);
        }
        closeMore();
    }

    /**
     * Writes the balance into the coin section's hint and makes it visible; hidePayCoin hides it
     * again.
     */
    public final void setPayCoin(String balanceCoin) {
        TextView hintView;
        TextView hintView2;
        Intrinsics.checkNotNullParameter(balanceCoin, "balanceCoin");
        ImpNativePayViewItemSection2 coinPayLy = getCoinPayLy();
        if (coinPayLy != null) {
            hintView = coinPayLy.getHintView();
        } else {
            hintView = null;
        }
        if (hintView != null) {
            hintView.setText((CharSequence) ("\u4f59\u989d: " + balanceCoin + "\u5b66\u5e01"));
        }
        ImpNativePayViewItemSection2 coinPayLy2 = getCoinPayLy();
        if (coinPayLy2 != null) {
            hintView2 = coinPayLy2.getHintView();
        } else {
            hintView2 = null;
        }
        if (hintView2 != null) {
            hintView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the parent section a fixed hint text and shows it, replacing any marketContent set by
     * setViewItemInfo.
     */
    public final void setParentView() {
        TextView hintView;
        TextView hintView2;
        ImpNativePayViewItemSection2 parentPayLy = getParentPayLy();
        if (parentPayLy != null) {
            hintView = parentPayLy.getHintView();
        } else {
            hintView = null;
        }
        if (hintView != null) {
            hintView.setText("\u626b\u7801\u652f\u4ed8");
        }
        ImpNativePayViewItemSection2 parentPayLy2 = getParentPayLy();
        if (parentPayLy2 != null) {
            hintView2 = parentPayLy2.getHintView();
        } else {
            hintView2 = null;
        }
        if (hintView2 != null) {
            hintView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or disables the big button and the list switch, dimming each to 0.3 alpha when
     * disabled; the small and custom buttons are not touched.
     */
    public final void setPayEnable(boolean enable) {
        TextView btnView = getBtnView();
        if (btnView != null) {
            btnView.setEnabled(enable);
        }
        TextView btnView2 = getBtnView();
        if (btnView2 != null) {
            btnView2.setAlpha(enable ? 1.0f : 0.3f);
        }
        View bottomSwitchView = getBottomSwitchView();
        if (bottomSwitchView != null) {
            bottomSwitchView.setEnabled(enable);
        }
        View bottomSwitchView2 = getBottomSwitchView();
        if (bottomSwitchView2 != null) {
            bottomSwitchView2.setAlpha(!enable ? 0.3f : 1.0f);
        }
    }

    public final void hidePayCoin() {
        TextView hintView;
        ImpNativePayViewItemSection2 coinPayLy = getCoinPayLy();
        if (coinPayLy != null) {
            hintView = coinPayLy.getHintView();
        } else {
            hintView = null;
        }
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty list is ignored entirely, so neither payChannelList nor isInit changes. Items with
     * codes 2, 1, 44 and 9 fill their sections and other codes are skipped. If two items share a
     * code, the later one overwrites the section's content while the selection search below takes
     * the first one.
     */
    public final void setPayChannelList(List<? extends Info.PayChannelListItem> list) {
        Info.PayChannelListItem selectedItem;
        Intrinsics.checkNotNullParameter(list, "payChannelList");
        if (!list.isEmpty()) {
            this.payChannelList = list;
            Iterable<? extends Info.PayChannelListItem> iterable = list;
            Iterator<? extends Info.PayChannelListItem> it = iterable.iterator();
            while (it.hasNext()) {
                Info.PayChannelListItem item = it.next();
                long payChannel = item.payChannel;
                if (payChannel == 2) {
                    setViewItemInfo(getWechatPayLy(), item);
                } else if (payChannel == 1) {
                    setViewItemInfo(getAliPayLy(), item);
                } else if (payChannel == 44) {
                    setViewItemInfo(getParentPayLy(), item);
                } else if (payChannel == 9) {
                    setViewItemInfo(getCoinPayLy(), item);
                }
            }
            // Keeps the current selection if the new list still contains it; otherwise it picks
            // the first item. On the first call currentSelection is 0, so the first item is used.
            Iterator<? extends Info.PayChannelListItem> it2 = iterable.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    selectedItem = null;
                    break;
                }
                Info.PayChannelListItem candidate = it2.next();
                if (candidate.payChannel == this.currentSelection) {
                    selectedItem = candidate;
                    break;
                }
            }
            Info.PayChannelListItem payChannelListItem = selectedItem;
            if (payChannelListItem == null) {
                selectedItem = CollectionsKt.getOrNull(list, 0);
            } else {
                selectedItem = payChannelListItem;
            }
            if (selectedItem != null) {
                // setSelect already sets the bottom name and icon through showCurrentPayInfo; they
                // are set again here with an ImageLoadListener attached to the icon load.
                setSelect(selectedItem.payChannel);
                TextView bottomTextView = getBottomTextView();
                if (bottomTextView != null) {
                    bottomTextView.setText(selectedItem.payName);
                }
                Glide.with(getContext()).load(selectedItem.payIcon).listener(new ImageLoadListener()).into(getBottomImageView());
                ImageView bottomImageView = getBottomImageView();
                if (bottomImageView != null) {
                    bottomImageView.setVisibility(View.VISIBLE);
                }
                TextView bottomTextView2 = getBottomTextView();
                if (bottomTextView2 != null) {
                    bottomTextView2.setVisibility(View.VISIBLE);
                }
            }
            // Set only after the sections and selection are in place, so pay and toggle work from
            // here on.
            this.isInit = true;
        }
    }

    /**
     * Records the channel as currentSelection, shows its name and icon in the collapsed bar, and
     * refreshes the price so the coin channel switches to mPayXBPrice.
     */
    private final void showCurrentPayInfo(Info.PayChannelListItem payChannelListItem) {
        this.currentSelection = payChannelListItem.payChannel;
        TextView bottomTextView = getBottomTextView();
        if (bottomTextView != null) {
            bottomTextView.setText(payChannelListItem.payName);
        }
        Glide.with(getContext()).load(payChannelListItem.payIcon).into(getBottomImageView());
        ImageView bottomImageView = getBottomImageView();
        if (bottomImageView != null) {
            bottomImageView.setVisibility(View.VISIBLE);
        }
        TextView bottomTextView2 = getBottomTextView();
        if (bottomTextView2 != null) {
            bottomTextView2.setVisibility(View.VISIBLE);
        }
        updatePayPrice();
    }

    /**
     * Setting paying to true disables the button and switch and shows the loading label; false
     * restores payBtnText and re-enables them.
     */
    public final void setPaying(boolean paying) {
        this.isPaying = paying;
        setPayEnable(!paying);
        setLoading(paying);
    }

    /**
     * Only the big button's text changes; the small and custom buttons keep their look while
     * loading.
     */
    private final void setLoading(boolean loading) {
        if (loading) {
            TextView btnView = getBtnView();
            if (btnView != null) {
                btnView.setText("loading...");
            }
        } else {
            TextView btnView2 = getBtnView();
            if (btnView2 != null) {
                btnView2.setText(this.payBtnText);
            }
        }
    }

    /**
     * Clears any paying state only once a channel list has loaded; before that the views keep
     * their constructor state.
     */
    public final void onResume() {
        if (!this.payChannelList.isEmpty()) {
            setPaying(false);
            setPayEnable(true);
            setLoading(false);
        }
    }

    /**
     * Skips a null section or item. Otherwise it fills the section with icon, name and hint,
     * clears its checkbox and makes it visible, and a click on the section selects its channel
     * through setSelect.
     */
    private final void setViewItemInfo(ImpNativePayViewItemSection2 section, Info.PayChannelListItem payChannelListItem) {
        TextView hintView;
        if (section != null && payChannelListItem != null) {
            section.getImageView().bind(payChannelListItem.payIcon);
            section.getTextView().setText(payChannelListItem.payName);
            section.getCheckBox().setSelected(false);
            hintView = section.getHintView();
            CharSequence charSequence = payChannelListItem.marketContent;
            // A null or empty marketContent gives 1 and hides the hint; a non-empty one gives 0
            // and shows it.
            hintView.setVisibility((charSequence == null || charSequence.length() == 0 ? 1 : (char) 0) != 0 ? View.GONE : View.VISIBLE);
            section.getHintView().setText(payChannelListItem.marketContent);
            ImpNaPayViewXiFu payView = this;
            section.setOnClickListener(view -> onPayChannelItemClicked(payView, payChannelListItem, view));
            section.setVisibility(View.VISIBLE);
        }
    }

    private static final void onPayChannelItemClicked(ImpNaPayViewXiFu payView, Info.PayChannelListItem payChannelListItem, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.setSelect(payChannelListItem.payChannel);
    }

    /**
     * Stores the KeyInfo and its style first because setBigPayView and setCustomPayView read
     * mKeyInfo for the animation flag. A style other than 1, 2 or 3 builds no layout but is still
     * stored in curBtnStyle.
     */
    public final void setPayStyle(KeyInfo keyInfo, ModuleActionManager actionManager, ModuleManager moduleManager) {
        Intrinsics.checkNotNullParameter(keyInfo, "keyInfo");
        Intrinsics.checkNotNullParameter(actionManager, "actionManager");
        Intrinsics.checkNotNullParameter(moduleManager, "moduleManager");
        this.mKeyInfo = keyInfo;
        this.curBtnStyle = keyInfo.getBtnType();
        int btnType = this.curBtnStyle;
        if (btnType != 1) {
            if (btnType != BTN_STYLE_SMALL) {
                if (btnType == BTN_STYLE_CUSTOM) {
                    setCustomPayView(keyInfo.getBtnImageUrl(), keyInfo.getBtnImageWidth(), keyInfo.getBtnImageHeight(), moduleManager);
                }
            } else {
                setSmallPayView(keyInfo, actionManager, moduleManager);
            }
        } else {
            setBigPayView(keyInfo.getBtnText(), keyInfo.getBtnBgColor(), keyInfo.isPayInner());
        }
    }

    /**
     * Forces the small layout with the switch and grade button hidden. Unlike setSmallPayView it
     * does not store the KeyInfo, does not start the pulse and does not update the motion state.
     */
    public final void setSmallPay(KeyInfo keyInfo) {
        LinearLayout.LayoutParams layoutParams;
        Intrinsics.checkNotNullParameter(keyInfo, "keyInfo");
        this.curBtnStyle = BTN_STYLE_SMALL;
        ViewUtils.show((View) getLlSmallPayView());
        ViewUtils.gone((View) getBtnView());
        ViewUtils.gone((View) getBottomCustomPayView());
        ViewUtils.show(getBottomPayBg());
        TextView tvSmallPayPre = getTvSmallPayPre();
        CharSequence charSequence = keyInfo.getBtnPriceText();
        // The conditional is only an emptiness test: an empty price label from KeyInfo is replaced
        // by the default label string.
        tvSmallPayPre.setText((CharSequence) ((charSequence.length() == 0 ? 1 : null) != null ? "\u5e94\u4ed8\uff1a" : charSequence));
        ViewUtils.gone(getBottomSwitchView());
        ViewUtils.gone((View) getSmallBtnGrade());
        ViewGroup.LayoutParams layoutParams2 = getTvSmallPayPre().getLayoutParams();
        if (layoutParams2 instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) layoutParams2;
        } else {
            layoutParams = null;
        }
        if (layoutParams != null) {
            // A left margin of ViewUtils.numberToPx(16) is applied only when the label sits in a
            // LinearLayout; other parent types keep their margins.
            layoutParams.setMargins(ViewUtils.numberToPx((Number) 16), 0, 0, 0);
        }
        CharSequence charSequence2 = keyInfo.getBtnText();
        // An empty button text falls back to a default label.
        String btnText = (String) ((charSequence2.length() == 0 ? 1 : null) != null ? "\u53bb\u652f\u4ed8" : charSequence2);
        String btnBgColor = keyInfo.getBtnBgColor();
        getBtnSmallPayView().setText(btnText);
        // Color.parseColor throws on a malformed string, and the catch keeps the layout's own
        // background in that case. The pressed color is fixed, and the corner radius is 20dp
        // converted to pixels.
        if (((CharSequence) btnBgColor).length() > 0) {
            // an invalid color leaves the default background
            try {
                StateListDrawable createStateListDrawable = createStateListDrawable(Color.parseColor(btnBgColor), Color.parseColor("#4DFF6647"), com.baidu.homework.common.ui.dimen.DensityUtil.dipToPx(getContext(), 20.0f));
                getBtnSmallPayView().setBackground(createStateListDrawable);
            } catch (Throwable e) {
            }
        }
        TextView btnSmallPayView = getBtnSmallPayView();
        if (btnSmallPayView != null) {
            ImpNaPayViewXiFu payView = this;
            btnSmallPayView.setOnClickListener((View.OnClickListener) new DebouncedClickListener(view -> onSmallPayClicked(payView, view)));
        }
    }

    private static final void onSmallPayClicked(ImpNaPayViewXiFu payView, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.startPayAction();
    }

    /**
     * Builds the small layout from KeyInfo: it sets the price label, shows or hides the switch,
     * optionally shows the grade button, sets the button text and color, optionally starts the
     * pulse and wires the pay click.
     */
    private final void setSmallPayView(KeyInfo keyInfo, ModuleActionManager actionManager, ModuleManager moduleManager) {
        LinearLayout.LayoutParams layoutParams;
        boolean isPayInner = keyInfo.isPayInner();
        boolean isShowGradeBtn = keyInfo.isShowGradeBtn();
        ViewUtils.show((View) getLlSmallPayView());
        ViewUtils.gone((View) getBtnView());
        ViewUtils.gone((View) getBottomCustomPayView());
        ViewUtils.show(getBottomPayBg());
        TextView tvSmallPayPre = getTvSmallPayPre();
        CharSequence charSequence = keyInfo.getBtnPriceText();
        tvSmallPayPre.setText((CharSequence) ((charSequence.length() == 0 ? 1 : null) != null ? "\u5e94\u4ed8\uff1a" : charSequence));
        // For inner pay the switch is removed from both the view and the MotionLayout start state;
        // otherwise it is shown so the list can be expanded.
        if (isPayInner) {
            setSwitchGone();
        } else {
            ViewUtils.show(getBottomSwitchView());
        }
        // With the grade button, a click runs the module's grade action and the exposure statistic
        // is sent now. Without it, the price label gets a left margin in place of the button.
        if (isShowGradeBtn) {
            ViewUtils.show((View) getSmallBtnGrade());
            getSmallBtnGrade().setOnClickListener(view -> onGradeBtnClicked(moduleManager, actionManager, keyInfo, view));
            FlowPondUtil.instance.sendStatistic("HTI_017", keyInfo, "componentName", "GH");
        } else {
            ViewUtils.gone((View) getSmallBtnGrade());
            ViewGroup.LayoutParams layoutParams2 = getTvSmallPayPre().getLayoutParams();
            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                layoutParams = (LinearLayout.LayoutParams) layoutParams2;
            } else {
                layoutParams = null;
            }
            if (layoutParams != null) {
                layoutParams.setMargins(ViewUtils.numberToPx((Number) 16), 0, 0, 0);
            }
        }
        CharSequence charSequence2 = keyInfo.getBtnText();
        String btnText = (String) ((charSequence2.length() == 0 ? 1 : null) != null ? "\u53bb\u652f\u4ed8" : charSequence2);
        String btnBgColor = keyInfo.getBtnBgColor();
        getBtnSmallPayView().setText(btnText);
        if (((CharSequence) btnBgColor).length() > 0) {
            // an invalid color leaves the default background
            try {
                StateListDrawable createStateListDrawable = createStateListDrawable(Color.parseColor(btnBgColor), Color.parseColor("#4DFF6647"), com.baidu.homework.common.ui.dimen.DensityUtil.dipToPx(getContext(), 20.0f));
                getBtnSmallPayView().setBackground(createStateListDrawable);
            } catch (Throwable e) {
            }
        }
        // isAnimation is compared with true, so a null value counts as no animation.
        if (Intrinsics.areEqual(keyInfo.isAnimation(), true)) {
            TextView btnSmallPayView = getBtnSmallPayView();
            Intrinsics.checkNotNullExpressionValue(btnSmallPayView, "btnSmallPayView");
            animBtn(btnSmallPayView);
        }
        TextView btnSmallPayView2 = getBtnSmallPayView();
        if (btnSmallPayView2 != null) {
            ImpNaPayViewXiFu payView = this;
            btnSmallPayView2.setOnClickListener((View.OnClickListener) new DebouncedClickListener(view -> onSmallPayViewClicked(payView, view)));
        }
    }

    /**
     * Looks up the grade action uid from the ModuleManager, logs it, runs it through
     * ModuleActionManager with an ExtraActionParam built from 1L, and sends the click statistic.
     */
    private static final void onGradeBtnClicked(ModuleManager moduleManager, ModuleActionManager actionManager, KeyInfo keyInfo, View view) {
        Intrinsics.checkNotNullParameter(moduleManager, "$moduleManager");
        Intrinsics.checkNotNullParameter(actionManager, "$actionManager");
        Intrinsics.checkNotNullParameter(keyInfo, "$keyInfo");
        String gradeUid = moduleManager.getGradeUid();
        TextStyleUtils.logError$default("gradeDialogUid: " + gradeUid, null, 2, null);
        ModuleActionManager.invokeAction$default(actionManager, gradeUid, false, new ExtraActionParam(1L, null, 2, null), 2, null);
        FlowPondUtil.instance.sendStatistic("HTI_018", keyInfo, "componentName", "GH");
    }

    private static final void onSmallPayViewClicked(ImpNaPayViewXiFu payView, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.startPayAction();
    }

    /**
     * Shows the big button and hides the small and custom layouts, applies the background color if
     * it parses, pulses when mKeyInfo asks for it, and sets the label stored for loading restore.
     */
    private final void setBigPayView(String btnText, String btnBgColor, boolean isPayInner) {
        boolean animate = false;
        if (isPayInner) {
            // Inner pay removes the switch from both the view and the motion start state.
            setSwitchGone();
        } else {
            ViewUtils.show(getBottomSwitchView());
        }
        ViewUtils.show((View) getBtnView());
        ViewUtils.gone((View) getLlSmallPayView());
        ViewUtils.gone((View) getBottomCustomPayView());
        ViewUtils.show(getBottomPayBg());
        if (((CharSequence) btnBgColor).length() > 0) {
            // an invalid color leaves the default background
            try {
                StateListDrawable createStateListDrawable = createStateListDrawable(Color.parseColor(btnBgColor), Color.parseColor("#4DFF6647"), com.baidu.homework.common.ui.dimen.DensityUtil.dipToPx(getContext(), 20.0f));
                getBtnView().setBackground(createStateListDrawable);
            } catch (Throwable e) {
            }
        }
        // Relies on setPayStyle having stored mKeyInfo first; with none set there is no animation.
        KeyInfo keyInfo = this.mKeyInfo;
        if (keyInfo != null) {
            animate = Intrinsics.areEqual(keyInfo.isAnimation(), true);
        }
        if (animate) {
            TextView btnView = getBtnView();
            Intrinsics.checkNotNullExpressionValue(btnView, "btnView");
            animBtn(btnView);
        }
        setButtonText(btnText);
    }

    /**
     * Swaps the whole bar for a single image button: the pay content, small and big layouts are
     * hidden, the background is hidden and the bottom view is made transparent.
     */
    private final void setCustomPayView(String imageUrl, float imageWidth, float imageHeight, ModuleManager moduleManager) {
        boolean animate = false;
        ViewUtils.gone(getLlPayContent());
        ViewUtils.gone((View) getLlSmallPayView());
        ViewUtils.gone((View) getBtnView());
        ViewUtils.hide(getBottomPayBg());
        getBottomView().setBackgroundColor(getResources().getColor(R.color.imp_transparent));
        ImageView bottomCustomPayView = getBottomCustomPayView();
        ViewUtils.show((View) bottomCustomPayView);
        // Height follows the screen width at the image's aspect ratio: for a 750x200 image on a
        // 1080px-wide screen the height is 1080 / 750 * 200 = 288px. A zero width or height leaves
        // the layout height unchanged instead of dividing by zero.
        if (!(imageWidth == 0.0f) && !(imageHeight == 0.0f)) {
            // scale the height to the screen width keeping the image ratio
            float height = ScreenOrientationUtils.getDisplayMetrics(bottomCustomPayView.getContext()).widthPixels / imageWidth * imageHeight;
            ViewGroup.LayoutParams layoutParams = bottomCustomPayView.getLayoutParams();
            layoutParams.height = (int) height;
        }
        Intrinsics.checkNotNullExpressionValue(bottomCustomPayView, "this");
        // The image URL is first passed through ImgUrlUtilsKt.applyImgParts with the
        // ModuleManager.
        loadImageUrl(bottomCustomPayView, imageUrl, moduleManager);
        ImpNaPayViewXiFu payView = this;
        bottomCustomPayView.setOnClickListener((View.OnClickListener) new DebouncedClickListener(view -> onCustomPayClicked(payView, view)));
        KeyInfo keyInfo = this.mKeyInfo;
        if (keyInfo != null) {
            animate = Intrinsics.areEqual(keyInfo.isAnimation(), true);
        }
        if (animate) {
            ImageView bottomCustomPayView2 = getBottomCustomPayView();
            Intrinsics.checkNotNullExpressionValue(bottomCustomPayView2, "bottomCustomPayView");
            animBtn(bottomCustomPayView2);
        }
        // The custom style never shows the switch, so it is always removed here.
        setSwitchGone();
    }

    private static final void onCustomPayClicked(ImpNaPayViewXiFu payView, View view) {
        Intrinsics.checkNotNullParameter(payView, "this$0");
        payView.startPayAction();
    }

    /**
     * MotionLayout applies visibility from its constraint sets, so hiding the view is paired with
     * rewriting the start set in updateMotionState.
     */
    private final void setSwitchGone() {
        ViewUtils.gone(getBottomSwitchView());
        updateMotionState();
    }

    /**
     * Copies the root's current constraints, marks the switch GONE (8) in the copy, replaces the
     * start state with it and moves to that state.
     */
    private final void updateMotionState() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) getImpPayRootView());
        constraintSet.setVisibility(R.id.imp_former_bottomSwitchRl, 8);
        getImpPayRootView().updateState(androidx.constraintlayout.widget.R.id.start, constraintSet);
        getImpPayRootView().transitionToState(androidx.constraintlayout.widget.R.id.start);
    }

    /**
     * Pulses the view by animating scaleX and scaleY from their current values to 0.92, or 1.12
     * for the custom style, over 500ms. A repeat count of -1 repeats forever and mode 2 reverses,
     * so the view shrinks and grows back endlessly until destroy cancels the set.
     */
    private final void animBtn(View view) {
        float scale;
        if (this.curBtnStyle == BTN_STYLE_BIG || this.curBtnStyle == BTN_STYLE_SMALL) {
            scale = 0.92f;
        } else if (this.curBtnStyle == 3) {
            scale = 1.12f;
        } else {
            scale = 0.92f;
        }
        this.mAnimSet = new AnimatorSet();
        ObjectAnimator valueAnimator = (ObjectAnimator) ObjectAnimator.ofFloat(view, "scaleX", scale);
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setRepeatMode(2);
        valueAnimator.setDuration(500);
        ObjectAnimator valueAnimator2 = (ObjectAnimator) ObjectAnimator.ofFloat(view, "scaleY", scale);
        valueAnimator2.setRepeatCount(-1);
        valueAnimator2.setRepeatMode(2);
        valueAnimator2.setDuration(500);
        AnimatorSet animatorSet = this.mAnimSet;
        if (animatorSet != null) {
            animatorSet.playTogether(valueAnimator, valueAnimator2);
        }
        AnimatorSet animatorSet2 = this.mAnimSet;
        if (animatorSet2 != null) {
            animatorSet2.start();
        }
    }

    /**
     * Only the set from the last animBtn call is cancelled; the view's scale stays wherever the
     * animation stopped.
     */
    public final void destroy() {
        AnimatorSet animatorSet = this.mAnimSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Glide tied to this view loads the converted URL into the image; both callbacks log the
     * outcome and return false so Glide still handles failure and sets the drawable.
     */
    private final void loadImageUrl(ImageView imageView, String imageUrl, ModuleManager moduleManager) {
        Glide.with((View) this).load(ImgUrlUtilsKt.applyImgParts(imageUrl, moduleManager)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                TextStyleUtils.logError$default("ImpNaPayViewXiFu onLoadFailed", null, 2, null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                String skuId;
                TextStyleUtils.logError$default("ImpNaPayViewXiFu onLoadSuccess", null, 2, null);
                KeyInfo keyInfo = ImpNaPayViewXiFu.this.mKeyInfo;
                if (keyInfo == null || (skuId = Long.valueOf(keyInfo.getSkuId()).toString()) == null) {
                    skuId = "";
                }
                // The exposure statistic is sent only when the custom style is still active and
                // this view is visible at load time.
                if (ImpNaPayViewXiFu.this.curBtnStyle == 3 && ImpNaPayViewXiFu.this.getVisibility() == View.VISIBLE) {
                    FlowPondUtil.instance.sendStatistic("HTI_028", ImpNaPayViewXiFu.this.mKeyInfo, "skuId", skuId);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * A null or empty text falls back to a default label, which is stored in payBtnText so
     * setLoading(false) restores it.
     */
    private final void setButtonText(String text) {
        boolean isEmpty;
        if (text != null) {
            CharSequence charSequence = text;
            isEmpty = true;
            if (!(charSequence.length() == 0)) {
                isEmpty = false;
            }
        } else {
            isEmpty = true;
        }
        if (isEmpty) {
            text = "\u7acb\u5373\u652f\u4ed8";
        }
        this.payBtnText = text;
        TextView btnView = getBtnView();
        if (btnView != null) {
            btnView.setText(text);
        }
    }

    /**
     * The eight radii give an x and y radius to each of the four corners, so every corner gets the
     * same rounding.
     */
    private final GradientDrawable createRoundedRectangleDrawable(int color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gradientDrawable;
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so the state-specific
     * pressed entry is added before the empty set, which matches every state and acts as the
     * fallback.
     */
    private final StateListDrawable createStateListDrawable(int normalColor, int pressedColor, float radius) {
        GradientDrawable normalDrawable = createRoundedRectangleDrawable(normalColor, radius);
        GradientDrawable pressedDrawable = createRoundedRectangleDrawable(pressedColor, radius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    public final void setSlideListener(Function2<? super Boolean, ? super Float, Unit> slideFuc) {
        Intrinsics.checkNotNullParameter(slideFuc, "slideFuc");
        this.mSlideFuc = slideFuc;
    }

    /**
     * Chooses the active style's pay view and tests raw screen coordinates against its on-screen
     * bounds. A button at (100, 1800) sized 300x120 spans x 100-400 and y 1800-1920, so a touch at
     * (250, 1850) hits. Unknown styles and missing views never hit.
     */
    private final boolean isHitDownEv(float rawX, float rawY) {
        View targetView;
        if (this.curBtnStyle == BTN_STYLE_BIG) {
            targetView = (View) getBtnView();
        } else if (this.curBtnStyle == BTN_STYLE_SMALL) {
            targetView = (View) getLlSmallPayView();
        } else if (this.curBtnStyle == 3) {
            targetView = (View) getBottomCustomPayView();
        } else {
            targetView = null;
        }
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            float left = (float) location[0];
            float top = (float) location[1];
            RectF rect = new RectF();
            rect.set(left, top, targetView.getWidth() + left, targetView.getHeight() + top);
            TextStyleUtils.logError$default("rect: " + rect + ", rawX: " + rawX + ", rawY: " + rawY + ", isHit: " + rect.contains(rawX, rawY), null, 2, null);
            return rect.contains(rawX, rawY);
        }
        return false;
    }

    /**
     * On a down event (action 0) it records the raw Y and whether the pay button was hit, without
     * intercepting. On a move (action 2) it takes the gesture once the finger has travelled at
     * least the slop from the down point and the down hit the button. With a slop of 24, a move
     * from 1000 to 970 travels 30 and is intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 2) {
                return super.onInterceptTouchEvent(motionEvent);
            }
            boolean intercept = true;
            // mLastY is not updated here, so the first move handled in onTouchEvent reports the
            // travel measured from the down point.
            if (!(Math.abs(motionEvent.getRawY() - this.mLastY) >= this.mTouchSlop) || !this.mIsHitDownEv) {
                intercept = false;
            }
            return intercept;
        }
        this.mLastY = motionEvent.getRawY();
        this.mIsHitDownEv = isHitDownEv(motionEvent.getRawX(), motionEvent.getRawY());
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * When the gesture did not start on the button, default handling applies. Otherwise every
     * event is consumed, and each move reports its direction and distance: from mLastY 970 to 950
     * it reports up with 20, then stores 950 as the new baseline.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.mIsHitDownEv) {
            return super.onTouchEvent(motionEvent);
        }
        if (motionEvent != null && motionEvent.getAction() == 2) {
            boolean slideUp = false;
            if (motionEvent.getRawY() - this.mLastY < 0.0f) {
                slideUp = true;
            }
            float abs = Math.abs(motionEvent.getRawY() - this.mLastY);
            Function2<? super Boolean, ? super Float, Unit> slideFuc = this.mSlideFuc;
            if (slideFuc != null) {
                slideFuc.invoke(Boolean.valueOf(slideUp), Float.valueOf(abs));
            }
            this.mLastY = motionEvent.getRawY();
        }
        return true;
    }

    /**
     * Holds no members; the constructor that takes a DefaultConstructorMarker is the one the
     * static field uses, passing null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

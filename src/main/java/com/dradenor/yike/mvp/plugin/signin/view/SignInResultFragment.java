/*
 * Shows the result of a class sign-in: a grid of the course's lessons with each one's sign-in
 * state, the score earned for the current lesson, and a button that moves on to the next page of
 * the room flow. The result data is stored as a serialized argument in newInstance and read back
 * in onCreate, where the current lesson's index is found. inflateView then sizes the grid, applies
 * optional skin assets and wires the buttons. While binding, the adapter records the current
 * lesson's highlight view; onResume later uses that view's window position to start a timed chain
 * of a coin zoom followed by the score and Lottie animations. Nearly every method first goes
 * through a PatchProxy check and, when isSupported is true, returns early with the proxied result
 * where one is expected.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.BaseListAdapter;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.common.net.model.v1.Submitdata;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.signin.base.BaseSignFragment;
import com.dradenor.yike.mvp.resourcedown.util.PathFinder;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;

public class SignInResultFragment extends BaseSignFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KEY_RESULT_INFO = "KEY_RESULT_INFO";

    private ImageView bgImage;
    private RelativeLayout backgroundLayout;
    private FrameLayout calenderBgFrame;

    private GridView gridView;
    private DetailAdapter detailAdapter;

    /**
     * Index into submitData.detail of the item with currentLesson == 1. It stays 0 when no item is
     * marked.
     */
    private int lessonIndex;
    private ImageView closeButton;
    /**
     * Set by DetailAdapter.bindItem when it binds the current lesson. It stays null until then,
     * and the delayed task in onResume does nothing while it is null.
     */
    private ImageView highlightView;
    /**
     * Becomes true once the coin animation starts. After that, bindItem no longer hides or
     * captures the current lesson's highlight, so a rebind during scrolling does not hide it
     * again.
     */
    private boolean highlightPlayed = false;
    private TextView enterClassButton;
    private Submitdata submitData;

    private TextView scoreText;
    private ImageView coinImage;
    private View signView;
    private LottieAnimationView lottieView;
    private SecureLottieAnimationView secureLottieView;
    private ImageView coverImage;
    private ImageView titleBgImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_plugin_signin_result; //返回fragment的布局
    }

    public static SignInResultFragment newInstance(Submitdata submitdata) {
        // Submitdata is stored as a Serializable argument so it survives fragment recreation.
        // onCreate reads it back under the same key.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{submitdata}, null, changeQuickRedirect, true, 48012, new Class[]{Submitdata.class}, SignInResultFragment.class);
        if (result.isSupported) {
            return (SignInResultFragment) result.result;
        }
        SignInResultFragment fragment = new SignInResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RESULT_INFO, submitdata);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 48013, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance. A fragment created any other way has no
        // arguments here and fails on this line.
        submitData = (Submitdata) getArguments().getSerializable(KEY_RESULT_INFO);
        // The loop has no break, so if several items carry currentLesson == 1, the last one wins.
        for (int i = 0; i < submitData.detail.size(); i++) {
            if (submitData.detail.get(i).currentLesson == 1) {
                lessonIndex = i;
            }
        }
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 48014, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // 设置所有皮肤
        ChangeSkinUtil.applyPreSkinDirs(PathFinder.getFirstSourcePath(roomParams.courseId, roomParams.lessonId), PathFinder.getSecondSourcePath(roomParams.courseId, roomParams.lessonId));

        // The skin directories are applied just above, before any view is styled, because
        // bindCalendarSkin, showCurrencyLot and the adapter's createHolder all read them.
        closeButton = (ImageView) findView(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48030, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Closing is handed to the hosting activity's left-button handler; this fragment
                // does not remove itself.
                activity.onLiveLeftButtonClicked(v);

            }
        });

        titleBgImage = (ImageView) findView(R.id.iv_sign_in_item_highlight);
        bgImage = (ImageView) findView(R.id.iv_sign_in_result_bg);
        gridView = (GridView) findView(R.id.gv_sign_in_result);

        // The adapter reads submitData and lessonIndex straight from the fragment, so onCreate
        // must already have filled them.
        detailAdapter = new DetailAdapter(activity, R.layout.viewholder_signin_freelessongrid_item);

        gridView.setAdapter(detailAdapter);
        backgroundLayout = (RelativeLayout) findView(R.id.sign_in_result_layout);
        calenderBgFrame = (FrameLayout) findView(R.id.lottie_sign_in_result);

        int count = submitData.detail.size();

        // With eight or fewer lessons, all of them fit in one row: one column per item, and the
        // width is 60dp per cell plus a 5dp gap on each side. For example, 5 items give 5 columns
        // and 60*5 + 5*6 = 330dp.
        if (count <= 8) {// 调整列数
            gridView.setNumColumns(count);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(70);
            params.width = DensityUtil.dp2px(60) * count + DensityUtil.dp2px(5) * (count + 1);
            gridView.setLayoutParams(params);
        } else if (count > 8 && count <= 16) {

            // For 9 to 16 items, the column count set in the layout is kept. Only the top margin
            // shrinks, and the bottom padding is zeroed so the second row's bottom edge is cut
            // off. Above 16 items the layout params are left untouched.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gridView.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(26);
            gridView.setLayoutParams(params);

            // 第二行底部隐藏
            gridView.setPadding(gridView.getPaddingLeft(), gridView.getPaddingTop(), gridView.getPaddingRight(), 0);
        }

        // The empty listener makes the root clickable, so taps on the background are consumed here
        // instead of reaching views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {

            }
        });

        // Must run before bindCalendarSkin, which styles enterClassButton and would otherwise meet
        // a null field.
        setupEnterButton();

        signView = findView(R.id.signInView);

        secureLottieView = (SecureLottieAnimationView) findView(R.id.lottie_signsuccess_bg);
        lottieView = (LottieAnimationView) findView(R.id.lottie_signsuccess);
        scoreText = (TextView) findView(R.id.sign_in_result_item_hint_text);
        coinImage = (ImageView) findView(R.id.sign_in_result_item_hint_img);
        coverImage = (ImageView) findView(R.id.iv_sign_in_result_cover);

        // Guards the detail lookup below. With an empty detail list, lessonIndex 0 is not below
        // the size, so the score label is skipped.
        if (submitData.detail.size() > lessonIndex) {
            // The page's entry params hold the lesson id in courseId; the cache is keyed course first.
            TeachingPreloading preLoad = PreloadingCache.getInstance().getValueForce(roomParams.lessonId, roomParams.courseId);
            // The cached preloading entry and its currency object are dereferenced without checks.
            // An empty currency name falls back to the default label.
            String currencyName = preLoad.currency.currencyName;
            if (currencyName.isEmpty()) {
                currencyName = "学分";
            }

            com.baidu.homework.livecommon.text.SpanBuilder spanBuilder = new com.baidu.homework.livecommon.text.SpanBuilder();
            // The label is the currency name in the theme text color, then "  +score" in yellow.
            // For example, a score of 5 with no skin name reads as the default name followed by "
            // +5".
            spanBuilder
                    .append(currencyName)
                    .color(getResources().getColor(R.color.common_task_shop_success_main_text))
                    .append("  +" + submitData.detail.get(lessonIndex).score)
                    .color(Color.parseColor("#FFFFE826"));
            spanBuilder.apply(getContext(), scoreText);
        }

        // Indices above 15 fall outside the first two rows, so the grid is scrolled to bring the
        // current lesson into view.
        if (lessonIndex > 15) {
            gridView.setSelection(lessonIndex);
        }

        // Posting waits for the grid's layout pass, so the visible positions and child bounds read
        // by isListAtBottom are measured.
        gridView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48031, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (isListAtBottom()) {
                    coverImage.setVisibility(View.GONE);
                } else {
                    coverImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps the cover image shown only while more grid content lies below the visible area.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Distance in pixels by which the last row must sit above the grid's bottom before the
            // cover hides.
            int threshold = DensityUtil.dp2px(18);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 48032, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // When fewer items are visible than one row holds, the grid cannot scroll, so the
                // cover hides.
                if (firstVisibleItem + visibleItemCount < gridView.getNumColumns()) {
                    coverImage.setVisibility(View.GONE);
                } else if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    // Items remain past the visible ones, so the cover stays.
                    coverImage.setVisibility(View.VISIBLE);
                } else {
                    // The last item is on screen, and its bottom is compared with the grid's
                    // bottom. For example, if the threshold is 54px, a last-child bottom of 900
                    // against 960 gives -60 <= -54 and hides the cover, while 920 gives -40 and
                    // keeps it.
                    View lastChild = view.getChildAt(visibleItemCount - 1);
                    if (lastChild != null) {
                        int lastBottom = lastChild.getBottom();
                        int rvBottom = view.getBottom();
                        Log.e("TAG", "lastBottom: " + lastBottom + "rvbottom: " + rvBottom);
                        if (lastBottom - rvBottom <= -threshold) {
                            coverImage.setVisibility(View.GONE);
                        } else {
                            coverImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // With no child to measure, the cover is hidden.
                        coverImage.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 设置皮肤
        bindCalendarSkin();

        // 设置打卡成功时的动画
        showCurrencyLot();
    }

    /**
     * Restyles the dialog from the pre-skin assets. It leaves the layout defaults untouched unless
     * the skin is type one, a pre-skin directory exists and calenderSignView is non-empty.
     */
    private void bindCalendarSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48015, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!ChangeSkinUtil.isSkinTypeOne()) {
            return;
        }

        String preSkinDir = ChangeSkinUtil.getPreSkinDir();
        if (TextUtils.isEmpty(preSkinDir)) {
            return;
        }

        PreSkin preSkin = ChangeSkinUtil.getPreSkin();
        if (preSkin.calenderSignView.isEmpty()) {
            return;
        }

        // 本节卡投放素材图
        PreSkin.CalenderSignView calenderSignView = preSkin.calenderSignView;

        // Each asset path is built as the directory, a separator, the asset name and ".png".
        Bitmap bpBgImg = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.bgImg + ".png");
        ImageLoader.with(rootView.getContext()).load(bpBgImg).into(bgImage);

        Bitmap bpTitleImg = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.titleBgImg + ".png");
        ImageLoader.with(rootView.getContext()).load(bpTitleImg).into(titleBgImage);

        Bitmap bpCalenderBgImg = ChangeSkinUtil.decodeBitmap(preSkinDir + File.separator + calenderSignView.calenderBgImg + ".png");
        BitmapDrawable calenderBgImgDrawable = new BitmapDrawable(rootView.getContext().getResources(), bpCalenderBgImg);
        // Only the last drawable slot is filled, so the frame gets this one image and no
        // state-specific variants.
        ChangeSkinUtil.setViewStateDrawables(calenderBgFrame, null, null, null, calenderBgImgDrawable);

        // 设置按钮的背景色
        ChangeSkinUtil.setViewStateBackground(enterClassButton, calenderSignView.enterClassBgColor, null, calenderSignView.enterClassPressedBgColor, null, null, DensityUtil.dp2pxFloat(80));

        // 覆盖卡片的素材图
        Bitmap bpCoverImg = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.coverImg + ".png");
        // The cover image that scrolling shows or hides also takes its picture from the skin.
        ImageLoader.with(rootView.getContext()).load(bpCoverImg).into(coverImage);

        // 设置本节卡按钮的文字颜色
        enterClassButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(calenderSignView.enterTextColor));

        // 设置关闭按钮的背景色
        Bitmap leftBgImg = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.leftBgImg + ".png");
        // The close button's normal and pressed images are decoded separately.
        BitmapDrawable leftBgImgDrawable = new BitmapDrawable(getActivity().getResources(), leftBgImg);

        Bitmap leftBgPressedImg = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.leftBgPressedImg + ".png");
        BitmapDrawable leftBgPressedImgDrawable = new BitmapDrawable(getActivity().getResources(), leftBgPressedImg);
        // The pressed drawable goes in the first slot and the normal one in the last; the middle
        // slots stay null.
        ChangeSkinUtil.setImageViewStateDrawables(closeButton, leftBgPressedImgDrawable, null, null, leftBgImgDrawable);

        // 本节卡签到时候的元宝图
        Bitmap currencyImg = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.signViewImg + ".png");
        // The hint coin uses the same signViewImg asset that createHolder loads into each lesson's
        // highlight image.
        ImageLoader.with(rootView.getContext()).load(currencyImg).into(coinImage);

        // 弹框的边框
        GradientDrawable drawable = (GradientDrawable) activity.getResources().getDrawable(R.drawable.bg_sign_in_result);


        // 设置边框色
        int outLineColor = ChangeSkinUtil.ColorParser.parseColor(calenderSignView.outLineColor);
        // The dialog background is a GradientDrawable from resources whose fill color is replaced
        // by the skin's outline color.
        drawable.setColor(outLineColor);
        backgroundLayout.setBackground(drawable);
    }

    /**
     * Reads the Lottie name from the pre-skin regardless of skin type, unlike bindCalendarSkin,
     * and hands it with false to the skin helper for the background Lottie view.
     */
    private void showCurrencyLot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String signCurrencyLot = ChangeSkinUtil.getPreSkin().currencyView.signGroupCurrencyView.signCurrencyLot;

        ChangeSkinUtil.changeCurrencySkinLottie(false, secureLottieView, signCurrencyLot);
    }

    /**
     * Chooses the button label and click route by room type. Mix rooms use the practice label at
     * step type 4 and the class label otherwise. Other rooms use the class label for SSR and the
     * practice label otherwise.
     */
    private void setupEnterButton() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48017, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        enterClassButton = (TextView) findView(R.id.btn_sign_in_result_enter_class);

        if (RoomData.isMixRoom(roomParams.courseId, roomParams.lessonId)) {
            if (roomParams.roomDownInfo.mixRoomStepType == 4) {
                enterClassButton.setText(R.string.live_sign_in_button_enter_practice);
            } else {
                enterClassButton.setText(R.string.live_sign_in_button_enter_class);
            }
            // Mix rooms go through the dispatcher; every other room goes through
            // onEnterClassClicked.
            enterClassButton.setOnClickListener(v -> openSignResultPage(v));
        } else {
            if (RoomData.isSsrType(roomParams.courseId, roomParams.lessonId)) {
                enterClassButton.setText(R.string.live_sign_in_button_enter_class);
            } else {
                enterClassButton.setText(R.string.live_sign_in_button_enter_practice);
            }
            enterClassButton.setOnClickListener(v -> onEnterClassClicked(v));
        }

    }

    private void openSignResultPage(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48024, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The "signResult" string is passed as the source of this step to the dispatcher.
        MixRoomPageDispatcher.getInstance().signInPageNextGo(roomParams.activity, roomParams.courseId, roomParams.lessonId,
                roomParams.roomDownInfo, "signResult");
    }


    private void onEnterClassClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48023, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The click is logged before navigation, so it is recorded on both routes.
        EventTracker.onEvent(LiveStatEvents.signInResultNextButtonClick);

        // SSR rooms continue through the group flow and other rooms through the sign flow. Both
        // calls pass lessonId before courseId.
        if (RoomData.isSsrType(roomParams.courseId, roomParams.lessonId)) {
            PageFlowManager.getInstance().goNextFromGroup(roomParams.activity, roomParams.lessonId, roomParams.courseId,
                    roomParams.roomDownInfo);
        } else {
            PageFlowManager.getInstance().goNextFromSign(activity, roomParams.lessonId, roomParams.courseId,
                    roomParams.roomDownInfo);
        }
    }

    // 判断Listview 是否滑动到底
    public boolean isListAtBottom() {
        // Returns true when the grid has no adapter or no items, so the cover image hides.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48018, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        //有时候Item较少，无法填满ListView，ListView没有滚动条，getLastVisiblePosition()是不准确的
        //必须判断底部View是否显示出来
        Adapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }

        boolean result = false;

        int adapterCount = adapter.getCount() - 1;
        int lastB = gridView.getLastVisiblePosition();

        // adapterCount holds the last index, so this passes once the last position is
        // visible. For example, with 10 items the last index is 9 and the check passes when lastB
        // >= 9.
        if (lastB >= adapterCount) {// 最后一条可见
            // Subtracting the first visible position turns the adapter position into a child
            // index, clamped to the last attached child. For example, with first 8 and last 19
            // this gives 11, or 9 if only 10 children exist.
            final int childIndex = Math.min(lastB - gridView.getFirstVisiblePosition(), gridView.getChildCount() - 1);
            View lastChild = gridView.getChildAt(childIndex);
            // The last cell counts as shown only if its bottom does not pass the grid's bottom.
            if (lastChild != null && lastChild.getBottom() <= gridView.getBottom()) {
                result = true;
            }
        }

        return result;
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The 400ms delay gives the grid time to lay out and bind the current lesson, so
        // highlightView is set and placed.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48033, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int[] location = new int[2];
                if (highlightView != null) {
                    highlightView.getLocationInWindow(location);
                    // The highlight's window coordinates become the coin image's left and top
                    // margins.
                    showCoinAnimation(location[0], location[1]);
                }
            }
        }, 400);
    }

    private void showCoinAnimation(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 48020, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before the detach check, so a detached fragment also stops capturing the
        // highlight.
        highlightPlayed = true;
        if (!isDetached()) {
            coinImage.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coinImage.getLayoutParams();
            params.leftMargin = x;
            params.topMargin = y;
            // The coin starts at four times its size and fully transparent, then settles to normal
            // size and full opacity over 200ms.
            coinImage.setScaleX(4);
            coinImage.setScaleY(4);
            coinImage.setAlpha(0);
            coinImage.animate().scaleY(1).scaleX(1).alpha(1).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
        }
        // The next stage starts 550ms after the coin begins, which is 350ms after its zoom ends.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48034, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                playSignAnimation();
            }
        }, 550);
    }

    /**
     * Returns early when shouldShowScore is false; the coin shown by showCoinAnimation then stays
     * visible.
     */
    private void playSignAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!shouldShowScore()) {
            return;
        }
        if (!isDetached()) {
            coinImage.setVisibility(View.GONE);
            // highlightView is non-null here, because this runs only from the onResume chain,
            // which checks it first.
            highlightView.setVisibility(View.VISIBLE);
            // The score label fades to full opacity while rising 60dp over 300ms.
            scoreText.animate().alpha(1).translationY(DensityUtil.dp2px(-60)).setDuration(300).start();
            signView.setVisibility(View.VISIBLE);
            secureLottieView.playAnimation();
            lottieView.playAnimation();
            // About 3000ms later both Lotties are paused and signView is hidden. The whole chain
            // ends roughly 3950ms after onResume.
            postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48035, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    secureLottieView.pauseAnimation();
                    lottieView.pauseAnimation();
                    signView.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * The constructor is private, so only this file's createHolder creates holders.
     */
    public static class DetailViewHolder implements BaseListAdapter.BaseViewHolder {
        public View itemRoot;
        public View lessonLayer;
        public View signedOverlay;
        public View statusMask;
        public RecyclingImageView lessonImage;
        public ImageView highlightImage;
        public TextView overlayText;
        public ImageView currencyIcon;
        public TextView lessonNameText;
        public ImageView statusIcon;

        private DetailViewHolder() {
        }
    }

    /**
     * An inner, non-static class, so it reads submitData, lessonIndex and highlightPlayed straight
     * from the fragment.
     */
    public class DetailAdapter extends BaseListAdapter<Submitdata.DetailItem, DetailViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap bitmap;

        public DetailAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            this.bitmap = null;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48036, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // One cell per detail item, matching the count used to size the grid.
            return submitData.detail.size();
        }

        @Override
        public Submitdata.DetailItem getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 48037, new Class[]{Integer.TYPE}, Submitdata.DetailItem.class);
            if (result.isSupported) {
                return (Submitdata.DetailItem) result.result;
            }
            return submitData.detail.get(position);
        }

        @Override
        public void bindItem(int position, DetailViewHolder vh, Submitdata.DetailItem item) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), vh, item}, this, changeQuickRedirect, false, 48038, new Class[]{Integer.TYPE, DetailViewHolder.class, Submitdata.DetailItem.class}, Void.TYPE).isSupported) {
                return;
            }
            // Cells are recycled, so every overlay and the background are reset before the
            // state-specific parts are shown.
            vh.signedOverlay.setVisibility(View.GONE);
            vh.lessonLayer.setVisibility(View.GONE);
            vh.statusMask.setVisibility(View.GONE);
            vh.itemRoot.setBackgroundResource(R.drawable.shape_circle_5dp_no_point_stroke_color_grey);
            // For isSignin 3 in score mode, an overlay shows the score text. Otherwise the cell
            // gets the purple background and the success icon.
            if (item.isSignin == 3) {
                if (!shouldShowScore()) {
                    setStatusImage(true, vh, R.drawable.live_sign_in_result_sign_in_succ);
                } else {
                    vh.signedOverlay.setVisibility(View.VISIBLE);
                    vh.overlayText.setText(getString(R.string.live_sign_in_result_course_sign_in_coin, "" + item.score));
                }
            } else if (item.isSignin == 1) {
                // For isSignin 1, the lesson picture is loaded, with the error image used both
                // while loading and on failure.
                vh.lessonLayer.setVisibility(View.VISIBLE);
                vh.lessonImage.bind(StringUtils.toImageUrl(item.img), R.drawable.img_common_empty_error, R.drawable.img_common_empty_error);
                // The current lesson's highlight is hidden and stored until the coin animation
                // sets highlightPlayed.
                if (position == lessonIndex) {// 当天本节
                    if (!highlightPlayed) {
                        vh.highlightImage.setVisibility(View.INVISIBLE);
                        highlightView = vh.highlightImage;
                    }
                } else {
                    // Other lessons with isSignin 1 show their highlight immediately and get the
                    // success mask when no score is shown.
                    vh.highlightImage.setVisibility(View.VISIBLE);
                    if (!shouldShowScore()) {
                        setStatusImage(true, vh, R.drawable.live_sign_in_result_sign_in_succ);
                    }
                }
            } else {
                // Any other isSignin value shows the missed icon with a purple background, or in
                // score mode the reference icon on the grey background.
                if (!shouldShowScore()) {
                    setStatusImage(true, vh, R.drawable.live_sign_in_result_sign_in_miss);
                } else {
                    setStatusImage(false, vh, R.drawable.live_sign_in_result_sign_in_refer);
                }
            }
            vh.lessonNameText.setText(item.lessonName);
            // The current lesson's name is drawn in orange; all others use the theme text color.
            if (position == lessonIndex) {
                vh.lessonNameText.setTextColor(Color.parseColor("#FFFF871E"));
            } else {
                vh.lessonNameText.setTextColor(getResources().getColor(R.color.common_task_shop_success_main_text));
            }

        }

        /**
         * When changeRoot is true, the cell background turns purple. The status mask and the given
         * icon are shown in every case.
         */
        private void setStatusImage(boolean changeRoot, DetailViewHolder vh, int id) {
            if (PatchProxy.proxy(new Object[]{new Byte(changeRoot ? (byte) 1 : (byte) 0), vh, new Integer(id)}, this, changeQuickRedirect, false, 48039, new Class[]{Boolean.TYPE, DetailViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (changeRoot) {
                vh.itemRoot.setBackgroundColor(Color.parseColor("#664EFC"));
            }
            vh.statusMask.setVisibility(View.VISIBLE);
            vh.statusIcon.setImageResource(id);
        }

        @Override
        public DetailViewHolder createHolder(View convertView, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{convertView, new Integer(position)}, this, changeQuickRedirect, false, 48040, new Class[]{View.class, Integer.TYPE}, DetailViewHolder.class);
            if (result.isSupported) {
                return (DetailViewHolder) result.result;
            }
            DetailViewHolder holder = new DetailViewHolder();
            holder.itemRoot = convertView.findViewById(R.id.detail_item_root);
            holder.lessonLayer = convertView.findViewById(R.id.detail_lesson_img_layer);
            holder.statusMask = convertView.findViewById(R.id.detail_item_status_mask);
            holder.signedOverlay = convertView.findViewById(R.id.detail_signed_overlay);
            holder.lessonImage = (RecyclingImageView) convertView.findViewById(R.id.detail_lesson_img);
            holder.highlightImage = (ImageView) convertView.findViewById(R.id.detail_lesson_img_highlight);
            holder.overlayText = (TextView) convertView.findViewById(R.id.detail_signed_overlay_text);
            holder.currencyIcon = (ImageView) convertView.findViewById(R.id.detail_signed_overlay_icon);
            holder.lessonNameText = (TextView) convertView.findViewById(R.id.detail_lesson_name);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.detail_item_status_icon);

            // 皮肤
            if (ChangeSkinUtil.isSkinTypeOne()) {
                String preSkinDir = ChangeSkinUtil.getPreSkinDir();
                PreSkin preSkin = ChangeSkinUtil.getPreSkin();
                PreSkin.CalenderSignView calenderSignView = preSkin.calenderSignView;
                if (!TextUtils.isEmpty(preSkinDir) && !calenderSignView.isEmpty()) {
                    Bitmap bitmap = ChangeSkinUtil.decodeBitmap(preSkinDir + "/" + calenderSignView.signViewImg + ".png");
                    ImageLoader.with(rootView.getContext()).load(bitmap).into(holder.highlightImage);
                }
            }

            // 考勤中已完成课程圆环上多学分icon
            String currencyImg = ChangeSkinUtil.getPreSkin().currencyView.signGroupCurrencyView.currencyImg;

            // The currency icon on signed cells is set for every holder, whatever the skin type.
            ChangeSkinUtil.changeCurrencySkinImage(false, holder.currencyIcon, currencyImg);

            return holder;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, so they are unique within the list but do not follow
            // items that move.
            return position;
        }

    }

}

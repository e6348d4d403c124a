/*
 * Builds the team-division screen of a live lesson and moves the user on once a seat is locked.
 * The constructor calls init, which inflates the layout, wires the enter-class button, may show a
 * one-time jump guide, sets up a two-column grid with a loading row, applies an optional skin, and
 * only then attaches the screen to the container. updateDivide and updateGroups feed group data
 * from GroupModel into the adapter and start the countdown. The enter-class button runs
 * requestGroup, whose callback flips a ViewStateManager between loading and main views before
 * navigating onward. refresh detaches the screen and releases its helpers.
 */
package com.dradenor.yike.mvp.plugin.group.ui.group;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.baidu.homework.common.net.model.v1.LockSite;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;
import com.dradenor.yike.mvp.plugin.group.model.GroupModel;
import com.dradenor.yike.mvp.plugin.group.ui.item.GroupItemAdapter;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method and callback here begins with a PatchProxy check: when a hot patch is registered
 * for that method, the patched code runs and the original body is skipped, so a method's logic
 * must stay below that early return.
 */
public class GroupDivideView extends BaseGroupView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup containerView;
    private ImageView backgroundImage;
    /**
     * Package-private and created in setupRecyclerView rather than in init, so it exists before
     * applySkin tries to swap its animation.
     */
    View loadingLayout;
    LottieAnimationView loadingAnimation;
    private ImageButton leftButton;
    private GroupTipsView tipsView;
    private RecyclerView recyclerView;
    private GroupItemAdapter itemAdapter;
    private ViewStateManager stateSwitcher;
    /**
     * Shows the one-time explanation overlay for jumping to class; cleared in refresh.
     */
    private GroupExplainView jumpHelper;

    public GroupDivideView(LiveRoomEntryParams entryParams, ViewGroup container) {
        super(entryParams, container);
        init();
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The group id in the log comes from looking up the current user's group in the GroupModel
        // singleton, so group data must already be loaded when the screen is built.
        EventTracker2.logEvent(LiveStatEvents.teamPageLoaded, new String[]{"courseID", this.liveContext.courseId + "", "lessonID", this.liveContext.lessonId + "", "groupID", GroupModel.getInstance().findGroup(LiveContext.getInstance().getUserId()).groupId + ""});
        // Inflated with a null root, so the layout's root params are not applied until the view is
        // added to the container at the end of init.
        containerView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.group_layout_group_divide, null);
        backgroundImage = containerView.findViewById(R.id.image_group_divide_bg_image);
        recyclerView = containerView.findViewById(R.id.recycler_group_divide_item);
        tipsView = containerView.findViewById(R.id.tips_group_divide_info);
        stateSwitcher = new ViewStateManager(activity, containerView);
        leftButton = containerView.findViewById(R.id.btn_group_divide_left);
        tipsView.setClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44745, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventTracker2.logEvent(LiveStatEvents.teamEnterClassButton, new String[]{"courseID", liveContext.courseId + "", "lessonID", liveContext.lessonId + "", "groupID", GroupModel.getInstance().findGroup(LiveContext.getInstance().getUserId()).groupId + ""});
                // Tapping the tips button logs the click and then asks the server to lock a seat
                // before leaving this screen.
                requestGroup();
            }
        });

        // The guide is keyed by the course id plus a fixed suffix, so each course shows it at most
        // once once the stored flag is set.
        jumpHelper = new GroupExplainView(liveContext.activity, liveContext.courseId + "_group_jump", containerView);
        if (!KeyValueStore.getBoolean(jumpHelper.getGuideKey())) {
            ArrayList<GroupExplainView.Item> items = new ArrayList<GroupExplainView.Item>();
            items.add(new GroupExplainView.Item(liveContext.activity.getString(R.string.jump_group_text), 2131755252));
            jumpHelper.showGuide(items);
        }

        // Order matters: setupRecyclerView creates loadingAnimation, which applySkin then
        // overwrites, and the screen is added to the container only after both have run.
        setupRecyclerView();
        applySkin();
        container.addView(containerView);
    }

    /**
     * Restyles the screen from an unpacked skin package; it stops early with the default look when
     * no skin is active, the unpack path is empty, or the skin has no entry for this screen.
     */
    private void applySkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChangeSkinUtil.hasSkin()) {
            final String skinUnzipPath = ChangeSkinUtil.getSkinUnzipPath();
            if (TextUtils.isEmpty(skinUnzipPath)) {
                return;
            }
            PreSkin preSkin = ChangeSkinUtil.getPreSkin();
            if (preSkin.groupDivideView.isEmpty()) {
                return;
            }
            PreSkin.GroupDivideView skin = preSkin.groupDivideView;
            // Image names are turned into file paths under the unpack folder, e.g. path
            // "/data/skin" and bgImg "bg" give "/data/skin/bg.png".
            Bitmap bitmap = ChangeSkinUtil.loadBitmap(skinUnzipPath + "/" + skin.bgImg + ".png");

            ImageLoader.with(containerView.getContext()).load(bitmap).into(backgroundImage);
            Bitmap leftBgImgBitmap = ChangeSkinUtil.loadBitmap(skinUnzipPath + "/" + skin.leftBgImg + ".png");
            BitmapDrawable leftBgImgDrawable = new BitmapDrawable(activity.getResources(), leftBgImgBitmap);
            Bitmap leftBgPressedImgBitmap = ChangeSkinUtil.loadBitmap(skinUnzipPath + "/" + skin.leftBgPressedImg + ".png");
            BitmapDrawable leftBgPressedImgDrawable = new BitmapDrawable(activity.getResources(), leftBgPressedImgBitmap);

            // Only the pressed and normal drawables are given; the null arguments leave the other
            // button states unset.
            ChangeSkinUtil.setButtonSelector(leftButton, leftBgPressedImgDrawable, null, null, leftBgImgDrawable);

            // The returned string is passed as animation JSON content; if it is empty the default
            // loading animation set in playLoadingAnimation stays.
            String animationAssetPath = ChangeSkinUtil.readLottieJson(skinUnzipPath, skin.titleLot);
            if (!TextUtils.isEmpty(animationAssetPath)) {
                // A malformed skin animation is caught and printed so a bad skin cannot abort
                // screen setup.
                try {
                    loadingAnimation.setImageAssetsFolder("images");
                    loadingAnimation.setAnimationFromJson(animationAssetPath, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The enter-class button gets normal and pressed colours and an 80 dp corner radius
            // converted to pixels for the device density.
            ChangeSkinUtil.setBackgroundSelector(tipsView.getmGo(), skin.enterClassBgColor, null, skin.enterClassPressedBgColor, null, null, DensityUtil.dp2px(80.0F));
            tipsView.setBackground(skin.coverColor);
            tipsView.getmGo().setTextColor(ChangeSkinUtil.ColorParser.parseColor(skin.enterTextColor));
        }
    }

    /**
     * The grid has two columns; the adapter owns the loading row, which is shown until data
     * arrives through updateDivide.
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout = LayoutInflater.from(activity).inflate(R.layout.group_layout_loading, null);
        loadingAnimation = loadingLayout.findViewById(R.id.lottie_team_allocation_loading_anim);

        playLoadingAnimation(loadingAnimation);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);

        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new GroupItemAdapter(activity);
        itemAdapter.setLoadingView(loadingLayout);
        recyclerView.setAdapter(itemAdapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSpanSize(int position) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 44746, new Class[]{Integer.TYPE}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // special rows take the whole width, group items share it
                if (itemAdapter.isLoadingPosition(position) || itemAdapter.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * A null view is ignored; otherwise the bundled loading animation loops until the view is
     * discarded.
     */
    private void playLoadingAnimation(LottieAnimationView animationView) {
        if (PatchProxy.proxy(new Object[]{animationView}, this, changeQuickRedirect, false, 44739, new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animationView == null) {
            return;
        }
        animationView.setAnimation(R.raw.mix_lottie_video_loading);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.playAnimation();
    }

    /**
     * Results arrive through the LoadCallback; onStart shows the loading background and onFinish
     * restores the main view whatever the outcome.
     */
    private void requestGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupModel.getInstance().lockSite(new LoadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 44750, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The untyped result is cast to LockSite, so the model must deliver that type on
                // success.
                onSiteLocked((LockSite) result);
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44747, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                stateSwitcher.showView(ViewType.LOADING_BACKGROUND_VIEW);
            }

            // Navigation does not depend on the result: a null result or a failed retry only skips
            // the toast announcing automatic grouping, and the user still moves on.
            public void onSiteLocked(LockSite result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 44748, new Class[]{LockSite.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result != null && result.isRetrySuccess) {
                    ToastUtil.showToast("已为您自动分组");
                }
                stateSwitcher.showView(ViewType.MAIN_VIEW);
                // Mixed rooms go to the resource download page through their own dispatcher; all
                // other rooms continue along the normal page flow from the group step.
                if (RoomData.isMixRoom(liveContext.courseId, liveContext.lessonId)) {
                    MixRoomPageDispatcher.getInstance().jumpToDownloadPage(liveContext.activity, liveContext.courseId, liveContext.lessonId, liveContext.roomDownInfo);
                } else {
                    PageFlowManager.getInstance().goNextFromGroup(liveContext.activity, liveContext.lessonId, liveContext.courseId, liveContext.roomDownInfo);
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44749, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                stateSwitcher.showView(ViewType.MAIN_VIEW);
            }
        });

    }

    /**
     * The group list is read from the GroupModel singleton rather than from the divide message,
     * which supplies only the countdown duration for the tips timer.
     */
    @Override
    public void updateDivide(GroupDivide divide) {
        if (PatchProxy.proxy(new Object[]{divide}, this, changeQuickRedirect, false, 44741, new Class[]{GroupDivide.class}, Void.TYPE).isSupported) {
            return;
        }
        List<GroupInfo> groups = GroupModel.getInstance().getGroups();
        itemAdapter.setData(groups);

        tipsView.startTimer(divide.duration);
    }

    @Override
    public void updateGroups(List<GroupInfo> infolist) {
        // Passes changed groups to the adapter's incremental update, leaving the countdown
        // untouched.
        if (PatchProxy.proxy(new Object[]{infolist}, this, changeQuickRedirect, false, 44742, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        itemAdapter.updateData(infolist);
    }

    /**
     * Tears the screen down: it detaches the root from its current parent and releases the tips
     * timer, the state manager and the guide, nulling each so a second call does nothing more.
     */
    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (containerView != null) {
            ViewParent parent = containerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(containerView);
            }
        }
        if (tipsView != null) {
            tipsView.release();
            tipsView = null;
        }
        if (stateSwitcher != null) {
            stateSwitcher.release();
            stateSwitcher = null;
        }
        if (jumpHelper != null) {
            jumpHelper.release();
            jumpHelper = null;
        }
    }
}

/*
 * Provides the half-room group-student component. Its factory lays six avatar slots into one
 * horizontal row. The first slot is wrapped in a padded frame and made wider, and every later slot
 * gets the same width. That width is computed once, on the first item, from the parent's width and
 * then cached, so every slot sizes from that first measurement.
 */
package com.dradenor.yike.mvp.students.others.half.hx.service;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.widget.round.RCRelativeLayout;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.half.hx.component.HalfHxLiveUserAvatarView;
import com.dradenor.yike.mvp.students.others.hx.AvatarViewFactory;
import com.dradenor.yike.mvp.students.others.hx.service.AbsHxGroupStudentsComponentServiceImpl;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * 半身直播 小组学生组件
 *
 */
@ComponentAlias(name = "半身小英小组")
public class HalfHxGroupStudentsComponentServiceImpl extends AbsHxGroupStudentsComponentServiceImpl {

    public HalfHxGroupStudentsComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter videoPlayerPresenter,
                                                   ViewGroup rootView, UserStatusManager userStatusManager, long uId, long roomId) {
        super(componentHost, videoPlayerPresenter, rootView, userStatusManager, uId, roomId);
    }

    @Override
    public AvatarViewFactory createViewFactory(final Context context) {
        // All the factory's size state lives in this anonymous instance, so each createViewFactory
        // call starts with a fresh cache.
        return new AvatarViewFactory() {
            private int itemPadding = DensityUtil.dp2px(5f); // item 内边距
            private int itemSpacing = DensityUtil.dp2px(4f); // item 之间的间距
            private int bottomMargin;// 底部边距，用于估算默认宽度
            // containerWidth and itemWidth stay 0 until the first calcItemWidth call. After that
            // they are reused for the factory's lifetime.
            private int containerWidth = 0;
            private int defaultContainerWidth;
            private int itemWidth = 0;

            {
                bottomMargin = ScreenUtil.getDimensionPixelSize(R.dimen.mvp_bottom_shadow_margin);
                // Fallback row width: the screen width minus the bottom shadow margin on each
                // side.
                defaultContainerWidth = ScreenUtil.getScreenSize().getWidth() - bottomMargin * 2;
            }

            @Override
            public PlayerMode getVideoPlayer() {
                return PlayerMode.RTC_MEETING;
            }

            @Override
            public <AvatarView extends BaseVideoAvatarView> AvatarView createAvatarView(Context context) {
                return (AvatarView) new HalfHxLiveUserAvatarView(context);
            }

            // Returns the cached width once set. Otherwise it finds the row width and divides what
            // is left after padding and gaps by the column count, truncating. Example with dp2px
            // at 2 px per dp and a 1000 px row: (1000 - 20 - 6 - 4*8) / 6 = 942 / 6 = 157 px.
            private int calcItemWidth(ViewGroup parent) {
                int itemWidth = this.itemWidth; // 缓存
                if (itemWidth != 0) {
                    return itemWidth;
                }
                if (containerWidth == 0) {
                    ViewGroup.LayoutParams params = parent.getLayoutParams();
                    // A measure spec of 0 is UNSPECIFIED with size 0, so the measured width is the
                    // children's natural width.
                    parent.measure(0, 0);
                    // params.width may be MATCH_PARENT (-1) or WRAP_CONTENT (-2). Taking the max
                    // falls back to the measured width in those cases.
                    containerWidth = Math.max(params.width, parent.getMeasuredWidth()); // 没有测量完成的情况
                    // If neither the params nor the measurement gave a width, the screen-based
                    // default is used.
                    if (containerWidth == 0) {
                        containerWidth = Math.max(containerWidth, defaultContainerWidth);
                    }
                }
                // Subtracts the first slot's padding on both sides, the 3 dp gap before the second
                // slot and four itemSpacing gaps between slots two to six.
                itemWidth = (containerWidth - itemPadding * 2 - DensityUtil.dp2px(3f) - itemSpacing * 4) / this.getColumnCount();
                this.itemWidth = itemWidth;
                return itemWidth;
            }

            @Override
            public View createItemView(ViewGroup parent, int position) {
                // The return value is ignored; the call fills the itemWidth field read below.
                calcItemWidth(parent);
                FrameLayout itemRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.hx_user_avatar_view_layout, null);
                RCRelativeLayout avatarContainer = itemRoot.findViewById(R.id.half_avatar_layout);
                avatarContainer.setRadius(DensityUtil.dp2px(4f));
                // Slot 0 is nested in a single-avatar frame with itemPadding on all sides. Its
                // outer width of itemWidth plus twice the padding then leaves the inner avatar at
                // itemWidth.
                if (position == 0) {
                    FrameLayout singleRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.hx_half_user_single_avatar_view_layout, null);
                    FrameLayout.LayoutParams avatarItemLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    avatarItemLp.gravity = Gravity.CENTER;
                    avatarItemLp.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
                    singleRoot.addView(itemRoot, avatarItemLp);
                    itemRoot = singleRoot;
                }
                LinearLayout.LayoutParams itemRootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                itemRootLp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                itemRootLp.gravity = Gravity.CENTER;
                if (position != 0){
                    itemRootLp.width = itemWidth;
                    itemRootLp.topMargin = itemPadding;
                    itemRootLp.bottomMargin = itemPadding;
                    // This 3 dp matches the 3 dp taken out in calcItemWidth.
                    if (1 == position) { // 第二个元素margin 3dp
                        itemRootLp.leftMargin = DensityUtil.dp2px(3f);
                    } else {
                        itemRootLp.leftMargin = itemSpacing;
                    }
                } else { // 第一个大的设置
                    itemRootLp.width = itemWidth + itemPadding * 2;
                }
                // The item is attached to parent here as well as returned.
                parent.addView(itemRoot, itemRootLp);

                return itemRoot;
            }

            @Override
            public int getColumnCount() {
                return 6;
            }

            @Override
            public View createExtraView(Context context, int position) {
                return null;
            }

            @Override
            public int getViewType() {
                // View type equals the column count, 6.
                return getColumnCount();
            }

            @Override
            public View inflateAvatarView(ViewGroup parent, int position) {
                // Delegates to createItemView, so this also adds the view to parent.
                return createItemView(parent, position);
            }

            @Override
            public View createAvatarView(Context context, int position) {
                // Returns createExtraView's result, which is null.
                return createExtraView(context, position);
            }

            @Override
            public <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context) {
                // Goes through the generic createAvatarView, so it yields a new
                // HalfHxLiveUserAvatarView.
                return createAvatarView(context);
            }
        };
    }

    @Override
    public void onStreamUpdate(String streamId) {

    }

}

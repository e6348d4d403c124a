/*
 * Shows a group-division panel: it inflates a layout with a group name, group icon, six member
 * seats, a duration text and an enter button, then may reskin it from a skin directory.
 * updateDivide reads the first group from GroupModel to fill the seats, shows the duration and a
 * hint chosen by sign status, and starts a 12-second countdown whose finish calls enterLesson.
 * Tapping the enter button also calls enterLesson and releases the countdown. enterLesson locks a
 * seat through GroupModel and then hands off to the mix-room dispatcher or the page flow manager.
 * refresh releases the countdown, the seat list and the state view.
 */
package com.dradenor.yike.mvp.plugin.group.ui.group;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.baidu.homework.common.net.model.v1.LockSite;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.syronix.log.Logger;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;
import com.dradenor.yike.mvp.plugin.group.model.GroupModel;
import com.dradenor.yike.mvp.plugin.group.model.GroupUserInfo;
import com.dradenor.yike.mvp.plugin.group.ui.item.GroupHeadView;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组面板
 */
public class GroupDividePanel extends BaseGroupPanel {
	/**
	 * Created at the end of initView and started only by updateDivide; set to null after a button
	 * tap or refresh.
	 */
	private ClockCountDownHelper countDownHelper;
	private View rootView;
	private RecyclingImageView groupIconView;
	private TextView groupNameText;
	private LinearLayout membersContainer;
	/**
	 * Holds six seats, where index i-1 holds seat number i.
	 */
	private List<GroupHeadView> slotItems = new ArrayList<>();
	private TextView durationText;
	private Button enterButton;
	private TextView hintText;
	private TextView countdownText;
	private LottieAnimationView loadingAnimation;
	LinearLayout contentLayout;
	private ImageView bgImageView;
	private ViewStateManager stateView;
	private RelativeLayout enterLayout;
	private ImageButton leftButton;
	/**
	 * Raw duration from the last updateDivide, sent with the enter-button click event.
	 */
	private long duration;

	/**
	 * The whole view is built and added to the container inside the constructor.
	 */
	public GroupDividePanel(LiveRoomEntryParams liveContext, ViewGroup container) {
		super(liveContext, container);
		initView();
	}

	/**
	 * 布局初始化
	 */
	public void initView() {
		// The current user's member record is dereferenced directly, so GroupModel must already
		// hold that user when the panel is built.
		EventTracker2.track(LiveStatEvents.lateTeamPageLoaded, "courseID",liveContext.lessonId+"",
				"lessonID", liveContext.courseId+"" ,
				"groupID",GroupModel.getInstance().findMember(LiveContext.getInstance().getUserId()).groupId+""
				);
		// Inflated without a parent and attached to the container only after every view and seat
		// is set up.
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_group_division, null);
		groupNameText = rootView.findViewById(R.id.group_name);
		groupIconView = rootView.findViewById(R.id.group_icon);
		membersContainer = rootView.findViewById(R.id.group_members);
		durationText = rootView.findViewById(R.id.duration);
		enterButton = rootView.findViewById(R.id.enter_button);
		hintText = rootView.findViewById(R.id.hint_text);
		countdownText = rootView.findViewById(R.id.countdown_text);
		loadingAnimation = rootView.findViewById(R.id.group_division_animation);
		contentLayout = rootView.findViewById(R.id.group_division_content);
		bgImageView = rootView.findViewById(R.id.root_view);
		enterLayout = rootView.findViewById(R.id.enter_layout);
		leftButton = rootView.findViewById(R.id.group_prepare_mask_left_btn);
		// The default loading animation starts first; applySkin may replace its JSON afterwards.
		playLoadingAnimation(loadingAnimation);
		stateView = new ViewStateManager(activity, rootView);
		//添加 View
		slotItems.add(new GroupSlotItem(activity, membersContainer, 1));
		slotItems.add(new GroupSlotItem(activity, membersContainer, 2));
		slotItems.add(new GroupSlotItem(activity, membersContainer, 3));
		slotItems.add(new GroupSlotItem(activity, membersContainer, 4));
		slotItems.add(new GroupSlotItem(activity, membersContainer, 5));
		slotItems.add(new GroupSlotItem(activity, membersContainer, 6));
		container.addView(rootView);

		enterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker2.track(LiveStatEvents.lateTeamEnterClassButton, "courseID", ""+liveContext.lessonId,
						"lessonID", ""+liveContext.courseId ,
						"duration", ""+duration ,
						"groupID", ""+GroupModel.getInstance().findMember(LiveContext.getInstance().getUserId()).groupId+"" );
				enterLesson();
				// After a manual entry the helper is released and cleared; refresh checks for
				// null, so it tolerates this.
				if(countDownHelper != null) {
					countDownHelper.release();
					countDownHelper = null;
				}
			}
		});
		countDownHelper = new ClockCountDownHelper();
		applySkin();
	}

	/**
	 * 播放加载动画
	 * @param animationView 播放动画的View
	 */
	private void playLoadingAnimation(LottieAnimationView animationView) {
		if(animationView == null) {
			return;
		}
		animationView.setAnimation(R.raw.mvp_plugin_group_loading);
		// Loops until the view stops it.
		animationView.setRepeatCount(LottieDrawable.INFINITE);
		animationView.playAnimation();
	}

	/**
	 * 设置界面皮肤
	 */
	private void applySkin() {
		// Only skin type 1 reskins the panel; any other type keeps the layout defaults. An empty
		// skin directory or an empty groupDivideView config returns before any view changes.
		if (ChangeSkinUtil.getSkinType() == 1) {
			String skinDir = ChangeSkinUtil.getPreSkinDir();
			if(TextUtils.isEmpty(skinDir)) {
				return;
			}
			PreSkin preSkin = ChangeSkinUtil.getPreSkin();
			if (preSkin.groupDivideView.isEmpty()) {
				return;
			}

			PreSkin.GroupDivideView groupDivideView = preSkin.groupDivideView;
			// Paths are built as directory, slash, name and ".png", e.g. skinDir "/s" and bgImg
			// "bg" give "/s/bg.png".
			String bgPath = skinDir + "/" + groupDivideView.bgImg + ".png";
			Bitmap bgBitmap = ChangeSkinUtil.decodeBitmap(bgPath);
			ImageLoader.with(rootView.getContext())
					.load(bgBitmap)
					.into(bgImageView);

			//左间顶部按钮背景
			final String bgLeftPath = skinDir + "/" + groupDivideView.leftBgImg + ".png";
			Bitmap bitmap = ChangeSkinUtil.decodeBitmap(bgLeftPath);
			BitmapDrawable drawableLeft = new BitmapDrawable(activity.getResources(), bitmap);

			final String bgLeftPressedPath = skinDir + "/" + groupDivideView.leftBgPressedImg + ".png";
			Bitmap bitmap2 = ChangeSkinUtil.decodeBitmap(bgLeftPressedPath);
			BitmapDrawable drawablePressLeft = new BitmapDrawable(activity.getResources(), bitmap2);
			// The pressed image goes in the first state slot and the normal image in the last,
			// with the two middle states left null.
			ChangeSkinUtil.setViewStateDrawables(leftButton, drawablePressLeft, null, null, drawableLeft);

			//loading
			String animJSON = ChangeSkinUtil.readFileContent(skinDir, groupDivideView.titleLot);
			if(!TextUtils.isEmpty(animJSON)) {
				try {
					// Any exception from loading the skin JSON is caught and printed, so the
					// animation set earlier keeps playing.
					loadingAnimation.setImageAssetsFolder("images");
					loadingAnimation.setAnimationFromJson(animJSON, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			//进入课堂按钮
			ChangeSkinUtil.setViewStateBackground(enterButton, groupDivideView.enterClassBgColor, null,
					groupDivideView.enterClassPressedBgColor, null, null, DensityUtil.dp2pxFloat(80.0F));
			enterButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(groupDivideView.enterTextColor));

            //分组区域的背景
            Bitmap bgGroup = ChangeSkinUtil.decodeBitmap(skinDir + File.separator + groupDivideView.groupBgImg + ".png");
            BitmapDrawable drawableGroupBg = new BitmapDrawable(rootView.getContext().getResources(), bgGroup);
            ChangeSkinUtil.setViewStateDrawables(enterLayout, null, null, null, drawableGroupBg);
		}
	}

	/**
	 * 进入课堂
	 */
	private void enterLesson() {
		// onStart covers the panel with the loading view; onSuccess restores the main view before
		// navigating, and onFinish restores it again.
		GroupModel.getInstance().lockSite(new LoadCallback<LockSite>(){

			@Override
			public void onStart() {
				stateView.showView(ViewType.LOADING_BACKGROUND_VIEW);
			}

			@Override
			public void onSuccess(LockSite result) {
				stateView.showView(ViewType.MAIN_VIEW);
				// The two routes take the ids in opposite order: the dispatcher takes lessonId
				// then courseId, and PageFlowManager takes courseId then lessonId.
				if(RoomData.isMixRoom(liveContext.lessonId, liveContext.courseId)) {
					MixRoomPageDispatcher.getInstance().groupPageNextGo(liveContext.activity,
							liveContext.lessonId, liveContext.courseId, liveContext.roomDownInfo);
				} else {
					PageFlowManager.getInstance().goNextFromGroup(liveContext.activity,
							liveContext.courseId, liveContext.lessonId, liveContext.roomDownInfo);
				}

			}

			@Override
			public void onFinish() {
				stateView.showView(ViewType.MAIN_VIEW);
			}
		});
	}

	@Override
	public void setVisible(boolean isShown) {
		super.setVisible(isShown);
		// When the content layout isn't bound, only the base-class visibility change applies.
		if(contentLayout == null) {
			return;
		}
		// The content layout follows isShown.
		contentLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
	}

	@Override
	public void updateDivide(GroupDivide data) {
		// Seats and the group name come from GroupModel; only duration and signStatus come from
		// data.
		List<GroupInfo> groups = GroupModel.getInstance().getGroups();
		updateGroups(groups);

		duration = data.duration;
		durationText.setText(TimeFormatter.formatDuration(data.duration));

		if(groups != null && !groups.isEmpty()) {
			GroupInfo groupInfo = groups.get(0);
			groupNameText.setText(groupInfo.groupName+"");
			groupIconView.bind(groupInfo.groupIcon);
		}
		// A signStatus of 1 gets the shorter hint; any other value gets the hint that mentions
		// earning credits.
		if(data.signStatus == 1) {
			hintText.setText("，下次早点来哦~");
		} else {
			hintText.setText("，下次早点来签到还可以获得学分哦～");
		}

		countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
			@Override
			public void countDownTime(long second, String minuteSecondText) {
                // Ticks above 10 leave the label unchanged, so on a 12-second run the label
                // appears once 10 seconds remain, e.g. second 10 shows "10s后自动进入".
                if (second <= 10) {
                    countdownText.setText(second + "s"+"后自动进入");
                }
			}

			@Override
			public void countDownFinish() {
				enterLesson();
			}
		});
		// 12 * 1000 = 12000 ms; a new countdown starts each time updateDivide runs.
		countDownHelper.start(12 * 1000);
	}

	@Override
	public void updateGroups(List<GroupInfo> groups) {
		// A null or empty list leaves the seats as they were.
		if(groups == null || groups.isEmpty()) {
			return;
		}

		// Only the first group is shown.
		GroupInfo groupInfo = groups.get(0);
		// Each seat from 1 to 6 is bound to its member, or to null when empty. The self mark is
		// set only on the current user's seat and cleared on every other seat, so a rerun after a
		// seat change moves the mark.
		for(int i = 1; i <= slotItems.size(); i++) {
			GroupUserInfo info = findMember(i, groupInfo.members);
			GroupHeadView item = getSlotItem(i);
			item.bindMember(info);
			if(info != null && info.isSelf) {
				item.setSelfMark(true, true);
			} else {
				item.setSelfMark(false, false);
			}
		}
	}

	/**
	 * members must be non-null; when two members share a pos, the first in the list wins.
	 */
	private GroupUserInfo findMember(int position, List<GroupUserInfo> members) {
		// Matches on GroupUserInfo.pos. A position with no member yields null, which bindMember
		// receives for an empty seat.
		for(GroupUserInfo m : members) {
			if(m.pos == position) {
				return m;
			}
		}
		return null;
	}

	private GroupHeadView getSlotItem(int position) {
		// Positions outside 1..size give null; updateGroups only passes positions in range.
		return (position > slotItems.size() || position <= 0) ? null : slotItems.get(position - 1);
	}
	
	@Override
	public void refresh() {
		// Each resource is released and set to null behind a null check, so repeated calls do
		// nothing more.
		if(countDownHelper != null) {
			countDownHelper.release();
			countDownHelper = null;
		}

		if(slotItems != null) {
			slotItems.clear();
			slotItems = null;
		}

		if(stateView != null) {
			stateView.release();
			stateView = null;
		}
	}

	/**
	 * A seat view that sizes its portrait so that six seats fit a fixed width.
	 */
	public class GroupSlotItem extends GroupHeadView {
		private GroupSlotItem(Activity activity, ViewGroup container, int position) {
			super(activity, container, position);
		}

		@Override
		public void adjustView(View portraitIcon, View masterFlagIcon) {
			// A fixed 490dp is used, not the measured screen width.
			int screenWidth = DensityUtil.dp2px(490.0F);
			Logger.log("page adjustView width [ " + screenWidth + " ]");
			// The width is 490dp minus two outer paddings and five gaps between the six seats, and
			// the remainder is split six ways.
			int itemWidth = (int) (screenWidth - (int) (DensityUtil.getDimension(R.dimen.plugin_padding_50) * 2.0F)
					- DensityUtil.getDimension(R.dimen.plugin_padding_45) * 5.0F);
			itemWidth = itemWidth / 6;

			// The cast requires the portrait's parent to be a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) portraitIcon.getLayoutParams();
			lp.width = itemWidth;
			lp.height = itemWidth;
			portraitIcon.requestLayout();

			// The master flag icon is made non-clickable and disabled, so it does not react to
			// taps.
			masterFlagIcon.setClickable(false);
			masterFlagIcon.setEnabled(false);

			// Placeholder name until bindMember supplies a member.
			nameText.setText("暂无");
		}
	}
}

/*
 * Shows other students of the room in a row of avatar seats and fills the seats from the user
 * status manager. The constructor uses the given ViewGroup as the container if it is a
 * LinearLayout, otherwise adds a new LinearLayout that fills it. It then gets the seat count from
 * the subclass-supplied factory, creates that many avatars unless isGroupEnabled returns true, and
 * runs one refresh. updateOtherData maps the other-user list onto the seats by index and also
 * passes each entry to the VideoMicListener service if one is registered. Lookups by uid or
 * streamId scan the same array, and onDestroy drops the shared references.
 */
package com.dradenor.yike.mvp.students.others.math.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.students.others.math.MathStudentAvatarFactory;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;

import java.util.ArrayList;

public abstract class MathGroupStudentsPlugin extends PluginPresenterV2 {
    private MvpVideoPlayerPresenter videoPresenter;
    protected LiveStudentAvatarView[] avatarViews;
    private UserStatusManager userStatusManager;
    private Context context;
    private MathStudentAvatarFactory avatarFactory;
    private int avatarCount;
    private ViewGroup container;

    public MathGroupStudentsPlugin(Context context,
                                   MvpVideoPlayerPresenter videoPlayerPresenter,
                                   ViewGroup viewGroup,
                                   UserStatusManager userStatusManager
    ) {
        // The context must be an Activity, or this cast throws ClassCastException.
        super((Activity) context);
        this.context = context;
        this.videoPresenter = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;

        // A plain ViewGroup can't size children by weight, so a LinearLayout is needed for the
        // equal-width seats set up in createAvatarViews.
        if (viewGroup instanceof LinearLayout) {
            container = viewGroup;
        } else {
            container = new LinearLayout(context);
            viewGroup.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // createAvatarFactory and isGroupEnabled run during this constructor, before any subclass
        // fields are assigned, so overrides must not depend on those fields.
        avatarFactory = createAvatarFactory(context);
        avatarCount = avatarFactory.getAvatarCount();
        // The array length is fixed here, and every later loop runs to avatarCount. When
        // isGroupEnabled is true the entries stay null.
        avatarViews = new LiveStudentAvatarView[avatarCount];

        setupAvatars();
    }

    private void setupAvatars() {
        if (!isGroupEnabled()) {
            createAvatarViews();
        }
        updateOtherData();
    }

    public abstract MathStudentAvatarFactory createAvatarFactory(Context context);

    public boolean isGroupEnabled() {
        return false;
    }

    /**
     * 创建AvatarViews
     */
    private void createAvatarViews() {
        // 创建头像
        final int height = DensityUtil.dp2px(30f);
        // A width of 0 with weight 1 gives each avatar an equal share of the row. With 3 avatars
        // the row is avatar, divider, avatar, divider, avatar, because no divider follows the last
        // seat. One params object is shared by all avatars.
        final int weight = 0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(weight,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        for (int i = 0; i < avatarCount; i++) {
            LiveStudentAvatarView avatarView = avatarFactory.createAvatarView(context);
            avatarView.setLayoutParams(params);
            container.addView(avatarView, params);
            avatarViews[i] = avatarView;
            if (i != avatarCount - 1) {
                View view = avatarFactory.createDividerView(context);
                container.addView(view);
            }
        }
        // The image height of 30dp is applied in a separate pass, after every avatar has been
        // added.
        for (int i = 0; i < avatarCount; i++) {
            avatarViews[i].setImageHeight(height);
        }
    }

    /**
     * Seat i gets item i of the other-user list, and seats past the end of the list get null. For
     * example, with 4 seats and 2 users, seats 0 and 1 show users, while seats 2 and 3 are flushed
     * with a null item and a null label URL. After onDestroy this only logs and returns.
     */
    public void updateOtherData() {
        if (null == userStatusManager) {
            ComponentLogger.error("updateData",
                    "mvpData or userStatusManager data is null");
            return;
        }
        ArrayList<UserStatusManager.UserItem> temp = userStatusManager.getOtherUserInfo();
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("List size:")
                .append(temp.size())
                .append(" ");

        // The service is looked up once per refresh and may be absent.
        VideoMicListener service = ComponentServices.getInstance().getService(VideoMicListener.class);

        final int size = Math.min(avatarCount, temp.size());
        for (int i = 0; i < avatarCount; i++) {
            UserStatusManager.UserItem tempUserItem = null;
            if (temp.size() < (i + 1)) {
                stringBuilder.append(i)
                        .append("item 为空数据")
                        .append(" ");
            } else {
                tempUserItem = temp.get(i);
                stringBuilder.append("\n")
                        .append("index: ")
                        .append(i)
                        .append(" , ")
                        .append("item 数据 -> uid: ")
                        .append(tempUserItem.uid)
                        .append("--- nickName: ")
                        .append(tempUserItem.nickName)
                        .append(" ")
                        .append("\n");
            }
            ComponentLogger.debug("tempUserItem",
                    "tempUserItem: " + tempUserItem);

            LiveStudentAvatarView avatarView = avatarViews[i];
            // Seats are null when group mode skipped creating them, but the service below is still
            // told about every seat.
            if (avatarView != null) {
                avatarView.flushUserStatus(
                        tempUserItem,
                        tempUserItem == null ? null : userStatusManager.getLabelUrl(tempUserItem.labelId));
            }
            // The service is called once per seat, including seats whose item is null.
            if (service != null) {
                service.updateUserItem(tempUserItem);
            }
            ComponentLogger.debug("小数 updateOtherData",
                    "index: " + i + " ， " +
                            (tempUserItem == null ? null : tempUserItem.toString()));
        }
        ComponentLogger.debug("updateOtherData",
                stringBuilder.toString());
    }
    /**
     * 获取内部的头像视图
     *
     * @return 相应的头像视图
     */
    public LiveStudentAvatarView[] getAvatarViews() {
        return avatarViews;
    }

    /**
     * 根据uid从已有连麦视频布局中获取相应的头像视图
     *
     * @param uid 对应的uid
     * @return 相应的头像视图
     */
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarByUid(long uid) {
        // Returns the first seat whose uid matches. The generic cast is unchecked, so a caller
        // expecting another subtype gets a ClassCastException at its own assignment.
        LiveStudentAvatarView[] avatarViews = getAvatarViews();
        for (LiveStudentAvatarView avatarView : avatarViews) {
            if (avatarView != null && uid == avatarView.uid) {
                return (AvatarView) avatarView;
            }
        }
        return null;
    }

    /**
     * 根据streamId从已有连麦视频布局中获取相应的头像视图
     *
     * @param streamId 对应的streamId
     * @return 相应的头像视图
     */
    public <AvatarView extends BaseAvatarView> AvatarView findAvatarByStreamId(String streamId) {
        LiveStudentAvatarView[] avatarViews = getAvatarViews();
        for (LiveStudentAvatarView avatarView : avatarViews) {
            // TextUtils.equals treats two nulls as equal, so a null streamId matches the first
            // seat that has no streamId.
            if (avatarView != null && TextUtils.equals(avatarView.streamId, streamId)) {
                return (AvatarView) avatarView;
            }
        }
        return null;
    }

    /**
     * count must be between 0 and avatarCount - 1, or indexing throws. The result is null after
     * onDestroy or for a seat that was never created.
     */
    public UserStatusManager.UserItem getUserItem(int count) {
        LiveStudentAvatarView[] views = avatarViews;
        if (views == null || views[count] == null) {
            return null;
        }
        return views[count].userItem;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Clearing userStatusManager makes later updateOtherData calls stop at the null check.
        avatarViews = null;
        context = null;
        avatarFactory = null;
        userStatusManager = null;
    }
}

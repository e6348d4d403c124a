/*
 * Drives the group-appearance feature of a live room. The constructor loads class-room data,
 * builds a GroupAppearanceInfo and passes it, with a view host and the AI plugin, to a
 * GroupStateManager; a BubbleController supplies the bubble plugin. The state manager and the
 * bubble plugin both feed a GroupAppearanceSignConsumer, which is registered at construction and
 * unregistered in onDestroy. The host moves the user's own video SurfaceView out of their avatar
 * for the appearance and puts it back afterwards. Public service calls forward to the state
 * manager or the bubble plugin, and every room status change releases the state manager.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.sevice;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.room.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.aidetect.AiDetectParams;
import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.aidetect.AiPlugin;
import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentDiffConfigure;
import com.dradenor.yike.mvp.aidetect.service.SuperAbsAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.groupappearance.GroupAppearanceSignConsumer;
import com.dradenor.yike.mvp.plugin.groupappearance.ai.GroupAiPlugin;
import com.dradenor.yike.mvp.plugin.groupappearance.bubble.BubbleController;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearHost;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearanceInfo;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupStudentList;
import com.dradenor.yike.mvp.plugin.groupappearance.state.GroupStateManager;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@ComponentAlias(name = "小组亮相")
public class GroupAppearanceComponentServiceImpl extends SuperAbsAiDetectComponentServiceImpl implements GroupAppearanceService {
    private GroupStateManager stateManager;
    private BubbleController bubbleManager;
    private ViewGroup container;
    /**
     * Built by setupObservers and read by GroupStateManager, so it must be assigned before the
     * state manager is constructed.
     */
    private GroupAppearHost groupAppearHost;
    private UserStatusManager userStatusManager;
    private GroupAppearanceSignConsumer appearanceController;
    private LiveBaseActivity activity;
    /**
     * The same presenter given to super, kept here so the host callbacks can reach the stream
     * views.
     */
    private MvpVideoPlayerPresenter videoPresenter2;
    public GroupAppearanceComponentServiceImpl(ComponentHost host,
                                               MvpVideoPlayerPresenter videoPlayerPresenter,
                                               UserStatusManager userStatusManager,
                                               ViewGroup container,
                                               long sessionId,
                                               long roomId) {
        super(host, videoPlayerPresenter, sessionId, roomId);
        this.container = container;
        this.videoPresenter2 = videoPlayerPresenter;
        this.userStatusManager = userStatusManager;
        ClassRoomData classRoomData = ClassRoomData.load(sessionId, roomId);
        long liveRoomId = classRoomData.roomInfo.liveRoomId;//直播间id
        long courseId;
        // Picks the course id by enter type: a SaaS room uses the lesson id, any other room uses
        // the live room id.
        if (RoomData.isSaasType(RoomData.getEnterType(sessionId, roomId))) {
            courseId = classRoomData.lessonInfo.lessonId;
        } else {
            courseId = liveRoomId;
        }
        // Must run before the GroupStateManager is built below, or the manager would receive a
        // null groupAppearHost. The host only reads fields when its methods are called, so
        // assigning activity afterwards is fine.
        setupObservers();
        // Assigned here because the GroupAppearanceInfo below and observeRoomState both need it.
        activity = (LiveBaseActivity) getHost().getActivity();
        GroupAppearanceInfo groupAppearanceInfo = new GroupAppearanceInfo(
                activity,
                roomId,
                sessionId,
                classRoomData.classInfo.classId,
                courseId,
                classRoomData.classInfo.groupInfos.groupId,
                classRoomData.classInfo.groupInfos.groupName,
                aiDetectEnabled,
                userStatusManager.getOwnUserInfo(),
                aiDistinguishSwitch
        );
        // The cast holds because createAiPlugin in this class returns a GroupAiPlugin.
        stateManager = new GroupStateManager(groupAppearanceInfo, groupAppearHost, (GroupAiPlugin) aiPlugin);
        bubbleManager = new BubbleController(getHost(), userStatusManager, roomId, sessionId, container, container);
        appearanceController = new GroupAppearanceSignConsumer(stateManager, bubbleManager.getBubblePlugin());
        // The consumer starts receiving signals here; onDestroy unregisters it.
        appearanceController.register();
        observeRoomState();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        super.onDestroy(lifecycleOwner);
        // Registered straight with the dispatcher; it leaves with the room.
        appearanceController.unregister();
    }

    @Override
    public AiPlugin createAiPlugin(LiveBaseActivity activity, long gapInterval, long imageQuality, long maxPicNum) {
        // Detection parameters combine this room's session and room ids with the capture settings
        // passed in and the inherited upload categories.
        return new GroupAiPlugin(new AiDetectParams(activity, sessionId, roomId, gapInterval, imageQuality, maxPicNum, imageUploadCategories), createDetectCallback());
    }

    @Override
    public AiDetectComponentDiffConfigure createDiffConfigure(Context context) {
        return new AiDetectComponentDiffConfigure() {
            @Override
            public AiDetectStyle getScanStyle() {
                return AiDetectStyle.MATH;
            }

            @Override
            public <AvatarView extends BaseAvatarView> AvatarView createAvatarView() {
                // Reuses the math owner's avatar. The unchecked cast means a caller expecting
                // another avatar subtype would fail with a ClassCastException at its call site.
                BaseAvatarView avatarView = ServiceLocator.getInstance().getService(MathOwnerService.class).getAvatarView();
                return (AvatarView)avatarView;
            }

            @Override
            public <Container extends AiComponent> Container createComponent(Context context) {
                // The component adds nothing to the frame it is given.
                AiComponent aiComponent = new AiComponent(context) {
                    @Override
                    public void attachToContainer(FrameLayout container) {

                    }
                };
                return (Container)aiComponent;
            }
        };
    }



    private void observeRoomState() {
        LivingRoomViewModel roomViewModel = LivingRoomViewModel.getInstance(activity);
        // The observer is tied to the activity's lifecycle, so it stops with the activity.
        roomViewModel.roomStatusData.observe(activity, new Observer<Long>() {
            @Override
            public void onChanged(Long roomState) {
                // Any room status value, whatever it is, releases the state manager.
                if (stateManager != null) {
                    stateManager.release();
                }
            }
        });
    }

    private void setupObservers() {
        groupAppearHost = new GroupAppearHost() {
            @Override
            public View getView() {
                HxGroupStudentsService avatarViewContainer = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                String userStreamId = userStatusManager.getOwnUserInfo().streamId;
                // Looks up the user's own avatar among the group students by user id, and falls
                // back to the math owner's avatar when none is found.
                BaseVideoAvatarView avatarView = (BaseVideoAvatarView) avatarViewContainer.findAvatarView(LiveContext.getInstance().getUserId());
                if (avatarView == null) {
                    MathOwnerService service = ServiceLocator.getInstance().getService(MathOwnerService.class);
                    avatarView = (BaseVideoAvatarView) service.getAvatarView();
                }
                // Flags the avatar as on the mic and hides it, so only the raw video surface is
                // shown during the appearance.
                avatarView.setMicing(true);
                avatarView.setVisibility(View.GONE);
                HashMap<String, SurfaceView> streamViews = videoPresenter2.getStreamViews();
                // Returns null when the presenter has no stream views or none for the user's own
                // stream id; the avatar is hidden either way.
                SurfaceView surfaceView = streamViews == null ? null : streamViews.get(userStreamId);
                if (surfaceView != null) {
                    surfaceView.setVisibility(View.VISIBLE);
                }
                return surfaceView;
            }

            @Override
            public void refreshView() {
                HxGroupStudentsService avatarViewContainer = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                BaseVideoAvatarView avatarView = (BaseVideoAvatarView) avatarViewContainer.findAvatarView(LiveContext.getInstance().getUserId());
                if (avatarView == null) {
                    avatarView = (BaseVideoAvatarView) ServiceLocator.getInstance().getService(MathOwnerService.class).getAvatarView();
                }
                String userStreamId = userStatusManager.getOwnUserInfo().streamId;
                // Clears the mic flag even when no surface is found below, in which case nothing
                // else is restored.
                avatarView.setMicing(false);
                HashMap<String, SurfaceView> streamViews = videoPresenter2.getStreamViews();

                SurfaceView surfaceView = streamViews == null ? null : streamViews.get(userStreamId);
                if (surfaceView != null) {
                    // A View can have only one parent, and Android throws IllegalStateException
                    // when a view that already has a parent is added to another, so the surface is
                    // detached first.
                    ViewGroup parent = (ViewGroup) surfaceView.getParent();
                    if (parent != null) {
                        parent.removeView(surfaceView);
                    }
                    avatarView.addSurfaceView(surfaceView);
                    avatarView.setVisibility(View.VISIBLE);
                    // After the surface is back in the avatar, the micing user is cleared and the
                    // control bar gets a true status with an empty tip, when that service exists.
                    userStatusManager.updateMicingUser(null);
                    ControlBarListener microBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                    if (microBarListener != null) {
                        microBarListener.setStatusWithTip(true, "");
                    }
                }
            }

            @Override
            public ViewGroup getContainer() {
                return container;
            }

            @Override
            public ArrayList<UserStatusManager.UserItem> getUserItems() {
                // Hands back the user status manager's list itself.
                return userStatusManager.getUserList();
            }
        };
    }

    @Override
    public void bindPluginCallback(){

    }

    @Override
    public void sendBubbleData(JSONObject data) {
        // Data is dropped silently while there is no bubble controller or bubble plugin.
        if (bubbleManager != null && bubbleManager.getBubblePlugin() != null) {
            bubbleManager.getBubblePlugin().sendData(data);
        }
    }

    @Override
    public void addState(GroupStudentList data) {
        if (stateManager != null) {
            // The true flag marks these students as entering the group appearance.
            stateManager.startGroupAppear(data, true);
        }
    }

    @Override
    public void removeState(final GroupStudentList data) {
        // Uses the same entry point as addState, with false to take the students out.
        stateManager.startGroupAppear(data, false);
    }

    @Override
    public void updateState(GroupStudentList data) {
        // Refreshes the state for the group that is already appearing, without the add/remove
        // flag.
        stateManager.updateData(data);
    }

    @Override
    public void resetGroupState() {
        // Stops the state manager, ending the current group appearance.
        stateManager.stop();
    }
}

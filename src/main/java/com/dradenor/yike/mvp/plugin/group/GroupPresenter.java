/*
 * Drives the group screen inside a live room. It overlays loading, error and no-network states on
 * the container and asks the shared GroupModel for the group division. On success it builds one of
 * two group views, chosen by the response status. Status 0 also starts the long connection, whose
 * GroupLcsHandler pushes group lists back through updateGroups into the current view. groupView
 * stays null until the first successful response, and onDestroy tears everything down in a fixed
 * order and nulls the references.
 */
package com.dradenor.yike.mvp.plugin.group;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.common.net.model.v1.GroupDivide;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.base.PresenterAdapter;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.group.cache.ObjectCache;
import com.dradenor.yike.mvp.plugin.group.lcs.GroupLcsController;
import com.dradenor.yike.mvp.plugin.group.lcs.GroupLcsHandler;
import com.dradenor.yike.mvp.plugin.group.model.GroupInfo;
import com.dradenor.yike.mvp.plugin.group.model.GroupModel;
import com.dradenor.yike.mvp.plugin.group.ui.group.BaseGroupView;
import com.dradenor.yike.mvp.plugin.group.ui.group.GroupDivideView;
import com.dradenor.yike.mvp.plugin.group.ui.group.GroupDividePanel;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;
import com.dradenor.yike.mvp.resourcedown.util.PathFinder;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

import java.util.List;

/**
 * 分组模块
 */
public class GroupPresenter extends PresenterAdapter {

    /**
     * Robust hotfix redirect: every method first asks PatchProxy whether a patch replaces it, and
     * returns early when the patch reports it as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewStateManager stateView;
    private LiveRoomEntryParams roomParams;
    /**
     * Null until the first successful request; each later success, such as one from a retry,
     * replaces it with a newly built view.
     */
    private BaseGroupView groupView;
    /**
     * Created in initLcs and only handed to the controller when the response status is 0.
     */
    private GroupLcsHandler lcsHandler;
    private GroupLcsController lcsController;
    private FrameLayout container;

    public GroupPresenter(LiveRoomEntryParams roomParams, FrameLayout container) {
        this.roomParams = roomParams;
        this.container = container;
        lcsController = new GroupLcsController();
        // The state views share the container with the group view, and showView switches between
        // them.
        stateView = new ViewStateManager(roomParams.activity, container);
        stateView.setErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 44585, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestGroupInfo();
            }
        });
        // The error and no-network retries both rerun the full request, so a successful retry
        // builds a fresh group view.
        stateView.setNoNetworkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 44586, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                requestGroupInfo();
            }
        });
        //加载皮肤文件
        ChangeSkinUtil.applyPreSkinDirs(PathFinder.getFirstSourcePath(roomParams.lessonId, roomParams.courseId), PathFinder.getSecondSourcePath(roomParams.lessonId, roomParams.courseId));
        // initLcs reads activity, course and lesson ids, so roomParams must be assigned first; the
        // model is tied to this presenter before the handler exists.
        initLcs();
    }

    private void initLcs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // GroupModel is a singleton that GroupLcsHandler also uses to convert groups and to detect
        // new data.
        GroupModel.getInstance().init(roomParams.activity, this, roomParams.courseId, roomParams.lessonId);
        lcsHandler = new GroupLcsHandler(this);
    }

    /**
     * 请求分组信息
     */
    public void requestGroupInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupFragment.logger11.e("ERLog_group", "requestGroupInfo start");
        GroupModel.getInstance().requestGroupInfo(new LoadCallback<GroupDivide>() {
            @Override
            public void onSuccess(GroupDivide groupDivide) {
                if (PatchProxy.proxy(new Object[]{groupDivide}, this, changeQuickRedirect, false, 44588, new Class[]{GroupDivide.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Status 0 gives GroupDivideView plus a started long connection. Any other status
                // gives GroupDividePanel with no connection, so no handler is bound and no pushed
                // updates reach it.
                if (groupDivide.status == 0L) {
                    groupView = new GroupDivideView(roomParams, container);
                    // 1、启动长连
                    GroupFragment.logger11.e("ERLog_group", "初始化长连接");
                    lcsController.start(groupDivide, roomParams, lcsHandler);
                } else {
                    groupView = new GroupDividePanel(roomParams, container);
                    // The panel is visible only when the current room mode is 1; a mode of 2, for
                    // example, hides it.
                    int roomMode = RoomData.getCurrentRoomMode(roomParams.lessonId, roomParams.courseId);
                    if (roomMode == 1) {
                        groupView.setVisible(true);
                    } else {
                        groupView.setVisible(false);
                    }
                }
                // 更新 状态
                groupView.updateDivide(groupDivide);

                stateView.showView(ViewType.MAIN_VIEW);
            }

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44587, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                stateView.showView(ViewType.LOADING_VIEW);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44589, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // An available network shows the error view and a missing one the no-network view;
                // both views retry through the listeners set in the constructor.
                if (NetworkUtils.isNetworkAvailable()) {
                    stateView.showView(ViewType.ERROR_VIEW);
                } else {
                    stateView.showView(ViewType.NO_NETWORK_VIEW);
                }
            }
        });
    }

    /**
     * 更新分组
     */
    public void updateGroups(List<GroupInfo> groups) {
        if (PatchProxy.proxy(new Object[]{groups}, this, changeQuickRedirect, false, 44582, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list is dropped, and so is any list pushed before groupView exists.
        if (groups == null) {
            return;
        }
        GroupFragment.logger11.e("ERLog_group", "新数据，设置");
        if (null != groupView) {
            groupView.updateGroups(groups);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // The controller itself ignores pause until start has run.
        if (null != lcsController) {
            lcsController.pause();
        }

    }

    @Override
    public void onDestroy() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupFragment.logger11.e("ERLog_group", "onDestroy ");
        // The cache and model are released before the UI and connection; the connection goes last
        // so no queued message reaches a half-built view.
        super.onDestroy();
        // 清除缓存
        ObjectCache.getInstance().clear();
        // model
        GroupModel.getInstance().release();
        // ui
        if (null != stateView) {
            stateView.release();
            stateView = null;
        }

        if (null != container) {
            container.removeAllViews();
            container = null;
        }
        // 长连
        if (null != lcsController) {
            lcsController.release();
            lcsController = null;
        }

        // The view is refreshed once more before its reference is dropped; roomParams is nulled
        // last because the steps above no longer need it.
        if (null != groupView) {
            groupView.refresh();
            groupView = null;
        }
        roomParams = null;
    }
}

/*
 * Base for each step of the group appearance flow. The constructor takes the room parameters, host
 * and container from the manager, inflates the subclass layout through initView, and registers an
 * observer on the living-room state that forwards every change to onRoomUpdated. show attaches the
 * inflated view to the host container, update delegates to refreshData, and nextStep runs
 * onNextStep at most once. release undoes all of it, dropping the observer and the references to
 * the manager, host and activity.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.state;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearHost;
import com.dradenor.yike.mvp.plugin.groupappearance.request.GroupAppearanceInfo;

/**
 * description 分组亮相状态基类
 */
public abstract class AbstractGroupState implements GroupState {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected GroupStateManager manager;                    // 管理器
    public ViewGroup rootView;                                // 状态View
    protected GroupAppearHost stateHost;                    // 宿主
    protected GroupAppearanceInfo roomParams;               // 房间参数
    protected Activity activity;
    protected ViewGroup parentContainer;
    /**
     * Kept so release can unregister it; the observer is otherwise bound to the activity's
     * lifecycle and would live as long as the activity.
     */
    private Observer<LivingRoomViewModel.RoomState> roomObserver;

    public AbstractGroupState(GroupStateManager stateManager) {
        this.manager = stateManager;
        this.roomParams = stateManager.getRoomParams();
        this.stateHost = stateManager.getStateHost();
        this.parentContainer = stateHost.getContainer();
        this.activity = roomParams.activity;
        // Inflation happens during construction, so rootView exists before the state is ever
        // shown.
        initView();
        // The cast requires the host activity to be a FragmentActivity; using it as lifecycle
        // owner stops delivery once the activity is destroyed.
        LivingRoomViewModel.of(roomParams.activity).roomStateData.observe((FragmentActivity) this.activity, this.roomObserver = new Observer<LivingRoomViewModel.RoomState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.RoomState roomState) {
                // When a loaded runtime patch takes over this method it returns here; the same
                // guard opens each method below.
                if (PatchProxy.proxy(new Object[]{roomState}, this, changeQuickRedirect, false, 44920, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleRoomState(roomState);
            }

            public void handleRoomState(LivingRoomViewModel.RoomState roomState) {
                if (PatchProxy.proxy(new Object[]{roomState}, this, changeQuickRedirect, false, 44919, new Class[]{LivingRoomViewModel.RoomState.class}, Void.TYPE).isSupported) {
                    return;
                }
                onRoomUpdated();
            }
        });
    }


    /**
     * 初始化View
     */
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent, so nothing is attached until show, and the layout's root
        // attributes are not tied to any container.
        this.rootView = (ViewGroup) LayoutInflater.from(activity).inflate(getLayoutId(), null);
        bindViews();
        GroupStateManager.logger.e("groupState", " initView");
    }

    /**
     * 获取布局id
     *
     * @return 子view的根view
     */
    public abstract int getLayoutId();

    /**
     * 绑定View
     */
    public abstract void bindViews();

    /**
     * 展示View
     */
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44915, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        // A view can have only one parent, so it is detached first; calling show twice moves the
        // view rather than adding it twice.
        ViewGroup customParent = (ViewGroup) rootView.getParent();
        if (customParent != null) {
            customParent.removeView(rootView);
        }
        parentContainer.addView(rootView);
        onShown();
    }

    public void onRoomUpdated() {

    }

    @Override
    public void update() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupStateManager.logger.e("groupState", " update ");
        refreshData();
    }

    /**
     * 刷新组员数据
     */
    public abstract void refreshData();

    /**
     * View展示时，可做一些处理，比如上报
     */
    public abstract void onShown();

    /**
     * Never reset, so each instance performs its next step once; another step needs a new state
     * object.
     */
    private boolean stepStarted = false;

    /**
     * 下一步，见具体的状态；只执行一次
     */
    public void nextStep() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (stepStarted) {
            GroupStateManager.logger.e("groupState", " nextStep is go , so return  ");
            return;
        }
        GroupStateManager.logger.e("groupState", " nextStep ");
        stepStarted = true;
        onNextStep();
    }

    /**
     * 实际去处理下一步
     */
    public abstract void onNextStep();

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupStateManager.logger.e("groupState", " release " + getClass().getSimpleName());
        // Subclasses clean up first, while rootView and the references below are still set.
        onRelease();
        rootView.setVisibility(View.GONE);
        ViewGroup customParent = (ViewGroup) rootView.getParent();
        if (customParent != null) {
            customParent.removeView(rootView);
        }
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
        // Unregistered explicitly so a released state stops receiving room updates even though the
        // activity lives on.
        if (roomObserver != null) {
            LivingRoomViewModel.of(roomParams.activity).roomStateData.removeObserver(roomObserver);
            roomObserver = null;
        }
        roomParams = null;
        stateHost = null;
        manager = null;
        activity = null;
    }

    public abstract void onRelease();
}

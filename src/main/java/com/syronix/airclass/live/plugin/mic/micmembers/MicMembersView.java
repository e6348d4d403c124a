/*
 * Shows the on-mic members in a RecyclerView inside a panel added to the parent view from
 * MicParentProvider, plus a tip line that slides in when the list is empty and out when it has
 * members. setActivity must come before attachView, which inflates the panel once and re-adds it
 * on top of the parent. setListener binds a MicMemberPresenter and creates the main-thread handler
 * that the tip animations use. Member changes are forwarded to MicMembersAdapter, and the methods
 * that change the list's size then choose showTip or hideTip from whether it is empty. The hiding
 * flag and a delayed handler runnable together track a hide animation in progress.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.mic.core.MicParentProvider;
import com.syronix.airclass.live.plugin.mic.core.MicPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicMembersView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private MicMembersAdapter adapter;
    private Activity activity;
    private View container;
    private TextView tipView;
    private boolean hiding;// 隐藏消息的动画是否进行中
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * Height in pixels of the panel and the distance the tip slides; read from resources when the
     * object is built, so LiveContext must already hold a context.
     */
    int tipHeight = (int) LiveContext.getContext().getResources().getDimension(R.dimen.dts_18);
    /**
     * When false, showTip only raises the panel and never shows the tip, while hideTip does not
     * check this flag.
     */
    public boolean tipEnabled;
    /**
     * Created only in setListener; showTip and hideTip post to it, so they rely on setListener
     * having run first.
     */
    private Handler handler;
    private MicMemberPresenter listener;
    private MicPresenter presenter;
    private MicParentProvider parentHolder;

    public MicMembersView(MicPresenter presenter, MicParentProvider parentHolder) {
        this.presenter = presenter;
        this.parentHolder = parentHolder;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19353, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Without an activity nothing is inflated, the adapter stays null, and the adapter-backed
        // methods below do nothing or return defaults.
        if (this.activity == null) {
            return;
        }

        FrameLayout parentContainer = parentHolder.getParentView();
        // 初始化viewtree
        if (this.container == null) {
            container = LayoutInflater.from(this.activity).inflate(R.layout.mic_members_view, null);
            recyclerView = container.findViewById(R.id.mic_members_recyclerview);
            tipView = container.findViewById(R.id.temp_tip);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();//局部刷新,添加动画
            // Item add and remove animations last 1000 ms, the same length as the tip's slide.
            defaultItemAnimator.setAddDuration(1000);
            defaultItemAnimator.setRemoveDuration(1000);
            recyclerView.setItemAnimator(defaultItemAnimator);
            adapter = new MicMembersAdapter(activity, presenter.mType);
            recyclerView.setAdapter(adapter);
        }

        if (container != null) {
            // The panel is removed before being added again, because adding a view that still has
            // a parent throws IllegalStateException.
            if (container.getParent() != null) {
                parentContainer.removeView(container);
            }
            // Adding at the last index draws the panel above its siblings; width fills the parent
            // and height is tipHeight.
            parentContainer.addView(container, parentContainer.getChildCount(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tipHeight));
            container.bringToFront();
            // Every call leaves the panel VISIBLE, including the call at the start of updateMembers.
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新新的成员列表
     *
     * @param list
     */
    public void updateMembers(List<MicMemberModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19354, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        attachView();
        if (adapter != null) {
            adapter.setData(list);
            // Null and empty are treated alike: a null or empty list shows the tip, while a list
            // of two members hides it.
            if (list == null || list.size() <= 0) {
                showTip();
            } else {//list.size() > 0
                hideTip();
            }
        }
    }

    /**
     * 更新成员信息
     *
     * @param model
     * @return
     */
    public boolean updateMember(MicMemberModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 19356, new Class[]{MicMemberModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Returns false until attachView has built the adapter; after that it returns the
        // adapter's own result.
        if (this.adapter == null) {
            return false;
        }
        return this.adapter.updateMember(model);
    }

    public void setListener(MicMemberPresenter listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 19357, new Class[]{MicMemberPresenter.class}, Void.TYPE).isSupported) {
            return;
        }

        this.listener = listener;
        // The presenter receives this view before init runs, so init can already call back into
        // it.
        this.listener.setView(this);
        this.listener.init();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 插入新的成员
     * insertMembers
     *
     * @param list void
     */
    public void insertMembers(List<MicMemberModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19358, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // When the list is null or empty, or there is no adapter, nothing is inserted and the tip
        // is left as it is; the case is only logged.
        if (list == null || list.isEmpty() || this.adapter == null) {
            ImLogger.error(MicMembersView.class.getCanonicalName() + " insert error, emptydata");
            return;
        }
        this.adapter.insert(list);
        // A non-empty insert always leaves members in the list, so the tip is hidden.
        this.hideTip();
    }

    /**
     * 删除成员
     * deleteMembers
     *
     * @param list void
     */
    public void deleteMembers(List<MicMemberModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 19359, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        if (list == null || list.isEmpty() || this.adapter == null) {
            ImLogger.error(MicMembersView.class.getCanonicalName() + " delete error, emptydata");
            return;
        }

        this.adapter.delete(list);
        // Deleting may leave members, so the tip is shown only if the adapter reports it empty
        // afterwards; deleting one of three members keeps the tip hidden.
        if (this.adapter.isEmpty()) {
            this.showTip();
        }
    }

    /**
     * 刷新界面
     * refreshAdapter
     */
    public void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19360, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void updateExtras(HashMap<String, String> extras) {
        if (PatchProxy.proxy(new Object[]{extras}, this, changeQuickRedirect, false, 19361, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }

        if (adapter != null) {
            adapter.updateExtras(extras);
        }
    }

    public void updateMemberState(long mid, int link_state) {
        if (PatchProxy.proxy(new Object[]{mid, link_state}, this, changeQuickRedirect, false, 19363, new Class[]{long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (adapter != null) {
            adapter.updateMemberState(mid, link_state);
        }
    }

    public int getMemberCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19364, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (adapter == null) {
            return 0;
        }
        // Counts the adapter's items, which gives 0 before attachView creates the adapter.
        return adapter.getItemCount();
    }

    public List<MicMemberModel> getMembers() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19365, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<MicMemberModel>) proxyResult.result;
        }
        if (adapter == null) {
            // Without an adapter a new empty list is returned instead of null.
            return new ArrayList<>();
        } else {
            return adapter.getData();
        }
    }

    public void showTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19366, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The panel is raised even when tips are disabled or the tip is already shown.
        if (container != null) {
            container.bringToFront();
        }
        if (!tipEnabled) {
            return;
        }
        // Returns when the tip is already fully shown; a tip in the middle of hiding falls
        // through, so the hide is reversed.
        if (tipView == null || (tipView.getVisibility() == View.VISIBLE && !hiding)) {
            return;
        }
        // Dropping all queued callbacks cancels the runnable posted by hideTip, which would
        // otherwise set the tip GONE after it is shown again. Example: a hide starts at 0 ms and
        // showTip runs at 400 ms; the runnable due at 1000 ms is removed and the tip slides back
        // in over 1000 ms.
        handler.removeCallbacksAndMessages(null);
        hiding = false;
        tipView.setVisibility(View.VISIBLE);
        initShowAnimation();
        tipView.clearAnimation();
        tipView.startAnimation(showAnimation);
    }

    private void hideTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19367, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (container != null) {
            container.bringToFront();
        }

        if (tipView == null) {
            return;
        }
        // Only a visible tip is animated out; a GONE or INVISIBLE tip is left alone.
        if (tipView.getVisibility() != View.VISIBLE) {
            return;
        }
        initHideAnimation();
        tipView.clearAnimation();
        tipView.startAnimation(hideAnimation);
        // hiding stays true until the posted runnable runs after the animation's 1000 ms and sets
        // the tip GONE; showTip uses it to tell a hiding tip from a shown one.
        hiding = true;
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19372, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                tipView.setVisibility(View.GONE);
                hiding = false;
            }
        }, hideAnimation.getDuration());
    }

    private void initShowAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19368, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Built once and reused; it moves the tip from y = -tipHeight down to 0 over 1000 ms and
        // plays once.
        if (showAnimation != null) {
            return;
        }
        showAnimation = new TranslateAnimation(0, 0, -tipHeight, 0);
        showAnimation.setDuration(1000);
        showAnimation.setRepeatCount(0);
    }


    private void initHideAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19369, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The reverse of the show animation: y goes from 0 to -tipHeight over 1000 ms; it is built
        // once.
        if (hideAnimation != null) {
            return;
        }
        hideAnimation = new TranslateAnimation(0, 0, 0, -tipHeight);
        hideAnimation.setDuration(1000);
        hideAnimation.setRepeatCount(0);
    }

    public void refreshTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19370, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Acts only when the panel has been inflated and is attached to a parent; in that case it
        // hides a visible tip.
        ViewGroup group = container == null ? null : (ViewGroup) container.getParent();
        if (container == null || group == null) {
            return;
        }

        hideTip();
    }

    public void clearPendingCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19371, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Does nothing before setListener creates the handler; otherwise it removes every queued
        // message, including a pending hide runnable, which leaves hiding true and the tip's
        // visibility unchanged.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}

/*
 * Builds and shows a full-screen popup menu that lists the lesson's video directory and lets the
 * learner jump to an entry. setEnabled(true) rebuilds the window on each call and then shows it;
 * setEnabled(false), the close icon, a background tap and picking an entry all go through
 * hideMenu. Only one directory listener is meant to be live on the shared VideoDirectoryNotifier,
 * so listeners are cleared before registering, on hide and on destroy. Opening hides the control
 * bar and dims the activity window to half alpha, and the dismiss listener restores both.
 */
package com.dradenor.course_ai.service.menu;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.provider.ControllerProvider;
import com.baidu.homework.livecommon.util.ClickUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.service.menu.adapter.AIMenuAdapter;
import com.dradenor.course_ai.service.menu.adapter.MenuItem;
import com.dradenor.course_ai.service.menu.model.SubDirExt;
import com.dradenor.course_ai.service.menu.directory.VideoDirectoryListener;
import com.dradenor.course_ai.service.menu.directory.VideoDirectoryNotifier;
import com.dradenor.course_ai.service.menu.utils.SpaceItemDecoration;
import com.dradenor.course_ai.signal.AiInteractManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * AI目录服务实现
 */
public final class AiMenuServiceImpl extends AbsComponentService implements AiMenuService {
    /**
     * Robust patch hook: each method first asks PatchProxy.proxy, and when the result isSupported
     * a registered patch has run instead, so the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private long classId;
    private long lessonId;
    private long roomId;
    private PopupWindow popupWindow;
    private final Context context;
    private ViewGroup container;

    /**
     * The three ids are stored as given; the activity context comes from the controller provider.
     */
    public AiMenuServiceImpl(ControllerProvider controllerProvider, long roomId, long classId, long lessonId, ViewGroup viewGroup) {
        super(controllerProvider);
        this.roomId = roomId;
        this.classId = classId;
        this.lessonId = lessonId;
        this.container = viewGroup;
        
        // Later cast to FragmentActivity to look up views and the window, so the provider's
        // context must be a FragmentActivity or those calls throw ClassCastException.
        Context providerContext = controllerProvider.getContext();
        this.context = providerContext;
    }

    /**
     * Debounced: a call that ClickUtils reports as a fast repeat click is dropped with no log.
     */
    @Override
    public void setEnabled(boolean show) {
        if (PatchProxy.proxy(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 28950, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!ClickUtils.isFastClick()) {
            RoomBaseActivity.logger.d("showMenu", "isShow:" + show);
            if (show) {
                createMenuWindow();
                showMenuWindow();
            } else {
                hideMenu();
            }
        }
    }


    /**
     * 创建菜单窗口
     */
    private void createMenuWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each open builds a new PopupWindow, so the list and its listener always reflect the
        // directory data at that moment.
        popupWindow = null;

        // The layout is picked by getMenuLayoutRes, so it must contain the recyclerview and
        // iv_close ids used below, or findViewById returns null and setOnClickListener fails.
        View inflate = View.inflate(ContextHolder.getContext(), getMenuLayoutRes(), null);
        // 设置RecyclerView
        setupRecyclerView(inflate);

        // 设置关闭按钮
        ImageView imageView = inflate.findViewById(R.id.iv_close);
        // The static helper keeps its own patch hook, separate from onClick, which only forwards
        // the outer instance.
        imageView.setOnClickListener(new View.OnClickListener() {
            public static void onCloseClick(AiMenuServiceImpl aiMenuServiceImpl, View view) {
                if (PatchProxy.proxy(new Object[]{aiMenuServiceImpl, view}, null, changeQuickRedirect, true, 28960, new Class[]{AiMenuServiceImpl.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                aiMenuServiceImpl.hideMenu();
            }

            public void onClick(View view) {
                onCloseClick(AiMenuServiceImpl.this, view);
            }
        });

        // 设置菜单背景
        inflate.setOnClickListener(new View.OnClickListener() {
            // The inflated root fills the screen, so a tap anywhere outside a child that consumes
            // clicks lands here and closes the menu.
            public static void onBackgroundClick(AiMenuServiceImpl aiMenuServiceImpl, View view) {
                if (PatchProxy.proxy(new Object[]{aiMenuServiceImpl, view}, null, changeQuickRedirect, true, 28961, new Class[]{AiMenuServiceImpl.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                aiMenuServiceImpl.hideMenu();
            }

            public void onClick(View view) {
                onBackgroundClick(AiMenuServiceImpl.this, view);
            }
        });

        // 创建PopupWindow
        popupWindow = new PopupWindow(inflate, -1, -1);
        // Width and height -1 are MATCH_PARENT, so the popup covers the whole anchor window.
        PopupWindow popupWindow2 = popupWindow;
        if (popupWindow2 != null) {
            popupWindow2.setAnimationStyle(2131887032);
        }
        PopupWindow popupWindow3 = popupWindow;
        if (popupWindow3 != null) {
            popupWindow3.setTouchable(true);
        }
        PopupWindow popupWindow4 = popupWindow;
        if (popupWindow4 != null) {
            // Runs on every dismissal, including a system back press, undoing the bar hide and the
            // 0.5 dim set in showMenuWindow.
            popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static void onMenuDismiss(AiMenuServiceImpl aiMenuServiceImpl) {
                    if (PatchProxy.proxy(new Object[]{aiMenuServiceImpl}, null, changeQuickRedirect, true, 28962, new Class[]{AiMenuServiceImpl.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    aiMenuServiceImpl.setBarVisible(true);
                    aiMenuServiceImpl.setWindowAlpha(1.0f);
                }

                public void onDismiss() {
                    onMenuDismiss(AiMenuServiceImpl.this);
                }
            });
        }
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28952, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // 清理旧的监听器
        VideoDirectoryNotifier.Companion.getLazyInstance().clearListeners();
        
        // A null view or missing id leaves recyclerview null; each later use is guarded, so the
        // adapter and decoration are then just not attached.
        RecyclerView recyclerview = view != null ? view.findViewById(R.id.recyclerview) : null;
        if (recyclerview != null) {
            recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }

        AIMenuAdapter adapter = new AIMenuAdapter();
        if (recyclerview != null) {
            recyclerview.setAdapter(adapter);
        }

        // 注册监听器
        VideoDirectoryNotifier.Companion.getLazyInstance().addListener(new VideoDirectoryListener() {
            // Click handling: an executing entry that is not lit reports the click, seeks playback
            // to startTime (cast from its field to int) and closes; a lit executing entry does
            // nothing.
            @Override
            public void onItemUpdated(LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem) {
                if (PatchProxy.proxy(new Object[]{videoDirectoryItem}, this, changeQuickRedirect, false, 28964, new Class[]{LiveAiRoomInfo.VideoDirectoryItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                
                if (videoDirectoryItem.isExecute) {
                    if (videoDirectoryItem.isLight != LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                        AiInteractManager.onCatalogClick(videoDirectoryItem);
                        com.syronix.airclass.live.progresstrack.ProgressTrackManager.getInstance().jumpTo(-1, (int) videoDirectoryItem.startTime, "目录点击");
                        closeMenu(AiMenuServiceImpl.this);
                    }
                } else {
                    // isUnlock of 0 means locked, so only a toast is shown and the menu stays
                    // open.
                    if (videoDirectoryItem.isUnlock == 0) {
                        ToastUtil.showToast("完成前面的学习才可以解锁哦～");
                    } else {
                        // Example: isExecute false, isUnlock 1, isLight not LIGHT_YES → logged,
                        // reported to AiInteractManager, seek to startTime, menu closed. If
                        // isLight is LIGHT_YES, it is only logged.
                        if (videoDirectoryItem.isLight == LiveAiRoomInfo.VideoDirectoryItem.LIGHT_YES) {
                            RoomBaseActivity.logger.e("onItemClick", "点击了id: " + videoDirectoryItem.interactId + "，但已经处于点亮，返回");
                            return;
                        }
                        RoomBaseActivity.logger.e("onItemClick", "点击了id: " + videoDirectoryItem.interactId);
                        AiInteractManager.onCatalogClick(videoDirectoryItem);
                        com.syronix.airclass.live.progresstrack.ProgressTrackManager.getInstance().jumpTo(-1, (int) videoDirectoryItem.startTime, "目录点击");
                        closeMenu(AiMenuServiceImpl.this);
                    }
                }
            }
        });

        // 过滤数据并决定展示形式
        VideoDirectoryManager.INSTANCE.filterData();
        // The list is filtered before the check. The first item's type chooses the layout for the
        // whole list; on an empty list or any type other than 1 or 2 the adapter gets no items.
        if (!VideoDirectoryManager.INSTANCE.getVideoDirectoryItems().isEmpty()) {
            int type = VideoDirectoryManager.INSTANCE.getVideoDirectoryItems().get(0).type;
            if (type == 1) {
                // 一级目录
                List mutableList = (List) new ArrayList();
                Iterable<LiveAiRoomInfo.VideoDirectoryItem> iterable = VideoDirectoryManager.INSTANCE.getVideoDirectoryItems();
                // collectionSizeOrDefault takes the source size when it is a Collection, else 10,
                // and is only the initial capacity.
                Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem : iterable) {
                    arrayList.add(new MenuItem.FirstDir(videoDirectoryItem));
                }
                mutableList.addAll((List) CollectionsKt.toMutableList((Collection) ((List) arrayList)));
                // A trailing NoMore footer is always added. For example, three type-1 entries give
                // four adapter items: three FirstDir and one NoMore(1).
                mutableList.add(new MenuItem.NoMore(1));
                adapter.setItems(mutableList);
            } else if (type == 2) {
                // 二级目录
                if (VideoDirectoryManager.INSTANCE.isSupported()) {
                    // The same isSupported flag that picked the layout sets the item spacing: 2.0
                    // when supported, 1.0 otherwise.
                    if (recyclerview != null) {
                        recyclerview.addItemDecoration(new SpaceItemDecoration(2.0f));
                    }
                } else {
                    if (recyclerview != null) {
                        recyclerview.addItemDecoration(new SpaceItemDecoration(1.0f));
                    }
                }

                List mutableList = new ArrayList();
                Iterable<LiveAiRoomInfo.VideoDirectoryItem> iterable = VideoDirectoryManager.INSTANCE.getVideoDirectoryItems();
                Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (LiveAiRoomInfo.VideoDirectoryItem videoDirectoryItem : iterable) {
                    // Each second-level row gets the same fixed SubDirExt(true, false, 2).
                    arrayList.add(new MenuItem.SecondDir(videoDirectoryItem, new SubDirExt(true, false, 2)));
                }
                mutableList.addAll((List) CollectionsKt.toMutableList((Collection) ((List) arrayList)));
                mutableList.add(new MenuItem.NoMore(2));
                adapter.setItems(mutableList);
            }
        }
    }

    /**
     * 显示菜单窗口
     */
    private void showMenuWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28953, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows only when a window exists and is not already showing, so a repeated call cannot
        // dim the screen twice or show it twice.
        boolean isShowing = true;
        if (popupWindow != null) {
            PopupWindow popupWindow2 = popupWindow;
            if (popupWindow2 == null || !popupWindow2.isShowing()) {
                isShowing = false;
            }
            if (!isShowing) {
                // The popup is anchored to air_live_ai_contain_layout in the activity; a missing
                // view makes findViewById return null before showAtLocation.
                View findViewById = ((FragmentActivity) context).findViewById(R.id.air_live_ai_contain_layout);
                setBarVisible(false);
                setWindowAlpha(0.5f);
                PopupWindow popupWindow3 = popupWindow;
                if (popupWindow3 != null) {
                    // Gravity 0 is NO_GRAVITY, so DensityUtil.getOffsetX() and 0 are absolute
                    // offsets from the anchor window's top-left.
                    popupWindow3.showAtLocation(findViewById, 0, DensityUtil.getOffsetX(), 0);
                }
                return;
            }
        }
    }

    /**
     * 获取菜单布局资源
     */
    private int getMenuLayoutRes() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28956, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Chooses between two menu layouts by VideoDirectoryManager.isSupported().
        return VideoDirectoryManager.INSTANCE.isSupported() ? 2131558548 : 2131558547;
    }

    /**
     * 隐藏菜单
     */
    private void hideMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28954, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Listeners are cleared even when no window is showing, so a stale menu cannot react
            // to later directory events.
            VideoDirectoryNotifier.Companion.getLazyInstance().clearListeners();
            if (popupWindow != null) {
                PopupWindow popupWindow2 = popupWindow;
                // Dismiss fires the dismiss listener, which also resets window alpha to 1.0;
                // setBarVisible(true) runs both here and there.
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    setBarVisible(true);
                    PopupWindow popupWindow3 = popupWindow;
                    if (popupWindow3 != null) {
                        popupWindow3.dismiss();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 设置控制栏可见性
     */
    private void setBarVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 28955, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The view_space view must exist in the activity, or the visibility calls fail on null.
        View findViewById = ((FragmentActivity) context).findViewById(R.id.view_space);
        if (visible) {
            findViewById.setVisibility(View.VISIBLE);
        } else if (!VideoDirectoryManager.INSTANCE.isEnabled()) {
            findViewById.setVisibility(View.GONE);
        }
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float alpha) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(alpha)}, this, changeQuickRedirect, false, 28957, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Window window = ((FragmentActivity) context).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Alpha applies to the whole activity window behind the popup: 0.5 dims it while the menu
        // is open, 1.0 restores it.
        attributes.alpha = alpha;
        window.setAttributes(attributes);
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 28958, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hides the menu and drops the window reference so the destroyed host is no longer held
        // through it, then clears listeners once more.
        super.onDestroy(lifecycleOwner);
        hideMenu();
        popupWindow = null;
        VideoDirectoryNotifier.Companion.getLazyInstance().clearListeners();
    }

    /**
     * Static entry point that the directory listener calls with the outer instance to reach the
     * private hideMenu.
     */
    public static final void closeMenu(AiMenuServiceImpl impl) {
        if (PatchProxy.proxy(new Object[]{impl}, null, changeQuickRedirect, true, 28963, new Class[]{AiMenuServiceImpl.class}, Void.TYPE).isSupported) {
            return;
        }
        impl.hideMenu();
    }
}

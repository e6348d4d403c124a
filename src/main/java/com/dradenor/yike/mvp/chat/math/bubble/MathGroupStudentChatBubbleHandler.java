/*
 * Sets up a row of per-student chat bubble slots over the group-student strip and records which
 * slot belongs to which user. initBubbleContainer checks its inputs, then runs two steps, either
 * at once or after layout if the strip has no measured width yet. First, addBubbleComponent
 * creates or reuses one StudentBubbleComponent in the room's top layout. Second, bindUserBubbles
 * fills the caller's map from uid to slot. Both steps find the top layout through
 * findContainerView and look up the component by type, so the second step sees what the first
 * added. BubbleViewCallback receives the row view, and DoneCallback fires after both steps, even
 * if they threw.
 */
package com.dradenor.yike.mvp.chat.math.bubble;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;

import java.util.Map;

/**
 * 小数直播初始化气泡聊天
 */
public class MathGroupStudentChatBubbleHandler {

    /**
     * When a patch redirect is installed here, each guarded static method below hands its call to
     * it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initBubbleContainer(final ViewGroup groupStudentContainer,
                                     final int count,
                                     final Map<String, ViewGroup> containers,
                                     final BubbleViewCallback callback,
                                     final DoneCallback doneCallback) {
        if (PatchProxy.proxy(new Object[]{groupStudentContainer, new Integer(count), containers, callback, doneCallback}, null, changeQuickRedirect, true, 38012, new Class[]{ViewGroup.class, Integer.TYPE, Map.class, BubbleViewCallback.class, DoneCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-positive count or a null strip only logs and returns, and neither callback is
        // called in these cases.
        if (count <= 0) {
            ComponentLogger.error("service-chat-math", "\u5c0f\u6570\u804a\u5929\u6c14\u6ce1\u521d\u59cb\u5316\u9047\u5230\u95ee\u9898 " + count);
            return;
        }
        if (groupStudentContainer == null) {
            ComponentLogger.error("service-chat-math", "\u5c0f\u6570\u804a\u5929\u6c14\u6ce1\u521d\u59cb\u5316\u9047\u5230\u95ee\u9898 groupStudentContainer == null");
            return;
        }

        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38018, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Any exception from either step is only printed, so doneCallback still runs; this
                // includes a ClassCastException when the strip's context is not an Activity.
                try {
                    addBubbleComponent(groupStudentContainer, count, containers, callback);
                    bindUserBubbles(groupStudentContainer.getContext(), containers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (doneCallback != null) {
                    doneCallback.onComplete();
                }
            }
        };

        // A measured width of zero means the strip has not been laid out yet. Posting defers the
        // work until the view's queue runs, so its size and window location are known.
        if (groupStudentContainer.getMeasuredWidth() != 0) {
            runnable.run();
        } else {
            groupStudentContainer.post(runnable);
        }
    }

    /**
     * 绘制bubble 放在根部
     */
    private static void addBubbleComponent(ViewGroup groupStudentContainer,
                                           int count,
                                           Map<String, ViewGroup> containers,
                                           BubbleViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{groupStudentContainer, new Integer(count), containers, callback}, null, changeQuickRedirect, true, 38013, new Class[]{ViewGroup.class, Integer.TYPE, Map.class, BubbleViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The context is cast to Activity in findContainerView, so the strip must belong to an
        // Activity.
        Context context = groupStudentContainer.getContext();
        // 获取顶层 View
        ViewGroup findBubbleContainerView = findContainerView((Activity) context);
        // 寻找是否 bubble 已经创建
        View bubbleComponent = ViewFinder.find(findBubbleContainerView, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof StudentBubbleComponent;
            }
        });
        /* 容器已经存在 */
        if (bubbleComponent != null) {
            // A row already exists, so it is handed to the callback as is: count is ignored and no
            // slots are added or resized.
            ComponentLogger.debug("service-chat-math", "\u5df2\u7ecf\u5305\u542bbubble \u5bb9\u5668");
            if (callback != null) {
                callback.onBubbleReady(bubbleComponent);
            }
            return;
        }

        // 添加气泡容器，以满足跟容器相同的要求
        int[] location = new int[2];
        // The strip's window coordinates become the row's left and top margins below.
        groupStudentContainer.getLocationInWindow(location);

        StudentBubbleComponent bubbleContainerComponent = new StudentBubbleComponent(context);
        bubbleContainerComponent.setOrientation(LinearLayout.HORIZONTAL);
        // weightSum equals count and each slot has weight 1, so count slots share the row width
        // equally.
        bubbleContainerComponent.setWeightSum(count);

        // Taking the max with the layout-param size drops MATCH_PARENT and WRAP_CONTENT, which are
        // negative, and uses a fixed layout size when it is larger than the current one.
        int contentW = Math.max(groupStudentContainer.getWidth(), groupStudentContainer.getLayoutParams().width);
        int contentH = Math.max(groupStudentContainer.getMeasuredHeight(), groupStudentContainer.getLayoutParams().height);
        FrameLayout.LayoutParams bubbleContainerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bubbleContainerLp.width = contentW;
        bubbleContainerLp.height = contentH;
        // The row is lifted by 38/58 of its height. For example, with contentH 100 and a window y
        // of 500, -3800/58 truncates to -65, giving a topMargin of 435.
        bubbleContainerLp.topMargin = location[1] + (-contentH * 38 / 58);
        bubbleContainerLp.leftMargin = location[0];
        bubbleContainerLp.gravity = Gravity.TOP;


        findBubbleContainerView.addView(bubbleContainerComponent, bubbleContainerLp);

        //添加若干个具体的气泡容器
        for (int i = 0; i < count; i++) {
            LinearLayout studentContainer = new LinearLayout(context);
            studentContainer.setGravity(Gravity.CENTER);
            // Zero width with weight 1 lets the row split its width; each slot is a centred holder
            // for one student's bubbles.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            studentContainer.setLayoutParams(lp);
            bubbleContainerComponent.addView(studentContainer);
        }


        if (callback != null) {
            callback.onBubbleReady(bubbleContainerComponent);
        }

    }

    /**
     * Prefers the top layout from RoomLayoutApi and falls back to the activity's decor view when
     * that service is not registered.
     */
    private static ViewGroup findContainerView(Activity context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 38014, new Class[]{Activity.class}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        RoomLayoutApi api = ComponentServices.ServiceLocator.getInstance().get(RoomLayoutApi.class);
        if (api == null) {
            return (ViewGroup) context.getWindow().getDecorView();
        }
        return api.getTopLayout();
    }

    /**
     * Marker type: both lookups find the row by instanceof on this class.
     */
    public static class StudentBubbleComponent extends LinearLayout {
        public StudentBubbleComponent(Context context) {
            super(context);
        }
    }

    public interface BubbleViewCallback {
        void onBubbleReady(View bubbleView);
    }

    public interface DoneCallback {
        void onComplete();
    }

    /**
     * 填充用户
     */
    private static void bindUserBubbles(Context context, Map<String, ViewGroup> containers) {
        if (PatchProxy.proxy(new Object[]{context, containers}, null, changeQuickRedirect, true, 38015, new Class[]{Context.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // -----处理数据
        // 获取顶层 view
        ViewGroup findBubbleContainerView = findContainerView((Activity) context);
        // 寻找是否 bubble 已经创建
        StudentBubbleComponent bubbleComponent = (StudentBubbleComponent) ViewFinder.find(findBubbleContainerView, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view) {
                return view instanceof StudentBubbleComponent;
            }
        });
        // Without a row there are no slots to bind, so the map is left untouched.
        if (bubbleComponent == null) {
            ComponentLogger.debug("service-chat-math", "\u5904\u7406\u6570\u636e\uff0cbubble \u5bb9\u5668\u672a\u627e\u5230");
            return;
        }

        // The row stays on screen even when the students service is missing; only the map stays
        // unfilled.
        HxGroupStudentsService service = ComponentServices.ServiceLocator.getInstance().get(HxGroupStudentsService.class);
        if (service == null) {
            return;
        }

        // Slot i is paired with the service's user at index i, so slots follow the service's user
        // order. A null user leaves that slot out of the map, and a repeated uid overwrites the
        // earlier slot.
        for (int i = 0; i < bubbleComponent.getChildCount(); i++) {
            UserStatusManager.UserItem userItem = service.getUserItem(i);
            if (userItem != null) {
                ComponentLogger.debug("service-chat-math", "\u3010init chat bubble container\u3011 user item -> uid: " + userItem.uid);
                // Keys are the uid turned into a string.
                containers.put(userItem.uid + "", (ViewGroup) bubbleComponent.getChildAt(i));
            } else {
                ComponentLogger.debug("service-chat-math", "\u3010init chat bubble container\u3011 user item is null [user not found]");
            }
        }

    }

}

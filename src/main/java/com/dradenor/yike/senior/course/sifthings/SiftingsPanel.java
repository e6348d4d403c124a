/*
 * Shows a filter panel that slides in from the right over the activity's content frame. The panel
 * lists CourseSiftingItem options in a three-column grid and reports outside taps, confirm clicks
 * and filter clicks to a SiftingsListener. The view tree is inflated lazily by whichever of
 * setData or show runs first. show attaches the root to android.R.id.content and slides the panel
 * in; dismiss slides it out and detaches it. The dismissing flag is set by animateOut and cleared
 * by show, so repeated dismiss calls start only one exit.
 */
package com.dradenor.yike.senior.course.sifthings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.homework.common.stat.StatLogger;
import com.baidu.homework.common.utils.ScreenAdaptUtils;
import com.baidu.homework.common.utils.ViewAdaptUtils;
import com.baidu.homework.livecommon.LiveUserHelper;
import com.baidu.homework.livecommon.util.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.lesson.common.drawable.RoundGradientDrawable;
import com.dradenor.yike.senior.course.sifthings.adapter.CourseSiftingsAdapter;
import com.dradenor.yike.senior.course.sifthings.model.CourseSiftingItem;

import java.util.List;

public class SiftingsPanel implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SiftingsListener {
        void onDismiss(View view);

        void onConfirm(View view);

        void onFilter(View view, int filterSubjectId, int filterLessonType, int filterLessonStatus);
    }

    private int gradeId;
    private Activity activity;
    private View rootView;
    private View panelView;
    private View maskView;
    private RecyclerView recyclerView;
    private TextView confirmView;
    private TextView filterView;
    private GridLayoutManager layoutManager;
    private CourseSiftingsAdapter adapter;

    /**
     * True from the start of an exit until the next show; dismiss checks it so that a second call
     * while closing, or after closing, does nothing.
     */
    private boolean dismissing;

    private SiftingsListener listener;
    /**
     * Shared with the adapter: setData stores it, initView hands it to the adapter, and a confirm
     * click updates flags on it and refills the adapter from it.
     */
    private List<CourseSiftingItem> siftings;

    /**
     * Read once at construction. Both the panel width and its hidden offset are 7/9 of this value,
     * computed as an integer; for example, 1080 px gives 7560 / 9 = 840.
     */
    private int screenWidth = ScreenUtil.getScreenWidth();


    public SiftingsPanel(Activity activity) {
        this.activity = activity;
    }

    public void setListener(SiftingsListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // When PatchProxy reports the call as supported, the method body is skipped; the other
        // guarded methods here follow the same pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, so nothing is attached here; show adds the root to the
        // content frame.
        rootView = LayoutInflater.from(activity).inflate(R.layout.yk_senior_course_item_sifting_panel, null);
        panelView = rootView.findViewById(R.id.panel_content);
        maskView = rootView.findViewById(R.id.mask_view);
        recyclerView = rootView.findViewById(R.id.ysicRecyclerView);
        confirmView = rootView.findViewById(R.id.confirmView);
        filterView = rootView.findViewById(R.id.filterView);
        RoundGradientDrawable confirmBg = new RoundGradientDrawable();
        confirmBg.setStroke(2, activity.getResources().getColor(R.color.cs_color_006EFF));
        confirmBg.setRoundRadius(ScreenUtil.dp2px(20F));
        confirmBg.setColor(activity.getResources().getColor(R.color.cs_color_EBF2FF));
        confirmView.setBackground(confirmBg);
        RoundGradientDrawable filterBg = new RoundGradientDrawable(activity.getResources().getColor(R.color.cs_color_024CFF), activity.getResources().getColor(R.color.cs_color_006CFE));
        filterBg.setRoundRadius(ScreenUtil.dp2px(20F));
        filterView.setBackground(filterBg);
        adapter = new CourseSiftingsAdapter(activity);
        // If show triggers the first inflation, siftings is still null at this point, since
        // setData has not run yet.
        adapter.setData(siftings);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panelView
                .getLayoutParams();
        // The cast requires the panel's parent in the inflated layout to be a FrameLayout.
        lp.width = (screenWidth * 7 / 9);
        panelView.setLayoutParams(lp);

        // Registering the panel itself means its clicks reach onClick, which ignores its id; that
        // consumes taps inside the panel so they never reach the root's dismiss handler.
        panelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        filterView.setOnClickListener(this);

        // Taps outside the panel land on the root and only ask the listener to dismiss; the panel
        // itself is not closed here.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 52270, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onDismiss(view);
                }
            }
        });

        // A zero-duration translation places the panel off to the right by its own width, so
        // animateIn can slide it back to zero.
        panelView.animate()
                .translationX(screenWidth * 7 / 9).setDuration(0)
                .start();

        ViewAdaptUtils.adaptView(rootView, ScreenAdaptUtils.getAdaptValue(rootView.getContext()));
    }

    public void setData(List<CourseSiftingItem> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52263, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The data is stored before the lazy inflation so that initView's new adapter receives it;
        // the block below then sets it again and refreshes.
        this.siftings = data;
        if (rootView == null) {
            initView();
        }
        if (null != adapter) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cleared before any early return, so dismiss works again after every call to show.
        dismissing = false;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (rootView == null) {
            initView();
        }
        // The root is detached from any previous parent first, because addView throws if the view
        // already has a parent.
        ViewGroup contentView = (ViewGroup) rootView.getParent();
        if (contentView != null) {
            contentView.removeView(rootView);
        }

        ((FrameLayout) (activity.findViewById(android.R.id.content)))
                .addView(rootView);
        animateIn();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // The grade id is captured at each show and sent as a parameter with the confirm and
        // filter click events.
        gradeId = LiveUserHelper.getGradeId();
    }

    /**
     * 动画展示
     */
    private void animateIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The mask starts transparent and hidden, and becomes visible only when the slide-in
        // animation starts.
        maskView.setAlpha(0);
        maskView.setVisibility(View.GONE);
        panelView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // release() may have cleared the views before this runs.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52271, new Class[0], Void.TYPE).isSupported || rootView == null || panelView == null) {
                    return;
                }

                rootView.setVisibility(View.VISIBLE);
                panelView.animate()
                        .translationX(0).setDuration(350)
                        .setListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52272, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onAnimationStart(animation);
                                maskView.setVisibility(View.VISIBLE);
                                // The mask fades to half opacity over the same 350 ms as the
                                // slide, so the mask and the panel finish together.
                                maskView.animate().alpha(0.5f)
                                        .setDuration(350).start();
                            }

                        }).start();
            }
        }, 200);
    }

    /**
     * 消失动画
     */
    private void animateOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set at once rather than when the animation ends, so dismiss calls during the 100 ms
        // delay or during the slide are ignored.
        dismissing = true;
        panelView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // release nulls panelView, so a slide-out still pending when release runs does
                // nothing.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52273, new Class[0], Void.TYPE).isSupported || panelView == null) {
                    return;
                }
                // The panel's current width is the off-screen offset, so it ends fully past the
                // right edge, as at the start of animateIn.
                final int curWidth = panelView.getWidth();
                panelView.animate()
                        .translationX(curWidth).setDuration(350)
                        .setListener(new AnimatorListenerAdapter() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52274, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onAnimationStart(animation);
                                maskView.animate().alpha(0)
                                        .setDuration(350).start();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 52275, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                super.onAnimationEnd(animation);
                                // release nulls rootView, so this check skips a released panel;
                                // otherwise the root is hidden and detached, and the next show
                                // re-adds it.
                                if (rootView != null) {
                                    rootView.setVisibility(View.GONE);
                                    final ViewGroup parent = (ViewGroup) (rootView.getParent());
                                    if (null != parent) {
                                        parent.removeView(rootView);
                                    }
                                }
                            }
                        }).start();
            }
        }, 100);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only one exit runs per show; once set, the flag stays true until show clears it.
        if (!dismissing) {
            animateOut();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52268, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks arrive from the panel, confirm and filter views; the panel's own id matches
        // neither branch, so its clicks are swallowed.
        int id = v.getId();
        if (id == R.id.confirmView) {
            StatLogger.logEvent("YK_N138_16_2", new String[]{"gradeId", gradeId + ""});
            if (listener != null) {
                // Confirm recomputes special flags on the shared list, refills the adapter and
                // clears its selection before notifying the listener; without a listener, only the
                // log event is sent.
                CourseSiftingItem.updateSpecialFlags(siftings);
                if (null != adapter) {
                    //适配器数据重新填充
                    adapter.setData(siftings);
                    //重置选择
                    adapter.resetSelection();
                }
                listener.onConfirm(v);
            }
        } else if (id == R.id.filterView) {
            StatLogger.logEvent("YK_N138_17_2", new String[]{"gradeId", gradeId + ""});
            if (listener != null) {
                if (null != adapter) {
                    //构建筛选状态
                    listener.onFilter(v, adapter.selectedSubjectId, adapter.selectedTypeId, adapter.selectedStatusId);
                } else {
                    // Reports -1 for subject, type and status alike when no adapter has been
                    // created.
                    listener.onFilter(v, -1, -1, -1);
                }
            }
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling panelView makes any pending animateIn or animateOut callback return without
        // touching views.
        if (panelView != null) {
            panelView.clearAnimation();
            panelView = null;
        }

        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            final ViewGroup parent = (ViewGroup) (rootView.getParent());
            if (null != parent) {
                parent.removeView(rootView);
            }
            rootView = null;
        }
        layoutManager = null;
        // With activity null, any later show returns at its activity check; maskView, recyclerView
        // and the adapter are kept.
        activity = null;
    }
}

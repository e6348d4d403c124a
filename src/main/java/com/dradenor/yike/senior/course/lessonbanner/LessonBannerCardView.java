/*
 * Shows today's lessons as a vertical stack with one child view per LessonBannerInfo entry, either
 * folded or expanded. refreshData asks LessonBannerPresenter to load the course, and the presenter
 * answers through setFoldUpShow and setData. setData keeps the last NowLessonInfo so that
 * reset2SpreadOut and reset2PackOut can rebuild the stack with a new fold state. setSpreadStatus
 * forces a state and sets isFromHomePageJump, which makes setFoldUpShow ignore the presenter's
 * value until the next non-empty setData clears it.
 */
package com.dradenor.yike.senior.course.lessonbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.homework.common.net.model.v1.NowLessonInfo;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.course.lessonbanner.item.LessonBannerItemPresenter;
import com.dradenor.yike.senior.course.lessonbanner.model.LessonBannerInfo;
import com.dradenor.yike.senior.course.presenter.CoursePresenter;

import java.util.List;

public class LessonBannerCardView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LessonBannerPresenter presenter;
    private NowLessonInfo originalLessonInfo;
    /**
     * Passed both to LessonBannerInfo.convert and to each item's setExpanded, so true means
     * expanded. reset2SpreadOut sets it to true and reset2PackOut sets it to false.
     */
    private boolean foldUpShow = true;
    private boolean isFromHomePageJump = false; //是否是从首页跳转过来的，从首页跳转到当前页面会确定是展开还是折叠起来

    /**
     * Handed to every item presenter as it is built, so it must be set before data arrives.
     */
    private CoursePresenter coursePresenter;

    public LessonBannerCardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LessonBannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LessonBannerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Shared by all three constructors. When PatchProxy reports the call as supported, the body is
     * skipped.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The presenter keeps this view as the target of its load callback.
        presenter = new LessonBannerPresenter(context, this);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(2131100991));
        isFromHomePageJump = false;
    }

    public void setCoursePresenter(CoursePresenter coursePresenter) {
        this.coursePresenter = coursePresenter;
    }

    public void refreshData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        presenter.loadTodayCourse();
    }

    public void setData(NowLessonInfo data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52174, new Class[]{NowLessonInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the empty check, so the reset methods can always rebuild from the last
        // data received.
        this.originalLessonInfo = data;
        List<LessonBannerInfo> lessonData = LessonBannerInfo.convert(data, foldUpShow);
        // Old items are removed first, so null or empty data leaves the card blank.
        removeAllViews();
        if (lessonData == null || lessonData.size() == 0) {
            return;
        }
        // Cleared only when there is at least one item, so an empty result keeps the forced fold
        // state locked.
        isFromHomePageJump = false;
        int n = lessonData.size();
        for (int i = 0; i < n; i++) {
            LessonBannerInfo lessonBannerInfo = lessonData.get(i);
            if (lessonBannerInfo != null) {
                LessonBannerItemPresenter presenter = new LessonBannerItemPresenter(context, this, lessonBannerInfo, coursePresenter);
                presenter.setExpanded(foldUpShow);
                View view = presenter.getRootView();
                addView(view);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The cast holds because LinearLayout.addView replaces missing or foreign params
                // with LinearLayout.LayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
                lp.leftMargin = DensityUtil.dp2px(16.0F);
                lp.rightMargin = DensityUtil.dp2px(16.0F);
                // With one item it gets top 14dp and bottom 11dp. With three items the first gets
                // top 14, the second top 10, and the last top 10 and bottom 11.
                if (i == 0 && i == n - 1) {
                    lp.topMargin = DensityUtil.dp2px(14.0F);
                    lp.bottomMargin = DensityUtil.dp2px(11.0F);
                } else if (i == 0) {
                    lp.topMargin = DensityUtil.dp2px(14.0F);
                } else if (i == n - 1) {
                    lp.bottomMargin = DensityUtil.dp2px(11.0F);
                    lp.topMargin = DensityUtil.dp2px(10.0F);
                } else {
                    lp.topMargin = DensityUtil.dp2px(10.0F);
                }
                // Called after the margins are set and the view is attached.
                presenter.bind();
            }
        }
    }

    public void setFoldUpShow(boolean show) {
        // Ignored while a forced state from setSpreadStatus is active, so a later load cannot
        // override it.
        if (!isFromHomePageJump) {
            this.foldUpShow = show;
        }
    }

    public void reset2SpreadOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when already expanded. Otherwise it rebuilds every item from the stored
        // info.
        if (foldUpShow) {
            return;
        }
        foldUpShow = true;
        setData(originalLessonInfo);
    }

    public void reset2PackOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when already folded. Otherwise it rebuilds in folded form.
        if (!foldUpShow) {
            return;
        }
        foldUpShow = false;
        setData(originalLessonInfo);
    }

    // 1: 收起，2: 展开
    public void setSpreadStatus(int spreadStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(spreadStatus)}, this, changeQuickRedirect, false, 52176, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Other values leave the state unchanged. The flag is set after the rebuild, so it stays
        // set until the next non-empty setData.
        switch (spreadStatus) {
            case 1:
                reset2PackOut();
                // Set after the rebuild. setData clears the flag, so setting it earlier would be
                // undone.
                isFromHomePageJump = true;
                break;
            case 2:
                reset2SpreadOut();
                isFromHomePageJump = true;
                break;
        }
    }
}

/*
 * Renders one home-page course card from a HomePageCourseInfo passed in the argument bundle.
 * parseArguments stores it, then setupViews looks up the child views and calls bindData, which
 * fills the type label and name, wires the card and a second view to showMessage, and builds the
 * banner button row. A banner tap passes the item's url to getPresenter and reports its nloginfo
 * list through sendStatistics, which turns that list into a LiveEvent with key-value parameters.
 * parseArguments must run before setupViews, since bindData does nothing while courseInfo is null.
 */
package com.dradenor.yike.senior.homepagecourse.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.homepagecourse.base.BaseHomePageCourseView;
import com.dradenor.yike.senior.homepagecourse.model.HomePageCourseInfo;

import java.util.ArrayList;
import java.util.List;

// 首页直播课程列表view
public class HomePageCourseView extends BaseHomePageCourseView {

    /**
     * Robust patch hook: each method first offers its call to PatchProxy with this field and a
     * method number, and returns at once when a patch handles it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by parseArguments from the PARAM_DATA entry; stays null when the bundle is null or
     * has no such entry, and then nothing is bound.
     */
    private HomePageCourseInfo courseInfo; // 当前课程

    private View courseEntry; // 课程主入口
    private TextView courseTypeView;
    private TextView courseNameView;
    private LinearLayout bannerBtnLayout;
    private TextView emptyTextView;

    @Override
    public void parseArguments(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 52507, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.parseArguments(bundle);
        if (bundle != null) {
            courseInfo = (HomePageCourseInfo) bundle.getSerializable("PARAM_DATA");
        }
    }

    @Override
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The views are looked up before bindData runs, because bindData and showBannerButtons
        // write to these fields without null checks.
        courseEntry = findView(2131363442);
        courseTypeView = (TextView) findView(2131363438);
        courseNameView = (TextView) findView(2131363439);
        bannerBtnLayout = (LinearLayout) findView(2131363437);
        emptyTextView = (TextView) findView(2131363441);
        applyDefaultBackground(courseEntry);
        bindData();
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without course data the views keep their layout defaults and no click listeners are set.
        if (courseInfo == null) {
            return;
        }
        bindStatusLabel(courseTypeView, courseInfo.courseType, courseInfo.subject);
        courseNameView.setText(courseInfo.courseName);
        courseEntry.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52515, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 'whether' is reported as 1 only when lessonInfo exists, its isNowLesson is 1 and
                // taskSummaryTitle is non-empty; any other case, including a null lessonInfo,
                // gives 2. The inherited position is sent as rankID.
                boolean whether = courseInfo.lessonInfo != null && courseInfo.lessonInfo.isNowLesson == 1 && !TextUtils.isEmpty(courseInfo.taskSummaryTitle);
                logEvent("YK_N324_1_2", new String[]{"courseID", String.valueOf(courseInfo.courseId), "rankID", String.valueOf(position), "whether", whether ? "1" : "2"});
                showMessage(courseInfo.brandId, courseInfo.jmpUrlForCourseIndex);
            }
        });
        // Uses the same brandId as the card click, but the jmpUrlForMore target.
        findView(2131363448).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52516, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showMessage(courseInfo.brandId, courseInfo.jmpUrlForMore);
            }
        });
        // Runs on every bind, so the row also switches to the empty text when bannerBtnList is
        // null or empty.
        showBannerButtons(courseInfo.bannerBtnList);
    }

    /**
     * A null or empty list shows emptyTextView in place of the row; otherwise the row is rebuilt
     * from scratch, and removeAllViews keeps repeated binds from stacking duplicate buttons.
     */
    private void showBannerButtons(List<HomePageCourseInfo.BannerBtnListItem> btnList) {
        if (PatchProxy.proxy(new Object[]{btnList}, this, changeQuickRedirect, false, 52510, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (btnList == null || btnList.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            bannerBtnLayout.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            bannerBtnLayout.setVisibility(View.VISIBLE);
            bannerBtnLayout.removeAllViews();
            // size counts null entries too, so the layout choice and separator follow the list
            // length, not the number of buttons added; e.g. [item, null] still uses the short-list
            // layout and adds a separator after the first item.
            int size = btnList.size();
            for (int i = 0; i < size; i++) {
                final HomePageCourseInfo.BannerBtnListItem item = btnList.get(i);
                if (item == null) {
                    continue;
                }
                View bannerBtn;
                // Lists of one or two items use one item layout and longer lists use another.
                if (size <= 2) {
                    bannerBtn = LayoutInflater.from(getActivity()).inflate(2131559248, null);
                } else {
                    bannerBtn = LayoutInflater.from(getActivity()).inflate(2131559249, null);
                }
                TextView name = (TextView) bannerBtn.findViewById(2131363435);
                RecyclingImageView icon = (RecyclingImageView) bannerBtn.findViewById(2131363434);
                name.setText(item.text);
                icon.bind(StringUtils.toImageUrl(item.icon));
                // Zero width with weight 1 gives every button an equal share of the row, e.g.
                // three buttons take a third each.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                lp.gravity = Gravity.CENTER;
                bannerBtnLayout.addView(bannerBtn, lp);
                bannerBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52517, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // item is final, so each listener keeps its own entry's url and nloginfo.
                        getPresenter(item.url);
                        sendStatistics(item.nloginfo);
                    }
                });
                // 两个按钮时中间加分隔线
                if (i == 0 && size == 2) {
                    // The line is added right after the first button, which puts it between the
                    // two; it is 0.5dp wide and 15dp tall, converted to pixels by DensityUtil.
                    View line = new View(getActivity());
                    line.setBackgroundResource(2131233393);
                    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(DensityUtil.dp2px(0.5f), DensityUtil.dp2px(15f));
                    bannerBtnLayout.addView(line, lineLp);
                    // Centers the row's children, so the short separator sits centered between the
                    // buttons.
                    bannerBtnLayout.setGravity(Gravity.CENTER);
                }
            }
        }
    }

    // data: 前两项为事件, 其后为成对的参数
    private void sendStatistics(List<String> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52511, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Lists with fewer than two entries are ignored and nothing is tracked.
        if (data != null && data.size() >= 2) {
            LiveEvent liveEvent = new LiveEvent(data.get(0), data.get(1));
            List<String> params = new ArrayList<>();
            // Walks the rest in steps of two and stops before an unpaired last entry; e.g. [e0,
            // e1, k1, v1, k2] gives LiveEvent(e0, e1) with params [k1, v1], and k2 is dropped.
            for (int i = 2; i < data.size(); i += 2) {
                if (i + 1 >= data.size()) {
                    break;
                }
                params.add(data.get(i));
                params.add(data.get(i + 1));
            }

            if (params.size() > 0) {
                // Copies the collected pairs into the String[] that trackWithParams takes.
                String[] logParams = new String[params.size()];
                int index = 0;
                for (String param : params) {
                    logParams[index] = param;
                    index++;
                }
                EventTracker2.trackWithParams(liveEvent, logParams);
            } else {
                // With no complete pair, the event is tracked without parameters.
                EventTracker2.track(liveEvent);
            }
        }
    }

    /**
     * Supplies this card's layout id to the base class.
     */
    @Override
    public int getLayoutId2() {
        return 2131559251;
    }
}

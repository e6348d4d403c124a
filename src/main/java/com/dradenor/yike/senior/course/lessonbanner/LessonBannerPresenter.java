/*
 * Loads today's course through LiveRequestSender and passes the result to its
 * LessonBannerCardView. On a non-null response it posts a "学分" tab button, built from
 * useScoreBtnItem, on the event bus. It then asks the card for the expanded state and gives it
 * nowLessonInfo. Errors are dropped, so the card keeps what it showed before.
 */
package com.dradenor.yike.senior.course.lessonbanner;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.TodayCourse;
import com.baidu.homework.eventbus.util.EventBusUtil;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.selecttab.SelectTabCourseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LessonBannerPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private LessonBannerCardView cardView;

    public LessonBannerPresenter(Context context, LessonBannerCardView cardView) {
        this.context = context;
        this.cardView = cardView;
    }

    public void loadTodayCourse() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request is asynchronous, so the card is updated later from the listener.
        LiveRequestSender.sendRequest(this.context, TodayCourse.Input.buildInput(), new NetRequest.ResponseListener<TodayCourse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(TodayCourse todayCourse) {
                if (PatchProxy.proxy(new Object[]{todayCourse}, this, changeQuickRedirect, false, 52181, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onCourseLoaded(todayCourse);
            }

            private void onCourseLoaded(TodayCourse todayCourse) {
                if (PatchProxy.proxy(new Object[]{todayCourse}, this, changeQuickRedirect, false, 52180, new Class[]{TodayCourse.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (todayCourse != null) {
                    // show == 1 makes the button visible. Any other value builds it as hidden.
                    SelectTabCourseModel.TabButtonInfo useScoreItem = new SelectTabCourseModel.TabButtonInfo("学分", todayCourse.useScoreBtnItem.show == 1, todayCourse.useScoreBtnItem.url, todayCourse.useScoreBtnItem.icon, todayCourse.useScoreBtnItem.text);
                    EventBusUtil.post(useScoreItem);
                    if (cardView != null) {
                        // The card ignores this when a state was forced from the home page, so
                        // that state survives a refresh.
                        cardView.setFoldUpShow(true);
                        cardView.setData(todayCourse.nowLessonInfo);
                    }
                }
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
            }
        });
    }
}

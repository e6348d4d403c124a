/*
 * A service that shows a lesson's praise ranking on an activity, sized by the screen width and
 * height passed in.
 */
package com.syronix.airclass.services.in.mvp;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Shows the praise ranking of a lesson. */
public interface IMixPraiseRankService extends AbsServiceProvider {
    void showPraiseRank(Activity activity, int type, String rankingData, long bizId, long bizType, int screenWidth, int screenHeight);
}

/*
 * Shows the logged-in user's name and avatar, then on a tap of the jump view either requests one
 * ad entry or goes straight to the index screen. The two static factories build a normal launch
 * intent that carries FROM_FE, and an exit intent that makes onCreate finish at once. setupViews
 * copies FROM_FE into fromFrontEnd, which shouldShowGift reads later. The click path runs
 * handleUserInfo, then shouldShowGift, then the network request, and ends either by opening the ad
 * URL or in jumpToIndex. Each method first offers its call to the patch proxy and returns the
 * patched result when isSupported is set.
 */
package com.baidu.homework.activity.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.index.IndexActivity;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.AdxAdExchange;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.base.YKBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

public class IntroActivity extends YKBaseActivity {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the patched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Logger logger = new Logger("IntroActivity", true);
    /**
     * One dialog shared by the ad request: handleUserInfo shows it before the request, and both
     * the success and error callbacks dismiss it.
     */
    ConfirmDialog loadingDialog = new ConfirmDialog();
    /**
     * Stays false unless setupViews finds the FROM_FE extra; while true, shouldShowGift returns
     * false for any user.
     */
    private boolean fromFrontEnd;

    /**
     * The boolean is boxed as a Byte, 1 or 0, for the patch proxy. FLAG_ACTIVITY_CLEAR_TOP reuses
     * an IntroActivity already in the task and closes the activities above it, instead of stacking
     * a second copy.
     */
    public static Intent createIntent(Context context, boolean fromFrontEnd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(fromFrontEnd ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 932, new Class[]{Context.class, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra("FROM_FE", fromFrontEnd);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the existing task and starts IntroActivity alone in it;
     * extra_exit then makes onCreate finish, so the task is left with nothing running.
     */
    public static Intent createExitIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 933, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra("extra_exit", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 934, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The exit check comes after super.onCreate but before any tracking or setContentView, so
        // an exit launch never inflates the layout.
        boolean isExit = getIntent().getBooleanExtra("extra_exit", false);
        if (isExit) {
            finish();
            return;
        }
        EventTracker.track("", "", "", "", "", new String[0]);
        setContentView(2131558457);
        setupViews();
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The hasExtra guard leaves fromFrontEnd at its current value when the intent has no
        // FROM_FE extra.
        if (getIntent() != null && getIntent().hasExtra("FROM_FE")) {
            fromFrontEnd = getIntent().getBooleanExtra("FROM_FE", false);
        }
        // The user is read once here and captured by the click listener, so a login change after
        // setup is not seen by the click.
        final LiveUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the name and avatar keep their layout defaults, but the jump view
        // still works and handleUserInfo then goes straight to the index.
        if (userInfo != null) {
            TextView tipTextView = (TextView) findViewById(R.id.tv_intro_desc);
            tipTextView.setText(userInfo.uname);
            RecyclingImageView imageView = (RecyclingImageView) findViewById(R.id.img_head_photo);
            // The avatar field is turned into a full image URL before it is bound.
            imageView.bind(StringUtils.toImageUrl(userInfo.avatar),
                    2131235068, 2131235068, new com.android.O000000o.O000000o.O00000o_2.O00000Oo_2());
        }
        findViewById(R.id.img_jump).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 941, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                EventTracker.track("", "", "", "", "", new String[0]);
                handleUserInfo(userInfo);
            }
        });
    }

    /**
     * Routes the user. A null user, or one that shouldShowGift rejects, goes to jumpToIndex at
     * once. Otherwise the waiting dialog is shown and one ad entry is requested. Each reply or
     * error then ends in exactly one of two ways: the ad URL is opened and the activity finishes,
     * or jumpToIndex runs.
     */
    private void handleUserInfo(LiveUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 936, new Class[]{LiveUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userInfo != null) {
            if (shouldShowGift(userInfo)) {
                loadingDialog.showWaitingDialog(this, "");
                NetRequest.request(this, AdTracking.UrlReporter.buildUrl(""), new NetRequest.ResponseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(Object adEntity) {
                        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 943, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleExchange((AdxAdExchange) adEntity);
                    }

                    public void handleExchange(AdxAdExchange response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 942, new Class[]{AdxAdExchange.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Dismissed before any branching, so every outcome below leaves no dialog
                        // on screen.
                        loadingDialog.dismissWaitingDialog();
                        if (response != null && response.list != null && response.list.size() > 0) {
                            AdxAdExchange.ListItem item = response.list.get(0);
                            // The third-party URL is reported as soon as a first entry exists,
                            // even when its adurl is empty and the user is sent to the index
                            // instead.
                            AdTracking.UrlReporter.report(item.thirdadurl);
                            if (!TextUtils.isEmpty(item.adurl)) {
                                logger.e("requestNewUserGift", "" + item.adurl);
                                LiveHelper.openUrl(IntroActivity.this, item.adurl);
                                // rdposturl is reported only after the ad URL has been opened;
                                // finish() then closes this screen without starting IndexActivity.
                                AdTracking.UrlReporter.report(item.rdposturl);
                                finish();
                            } else {
                                logger.e("requestNewUserGift", "AdxAdExchange,adurl 为空");
                                jumpToIndex();
                            }

                        } else {
                            logger.e("requestNewUserGift", "AdxAdExchange,response 为空");
                            jumpToIndex();
                        }
                    }
                }, new NetRequest.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 944, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        loadingDialog.dismissWaitingDialog();
                        jumpToIndex();
                    }
                });
            } else {
                jumpToIndex();
            }
        } else {
            jumpToIndex();
        }
    }

    /**
     * Besides returning the decision, each call stores the new-user flag in preferences and passes
     * the uid to LiveHelper as text.
     */
    private boolean shouldShowGift(LiveUserInfo userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 937, new Class[]{LiveUserInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A gradeId of 0 or 255 counts as new. For example, gradeId 255 with fromFrontEnd false
        // returns true whatever the login state is.
        boolean isNewUser = (userInfo.gradeId == 0 || userInfo.gradeId == 255);
        LivePreferenceUtils.setBoolean(LiveCommonPreference.KEY_LIVE_USER_REGISTER_STATE, isNewUser);
        LiveHelper.setUid(userInfo.uid + "");
        // A stored login state of 1 also qualifies. So gradeId 3, state 1 and fromFrontEnd false
        // give true, while gradeId 3, state 0 give false.
        int loginState = LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_USER_LOGIN_STATE);
        logger.e("checkNewUserGift", "isNewUser:" + isNewUser + ", firstUser:" + (loginState == 1) + ", fromFE:" + fromFrontEnd);
        if ((isNewUser || loginState == 1) && !fromFrontEnd) {
            return true;
        }
        return false;
    }

    /**
     * overridePendingTransition has to follow startActivity so that the fade applies to this
     * launch. finish() then removes the intro screen from the back stack.
     */
    private void jumpToIndex() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startActivity(IndexActivity.createIntent(this));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}

/*
 * Builds and runs the account settings screen. onCreate picks a menu ID list based on login state
 * and inflates one table row per ID. Switch rows write their preferences directly, while plain
 * rows are tagged with their ID and sent through one shared click listener. onResume re-reads
 * login state, the setting switch and the user info, so the phone summary and password label stay
 * current after returning from other screens. The login, set-password and password screens are
 * started for result with codes 10, 11 and 45, and onActivityResult handles each. Most methods
 * first offer the call to the Robust PatchProxy and return early when a patch handles it.
 */
package com.baidu.homework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.baidu.homework.EvaluateDialog;
import com.baidu.homework.activity.live.base.SingleFragmentContainerActivity;
import com.baidu.homework.activity.user.AccountService;
import com.baidu.homework.activity.user.ModifyPhoneIndexActivity;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.activity.user.preference.UserSettingPreference;
import com.baidu.homework.base.FlutterConfig;
import com.baidu.homework.common.log.ActionLogger;
import com.baidu.homework.common.net.model.v1.LiveUserInfo;
import com.baidu.homework.common.ui.dialog.ButtonBarDialogBuilder;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.config.SettingMenuConfig;
import com.baidu.homework.eventbus.core.EventBusUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.activity.NewRepairToolsActivity;
import com.baidu.homework.livecommon.base.EyeProtectionHelper;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.lifecycle.EyeProtectionEvent;
import com.baidu.homework.livecommon.preference.LivePreference;
import com.baidu.homework.livecommon.util.MarketUtil;
import com.baidu.homework.livecommon.widget.SwitchButton;
import com.baidu.homework.pagejump.LivePageJumpHelper;
import com.baidu.homework.privacypermissions.PrivacyPermissionSettingFragment;
import com.baidu.homework.router.service.IFlutterService;
import com.baidu.homework.stat.StatKeys;
import com.baidu.homework.usersetting.PasswordState;
import com.baidu.homework.usersetting.SettingSwitchHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.work.debugplugin.DebugPlugin;
import com.syronix.common.KeyValueStore;
import com.syronix.common.logger.file.LogFileHelper;
import com.syronix.common.prefs.PreferenceStore;
import com.syronix.router.core.ComponentProvider;
import com.syronix.router.service.upgrade.UpgradeService;
import com.syronix.router.service.url.UrlService;
import com.syronix.router.service.user.EyeProtectService;
import com.syronix.youxue.R;

import java.util.HashMap;

public class UserMoreSettingActivity extends LiveBaseActivity {
    /**
     * Robust patch hook. When a patch is installed, PatchProxy.proxy with this field and the
     * method's index reports isSupported, and the method returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest user info from EyeProtectService, read in onCreate and again in refreshUserInfo. The
     * click handlers treat null as "no user", either skipping the action or falling back to the
     * native phone screen.
     */
    LiveUserInfo userInfo;
    /**
     * Pending request that loadingCancelListener cancels when its dialog is cancelled; null means
     * there is nothing to cancel.
     */
    Request loadingDialog;
    private Button loginButton;
    private Button logoutButton;
    /**
     * Title view of the 2131821762 row, assigned only while buildMenu creates that row;
     * refreshUserInfo null-checks it because the active ID list may not contain the row.
     */
    private TextView passwordLabel;
    /**
     * Switch of the 2131821819 row; it stays null when the menu list has no such row, which is why
     * syncSettingSwitch checks it before use.
     */
    private SwitchButton settingSwitch;
    /**
     * Summary view of the 2131820572 row, made visible when the row is built and filled with the
     * masked phone by refreshUserInfo.
     */
    private TextView phoneTextView;
    /**
     * Chosen by readSavedFlags from the login state; the array order is the on-screen row order.
     */
    private int[] menuItemIds;
    /**
     * One ConfirmDialog reused for the logout prompts, the cache-clear prompt and toasts;
     * onDestroy dismisses it and sets it to null if it is showing.
     */
    private ConfirmDialog dialogManager = new ConfirmDialog();

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 247, new Class[]{Context.class},
                Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, UserMoreSettingActivity.class);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing instance in the task is brought forward and the
     * activities above it are finished, instead of a second copy being stacked.
     */
    public static Intent createClearTopIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 248, new Class[]{Context.class},
                Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, UserMoreSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 249, new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(2131559777);
        setPageTitle(2131821903);
        // Must run before buildMenu, which reads userInfo.grantUrl to decide whether row
        // 2131821763 is shown.
        userInfo = ComponentProvider
                .getService(EyeProtectService.class).getUserInfo();
        // Rows are built once here; the login path later finishes this screen rather than
        // rebuilding the menu for the new state.
        buildMenu();
        loginButton = findViewById(R.id.live_user_setting_login_btn);
        loginButton.setOnClickListener(loginClickListener);
        logoutButton = findViewById(R.id.live_user_setting_logout_btn);
        logoutButton.setOnClickListener(logoutClickListener);
        // Needs the layout inflated, because it looks up the hidden debug view by ID.
        setupDebugEntry();
        EventTracker.trackPage(StatKeys.SettingPageShow.KEY, new String[0]);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The switch is re-synced on every resume, because the helper's state can change while
        // another screen is on top.
        syncSettingSwitch(this);
        updateButtonVisibility();//更新按钮是否显示
        // Only when logged in: refreshUserInfo finishes the activity when user info is null, so
        // calling it while logged out could close the screen.
        if (ComponentProvider.getService(EyeProtectService.class).isLogin()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 251, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Code 11 comes from the set-password prompt shown on logout. On success the
        // verify-code-login flag is cleared, so the next logout shows the plain confirm dialog
        // instead.
        if (requestCode == 11) {
            // 修改密码返回
            if (resultCode == Activity.RESULT_OK) {
                PreferenceUtils.setBoolean(UserPreference.USE_VERIFY_CODE_LOGIN, false);
            }
        } else if (requestCode == 10) {//登录获取数据
            // Code 10 comes from the login call; any result other than 202 sets RESULT_OK and
            // closes this screen.
            if(resultCode != 202){
                setResult(RESULT_OK);
                finish();//登录成功，关闭
            }
        }else if (requestCode == 45){//设置或找回密码返回
            // Code 45 comes from both password flows of the menu; refreshing re-picks the password
            // label text.
            refreshUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only 11-character input is masked. For example, "13812345678" matches the pattern and
     * becomes "138****5678". Null, empty and other-length strings come back unchanged, as does an
     * 11-character string containing non-digits, since the regex then finds no match.
     */
    public static String maskPhone(String phone) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 252, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private void refreshUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        userInfo = ComponentProvider.getService(EyeProtectService.class).getUserInfo();
        // No user info means the session is gone, so the screen closes instead of showing stale
        // rows.
        if (userInfo == null) {
            finish();
            return;
        }
        TextView textView = phoneTextView;
        if (textView != null) {
            // A blank or whitespace-only phone gives an empty summary rather than a masked one.
            textView.setText(!TextUtils.isEmpty(userInfo.phone.trim()) ? maskPhone(userInfo.phone) : "");
        }
        TextView textView2 = passwordLabel;
        if (textView2 != null) {
            // The label text depends only on PasswordState.hasPassword, so it flips once a
            // password has been set.
            textView2.setText(getString(PasswordState.hasPassword() ? 2131821762 : 2131821764));
        }
    }

    public void buildMenu() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must run first, because the loop below walks menuItemIds.
        readSavedFlags();
        TableLayout tabletable = findViewById(R.id.live_user_setting);
        int i = 0;
        // Walks the IDs by index; when the index passes the end, it logs the list-shown event once
        // and returns.
        while (true) {
            int[] iArr = menuItemIds;
            if (i < iArr.length) {
                // Switch row: a divider with a 10dp top gap is placed above it, and the toggle
                // starts from the stored eye-protection flag.
                if (iArr[i] == 2131821796) {//护眼模式
                    addDivider(tabletable, 2131821796, DensityUtil.dp2px(10.0f));
                    View row = LayoutInflater.from(this).inflate(2131559792, null);
                    ((TextView) row.findViewById(R.id.title)).setText(2131821796);
                    SwitchButton switchButton = row.findViewById(R.id.switch_widget);
                    switchButton.setChecked(PreferenceStore.getBoolean(LivePreference.IS_EYE_PROTECTION_MODE));
                    switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCheckedChanged(boolean z) {
                            if (PatchProxy.proxy(new Object[]{z ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 272, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Saves the flag, re-applies it to this screen at once, then posts an
                            // event so other subscribers can update.
                            PreferenceStore.setBoolean(LivePreference.IS_EYE_PROTECTION_MODE, z);
                            EyeProtectionHelper.applyEyeProtection(UserMoreSettingActivity.this);
                            EventBusUtil.post(new EyeProtectionEvent());
                        }
                    });
                    tabletable.addView(row);
                } else if (iArr[i] == 2131821779) {//推荐课表
                    // The third argument is a raw pixel margin, so this divider sits 1px below the
                    // previous row, not 1dp.
                    addDivider(tabletable, 2131821779, 1);
                    View row2 = LayoutInflater.from(this).inflate(2131559792, null);
                    ((TextView) row2.findViewById(R.id.title)).setText(2131821779);
                    final SwitchButton switchButton2 = row2.findViewById(R.id.switch_widget);
                    switchButton2.setChecked(PreferenceUtils.getBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND));
                    switchButton2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCheckedChanged(boolean z) {
                            if (PatchProxy.proxy(new Object[]{z ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 273, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Turning on saves true at once; turning off asks first. The dialog
                            // cannot be cancelled by back or an outside tap, so the user must
                            // pick: left puts the switch back on, right stores false. Until right
                            // is pressed, the preference stays true.
                            if (z) {
                                PreferenceUtils.setBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND, true);
                                return;
                            }
                            ((ButtonBarDialogBuilder) ((ButtonBarDialogBuilder) ((ButtonBarDialogBuilder) ((ButtonBarDialogBuilder) ((ButtonBarDialogBuilder) UserMoreSettingActivity.this.getDialogUtil().messageDialog(UserMoreSettingActivity.this).title("").message(UserMoreSettingActivity.this.getString(2131821780)).leftButton("").rightButton(""))
                                    .clickListener(new ConfirmDialog.ButtonClickCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void OnLeftButtonClick() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 275, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // Restores the switch so it matches the still-stored
                                            // true value.
                                            switchButton2.setChecked(true);
                                        }

                                        @Override
                                        public void OnRightButtonClick() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            PreferenceUtils.setBoolean(UserSettingPreference.IS_OPEN_COURSE_RECOMMEND, false);
                                        }
                                    }))
                                    .modifier(new DialogModifier() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        // Sets start gravity on text view 2131363523, then still
                                        // lets the default modification run.
                                        @Override
                                        public void customModify(AlertController alertController, View root) {
                                            if (PatchProxy.proxy(new Object[]{alertController, root}, this, changeQuickRedirect, false, 274, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            ((TextView) root.findViewById(2131363523)).setGravity(Gravity.START);
                                            super.customModify(alertController, root);
                                        }
                                    })).cancelable(false)).canceledOnTouchOutside(false)).show();
                        }
                    });
                    tabletable.addView(row2);
                } else {
                        if (iArr[i] == 2131821819) {
                            addDivider(tabletable, 2131821819, 1);
                            View settingsView = LayoutInflater.from(this).inflate(2131559792, null);
                            ((TextView) settingsView.findViewById(R.id.title)).setText(2131821819);
                            // The switch state is synced from SettingSwitchHelper before the
                            // listener is attached. Each later change goes to
                            // onSettingSwitchChanged.
                            settingSwitch = settingsView.findViewById(R.id.switch_widget);
                            syncSettingSwitch(this);
                            settingSwitch.setOnCheckedChangeListener((isChecked -> onSettingSwitchChanged(isChecked)));
                            tabletable.addView(settingsView);
                        } else {
                            // The 2131821775 row gets a 10dp gap divider above it, unless it is
                            // one of the first two entries.
                            if (i > 1 && iArr[i] == 2131821775) {//版本检查
                                addDivider(tabletable, 2131821775, DensityUtil.dp2px(10.0f));
                            }
                            View row3 = LayoutInflater.from(this).inflate(2131559791, null);
                            TextView textView = row3.findViewById(R.id.title);
                            // Keeps references to these views so refreshUserInfo can update their
                            // text later.
                            if (menuItemIds[i] == 2131821762) {//修改密码
                                this.passwordLabel = textView;
                            }
                            if (menuItemIds[i] == 2131820572) {//手机号
                                phoneTextView = row3.findViewById(R.id.summary);
                                phoneTextView.setVisibility(View.VISIBLE);
                            }
                            // Row 2131821763 is hidden only when user info exists and its grantUrl
                            // is empty. Row 2131821793 is hidden unless evaluation is enabled. A
                            // hidden row adds no divider either.
                            if (userInfo == null || menuItemIds[i] != 2131821763 || !StringUtils.isEmpty(userInfo.grantUrl)) {
                                if(menuItemIds[i] != 2131821793 || LiveContext.getInstance().isEvaluateEnabled()){
                                    textView.setText(menuItemIds[i]);
                                    // The tag carries the ID to menuClickListener, which
                                    // dispatches on it.
                                    row3.setTag(Integer.valueOf(menuItemIds[i]));
                                    row3.setOnClickListener(menuClickListener);
                                    tabletable.addView(row3);
                                    // A divider follows each visible row except the final list
                                    // entry. If that final entry is hidden, the row before it
                                    // keeps its trailing divider.
                                    if (i != menuItemIds.length - 1) {
                                        addDivider(tabletable, menuItemIds[i], 0);
                                    }
                                }
                            }
                        }
                    }
                    i++;
                } else {
                    EventTracker.track(StatKeys.SettingListShow.KEY,"");
                    return;
                }
            }
        }

        /**
         * Toggles the helper's own state without using the passed value; syncSettingSwitch reads
         * the result back on resume.
         */
        private void onSettingSwitchChanged ( boolean isApprove){
        if (PatchProxy.proxy(new Object[]{new Byte(isApprove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 262, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SettingSwitchHelper.toggle(this);
    }

    /**
     * Adds a 1px-high, full-width line. It is inset 15dp on the left when hasDividerBelow accepts
     * curId. marginTop is applied only when positive, and it is in pixels: 1 gives a 1px gap, 0
     * gives none.
     */
    private void addDivider(TableLayout tabletable, int curId, int marginTop){
        if (PatchProxy.proxy(new Object[]{tabletable, new Integer(curId), new Integer(marginTop)}, this, changeQuickRedirect, false, 255, new Class[]{TableLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        View divider = new View(this);
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (hasDividerBelow(curId)) {
            lp.leftMargin = DensityUtil.dp2px(15.0f);
        }
        divider.setBackgroundColor(this.getResources().getColor(2131100547));
        if (marginTop > 0) {
            lp.topMargin = marginTop;
        }
        divider.setLayoutParams(lp);
        tabletable.addView(divider);
    }

    /**
     * True only for the three IDs listed; all others get a full-width divider.
     */
    private boolean hasDividerBelow(int nextId) {
        switch (nextId){
            case 2131820572:
            case 2131821775:
            case 2131821793:
                return true;
        }
        return false;
    }

    private void readSavedFlags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logged-in users get LOGIN_MENU_IDS, everyone else LOGOUT_MENU_IDS.
        if (ComponentProvider.getService(EyeProtectService.class).isLogin()) {
            this.menuItemIds = SettingMenuConfig.LOGIN_MENU_IDS;
        } else {
            this.menuItemIds = SettingMenuConfig.LOGOUT_MENU_IDS;
        }
    }

    private void syncSettingSwitch(Context c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 257, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        SwitchButton switchButton = this.settingSwitch;
        if (switchButton != null) {
            switchButton.setChecked(SettingSwitchHelper.isEnabled(c));
        }
    }

    /**
     * The login button is hidden in both states; the logout button is shown only when logged in.
     */
    public void updateButtonVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ComponentProvider.getService(EyeProtectService.class).isLogin()) {
            this.loginButton.setVisibility(View.GONE);
            this.logoutButton.setVisibility(View.VISIBLE);
            return;
        }
        this.loginButton.setVisibility(View.GONE);
        this.logoutButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dismiss is wrapped so that an exception from it is printed and super.onDestroy still
        // runs.
        try {
            if (this.dialogManager != null && this.dialogManager.isShowing()) {
                this.dialogManager.dismissDialog();
                this.dialogManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {//登录
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 264, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Request code 10 is the one onActivityResult handles by closing this screen.
            ComponentProvider.getService(EyeProtectService.class).login(UserMoreSettingActivity.this, 10);//登录

        }
    };

    private View.OnClickListener logoutClickListener = new View.OnClickListener() {//登出
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 265, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Accounts that signed in by verify code are asked to set a password first. This
            // branch never logs out: its right button opens the set-password screen with code 11.
            if (PreferenceUtils.getBoolean(UserPreference.USE_VERIFY_CODE_LOGIN)) {//验证码登录
                dialogManager.showDialog((Activity)UserMoreSettingActivity.this, "", "", "", new ConfirmDialog.ButtonClickCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnLeftButtonClick() {
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 266, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        startActivityForResult(ModifyPasswordActivity.createSetIntent(UserMoreSettingActivity.this), 11);
                    }
                }, "退出前设置个密码吧，方便下次登录");
                return;
            }
            dialogManager.showDialog((Activity) UserMoreSettingActivity.this, "", "", "", new ConfirmDialog.ButtonClickCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnLeftButtonClick() {
                }

                @Override
                public void OnRightButtonClick() {//退出
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Logs out, hides the logout button, removes the saved "videoRate" and
                    // "audioRate" keys, then closes the screen.
                    ComponentProvider.getService(EyeProtectService.class).logout(true);
                    updateButtonVisibility();
                    KeyValueStore.remove("videoRate");
                    KeyValueStore.remove("audioRate");
                    finish();
                }
            }, "确定退出此账号？");
        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 268, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The tag was set in buildMenu; switch rows have no tag and no click listener, so only
            // plain rows reach here.
            int menuId = ((Integer) v.getTag()).intValue();
            if (menuId == 2131820572){//点击手机号
                // Without user info, a bound phone or a change-binding URL, the native phone
                // screen opens; otherwise the change URL is opened as a page.
                if(userInfo == null){
                    startActivity(ModifyPhoneIndexActivity.createIntent(UserMoreSettingActivity.this));
                    return;
                }
                if (StringUtils.isEmpty(userInfo.phone) || TextUtils.isEmpty(userInfo.changeBindPhoneUrl)) {
                    startActivity(ModifyPhoneIndexActivity.createIntent(UserMoreSettingActivity.this));
                    return;
                } else {
                    LivePageJumpHelper.pageJump(UserMoreSettingActivity.this,userInfo.changeBindPhoneUrl);
                    return;
                }
            } else if (menuId == 2131821762) {//密码
                // Both branches use code 45, so the password label is refreshed on return.
                if(!PasswordState.hasPassword()){//跳转到设置密码
                    startActivityForResult(ModifyPasswordActivity.createSetIntent(UserMoreSettingActivity.this),
                            45);
                }else{//忘记密码
                    // The phone comes from LiveContext's user info, not from the userInfo field.
                    String phone = LiveContext.getInstance().getUserInfo().phone;
                    startActivityForResult(ModifyPasswordActivity.createForgetIntent(UserMoreSettingActivity.this,
                            phone), 45);
                }
            
            } else if (menuId == 2131821763) {
                if (userInfo != null) {
                    LiveHelper.openUrl(UserMoreSettingActivity.this, userInfo.grantUrl);
                }
                return;
            } else if (menuId == 2131821775) {//版本检查
                ActionLogger.log("USER_CHECK_VERSION");
                // When offline and the dialog helper still exists, a toast is shown and nothing
                // else happens. Otherwise openLoginPage runs the upgrade check.
                if (!NetworkUtils.isNetworkConnected() && UserMoreSettingActivity.this.dialogManager != null) {
                    UserMoreSettingActivity.this.dialogManager.showToast((Context) UserMoreSettingActivity.this, 2131820718, false);
                    return;
                } else {
                    UserMoreSettingActivity.this.openLoginPage();
                    return;
                }
            } else if (menuId == 2131821793) {//点击点赞
                ActionLogger.log("EVALUATE_SHOW_FROM_MORE");
                EventTracker.track(StatKeys.EvaluateClick.KEY, "");

               // Feedback builds the page URL with title-hiding query parameters, wraps it with
               // LiveContext and opens it. Praise opens the market listing for this app's own
               // package.
               new EvaluateDialog(UserMoreSettingActivity.this).show(new EvaluateDialog.OnEvaluateListener() {
                   public static ChangeQuickRedirect changeQuickRedirect;

                   @Override
                   public void onFeedback() {
                       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE).isSupported) {
                           return;
                       }
                       UrlService urlService = ComponentProvider.getService(UrlService.class);
                       String url = urlService.buildUrl("/static/hy/person-center/question-feedback.html?" + "ZybHideTitle=1&hideNativeTitleBar=1&hideNav=1");
                       String path = LiveContext.wrapUrl(url);
                       LiveHelper.openUrl(UserMoreSettingActivity.this, path);
                       EventTracker.track(StatKeys.FeedbackClick.KEY,"");
                   }

                   @Override
                   public void onPraise() {
                       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 270, new Class[0], Void.TYPE).isSupported) {
                           return;
                       }
                       EventTracker.track(StatKeys.PraiseClick.KEY,"");
                       MarketUtil.openMarket(UserMoreSettingActivity.this,UserMoreSettingActivity.this.getPackageName());
                   }
               });
            } else if (menuId == 2131821885) {//关于
                try {
                    // Opens the Flutter route when Flutter is enabled, otherwise the native
                    // UserAgreementActivity. Any Throwable is printed and swallowed, so this click
                    // cannot crash the screen.
                    if (FlutterConfig.Companion.isEnabled()) {
                        ComponentProvider.getService(IFlutterService.class)
                                .openPage(UserMoreSettingActivity.this, "flutter://about", new HashMap<String, Object>());
                        return;
                    }
                    startActivity(UserAgreementActivity.createIntent(UserMoreSettingActivity.this, 2131821885));
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            } else if (menuId == 2131821815) {//点击清除缓存
                dialogManager.showDialog((Activity) UserMoreSettingActivity.this, "", "", "", new ConfirmDialog.ButtonClickCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnLeftButtonClick() {
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 271, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Runs only after confirmation: it clears the logs, deletes the log
                        // directory, then shows a toast.
                        LogFileHelper.clearLogs(UserMoreSettingActivity.this);
                        FileUtils.deleteFile(LogFileHelper.getLogDirPath(UserMoreSettingActivity.this));//删除文件
                        dialogManager.showToast((Context) UserMoreSettingActivity.this, "", false);
                    }
                }, "是否要清理本地缓存？");
            } else if (menuId == 2131821893) {
                // Uses the native repair-tools screen when LiveContext allows it, otherwise the
                // ARouter route.
                if(LiveContext.useNativeRepairTools()){
                    startActivity(NewRepairToolsActivity.createIntent(UserMoreSettingActivity.this));
                }else{
                    ARouter.getInstance()
                            .build("/common/feedback/repairTools")
                            .navigation();
                }

                ActionLogger.log("");
            } else if(menuId == 2131821796 || menuId == 2131821797){
                // 无点击处理
            }else if (menuId == 2131821773){//注销账号
                // Without user info there is no cancellation URL, so the click does nothing.
                if(userInfo == null){
                    return;
                }
                LiveHelper.openUrl(UserMoreSettingActivity.this, userInfo.cancellation);
            } else if (menuId == 2131821884) { //隐私权限设置
                SingleFragmentContainerActivity.start(UserMoreSettingActivity.this, PrivacyPermissionSettingFragment.class, null);
            }else if (menuId == 2131821810) {
                // Agreement and policy URLs both come from AccountService and are opened the same
                // way.
                AccountService account = ComponentProvider
                        .getService(AccountService.class);
                String url = account.getAgreementUrl();
                LiveHelper.openUrl(UserMoreSettingActivity.this,url);
            }else if (menuId == 2131821811) {
                AccountService account = ComponentProvider
                        .getService(AccountService.class);
                String url = account.getPolicyUrl();
                LiveHelper.openUrl(UserMoreSettingActivity.this, url);

            }
        }
    };
    /**
     * 取消加载数据回调
     */
    DialogInterface.OnCancelListener loadingCancelListener = new DialogInterface.OnCancelListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCancel(DialogInterface di) {
            if (PatchProxy.proxy(new Object[]{di}, this, changeQuickRedirect, false, 279, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                return;
            }
            // Cancelling the dialog also cancels the pending request, if there is one.
            if(loadingDialog != null){
            loadingDialog.cancel();}
        }
    };

    private void openLoginPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the UpgradeService check from this activity; it is reached from the 2131821775 row
        // when online.
        ComponentProvider.getService(UpgradeService.class).checkUpgrade((Activity) this, false, false);
    }

    //----------debug---------------------------------
    private void setupDebugEntry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hidden entry: two quick taps on this view open the debug plugin.
        final View debugView = findViewById(2131366577);

        // Main-looper handler that runs the counter reset on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable resetTagTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Resets the tap count, so the next tap starts again from 1.
                debugView.setTag(0);
            }
        };

        debugView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 278, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The tap count lives in the view's tag; with no tag yet it starts from 0. First
                // tap: 0 becomes 1.
                int count = 0;
                if (v.getTag() != null) {
                    count = (Integer) v.getTag();
                }
                count ++;
                v.setTag(count);

                // The second tap within the window makes the count 2, which enables and shows the
                // debug plugin.
                if (count >= 2) {
                    DebugPlugin.getInstance().setEnabled(true);
                    DebugPlugin.getInstance().show(UserMoreSettingActivity.this);

                }
                // Each tap cancels the pending reset and schedules a new one 300ms later. Taps
                // must therefore be less than 300ms apart, or the count drops back to 0.
                handler.removeCallbacks(resetTagTask);
                handler.postDelayed(resetTagTask, 300);
            }
        });

    }
}

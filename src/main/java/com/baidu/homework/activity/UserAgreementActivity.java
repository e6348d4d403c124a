/*
 * Builds the about page in code as a centred vertical list. It shows the app label with the
 * version name, then two tappable lines. Each line opens the agreement URL or the policy URL from
 * the account service in the live helper. An optional title resource comes in through the intent
 * built by createIntent.
 */
package com.baidu.homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.user.AccountService;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.helper.LiveHelper;

/**
 * The "about" page: app name and version, and the user agreement and privacy policy links.
 */
public class UserAgreementActivity extends AppCompatActivity {
    static final String EXTRA_TITLE = "title_res";

    public static Intent createIntent(Context context, int titleRes) {
        return new Intent(context, UserAgreementActivity.class).putExtra(EXTRA_TITLE, titleRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which leaves the activity's default title in place.
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE, 0);
        if (titleRes != 0) {
            setTitle(titleRes);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels; for example, at density 2.0 the padding is 48 px on every
        // side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text(getApplicationInfo().loadLabel(getPackageManager()) + " " + BaseApplication.getVersionName()));
        // The service is looked up once here, but each click reads its URL at tap time, so a
        // changed URL takes effect without reopening the page.
        AccountService account = com.syronix.component.provider.ComponentProvider.getService(AccountService.class);
        TextView agreement = text("用户协议");
        agreement.setOnClickListener(v -> LiveHelper.openUrl(this, account.getAgreementUrl()));
        TextView policy = text("隐私政策");
        policy.setOnClickListener(v -> LiveHelper.openUrl(this, account.getPolicyUrl()));
        root.addView(agreement);
        root.addView(policy);
        setContentView(root);
    }

    private TextView text(CharSequence value) {
        TextView view = new TextView(this);
        view.setText(value);
        // These are raw pixels, not dp, so the vertical spacing shrinks on denser screens.
        view.setPadding(0, 24, 0, 24);
        return view;
    }
}

/*
 * Stand-in for the passport (account) UI, which is not rebuilt: the change-phone screen. It says the
 * account service is not available here and closes.
 */
package com.baidu.homework.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class ModifyPhoneIndexActivity extends Activity {
    public static Intent createIntent(Context context) {
        return new Intent(context, ModifyPhoneIndexActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "账号服务不可用", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}

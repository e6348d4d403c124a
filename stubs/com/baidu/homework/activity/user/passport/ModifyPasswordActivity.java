/*
 * Stand-in for the passport (account) UI, which is not rebuilt: the set / reset password screen. It
 * says the account service is not available here and closes without a result.
 */
package com.baidu.homework.activity.user.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class ModifyPasswordActivity extends Activity {
    public static Intent createSetIntent(Context context) {
        return new Intent(context, ModifyPasswordActivity.class).putExtra("mode", "set");
    }

    public static Intent createForgetIntent(Context context, String phone) {
        return new Intent(context, ModifyPasswordActivity.class).putExtra("mode", "forget").putExtra("phone", phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "账号服务不可用", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}

/*
 * Supplies an intent for a URL from a context, plus a class name.
 */
package com.baidu.homework.pagejump;

import android.content.Context;
import android.content.Intent;

public interface IntentProvider {

    Intent createIntent(Context context, String url);

    String getClassName();
}

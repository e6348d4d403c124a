/*
 * Declares the callbacks an index page gives its host: setup from saved state, page id, activity
 * results and handled classes.
 */
package com.baidu.homework.activity.index;

import android.content.Intent;
import android.os.Bundle;

public interface IndexPageCallback {
    void onInitialize(Bundle savedInstanceState);

    int getPageId();

    void onActivityResult(int pageId, int requestCode, Intent data);

    Class[] getHandledClasses();
}

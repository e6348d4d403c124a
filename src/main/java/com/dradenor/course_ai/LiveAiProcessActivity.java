/*
 * Routed page "aiLivePage", which requires login. createIntent builds its launch intent with the
 * course id, the lesson id and a landscape flag. When the activity is destroyed while finishing,
 * it clears the processing flag on the IMvpLiveProcess service.
 */
package com.dradenor.course_ai;

import android.content.Context;
import android.content.Intent;

import com.baidu.homework.router.PageAnnotation;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;

@PageAnnotation(name = "aiLivePage", needLogin = true)
public class LiveAiProcessActivity extends LiveAiActivity {

    public static Intent createIntent(Context context, long courseId, long lessonId) {
        Intent intent = new Intent(context, LiveAiProcessActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed only to be recreated, for example on
        // a configuration change, so the flag is cleared only on a real exit.
        if (isFinishing()) {
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(false);
        }
    }
}

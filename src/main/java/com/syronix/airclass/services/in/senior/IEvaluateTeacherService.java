package com.syronix.airclass.services.in.senior;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Router entry for rating the teachers of a course's lesson. */
public interface IEvaluateTeacherService extends AbsServiceProvider {
    void handleUri(Activity activity, Uri uri);
}

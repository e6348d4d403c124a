package com.syronix.airclass.services.in.senior;

import android.app.Activity;
import android.net.Uri;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Router entry for adding the teacher of a course on WeChat. */
public interface IGetTeacherWechatService extends AbsServiceProvider {
    void handleUri(Activity activity, Uri uri);
}

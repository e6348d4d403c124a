package com.syronix.service.api.user;

import android.content.Context;

/**
 * Changes the signed-in user's grade on the server.
 */
public interface GradeUpdateService {

    interface GradeUpdateCallback {
        void onSuccess();

        void onError();
    }

    void updateUserGrade(Context context, int grade, GradeUpdateCallback callback);
}

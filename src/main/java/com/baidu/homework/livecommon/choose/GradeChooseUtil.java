package com.baidu.homework.livecommon.choose;

import com.syronix.common.cache.KeyValueStore;

/**
 * The grade the user chose for course selection (0 when none).
 */
public final class GradeChooseUtil {
    public static final String KEY_GRADE_ID = "choose_grade_id";

    private GradeChooseUtil() {
    }

    public static int getGradeId() {
        return KeyValueStore.getInt(KEY_GRADE_ID);
    }
}

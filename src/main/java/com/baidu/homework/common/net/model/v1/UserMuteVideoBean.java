package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * Signal 37008: the teacher turns students' video off (status 0) or on again (1); an empty list
 * means every student.
 */
public class UserMuteVideoBean {
    public int status;
    public List<Long> uidList = new ArrayList<>();
}

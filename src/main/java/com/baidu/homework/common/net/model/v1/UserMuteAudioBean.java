package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * Signal 37007: the teacher turns students' audio off (status 0) or on again (1); an empty list
 * means every student.
 */
public class UserMuteAudioBean {
    public int status;
    public List<Long> uidList = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

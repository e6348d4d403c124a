package com.baidu.homework.common.net.model.v1;

import java.util.List;

/** The page's HDEndOnStageAnswer parameters: the students whose on-stage answer ends. */
public class HdEndOnStageAnswerActionBean {
    public List<Long> uidList;
}

package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who were already shown the real-name prompt.
 */
public class RealNameShowedUids {
    public List<Long> list = new ArrayList<>();
}

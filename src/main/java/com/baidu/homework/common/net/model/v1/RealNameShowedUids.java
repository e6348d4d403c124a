package com.baidu.homework.common.net.model.v1;

import java.util.HashSet;
import java.util.Set;

/**
 * The users who were already shown the real-name prompt.
 */
public class RealNameShowedUids {
    public Set<Long> list = new HashSet<>();
}

package com.baidu.homework.common.net.model.v1;

import java.util.HashSet;
import java.util.Set;

/**
 * The users who chose to show their real name in class.
 */
public class ShowRealNameUids {
    public Set<Long> list = new HashSet<>();
}

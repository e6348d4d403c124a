/*
 * Holds the reply to RangePackIdsRequest as a list of SignalItem2 entries, which starts empty
 * rather than null.
 */
package com.dradenor.yike.mvp.container.signal.v2.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RangePackList implements Serializable {
    public List<SignalItem2> rangePackIds = new ArrayList<>();
}

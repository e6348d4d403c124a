package com.dradenor.yike.dot.database.base;

import java.io.Serializable;

/** A record of the statistics database; it knows when it was made. */
public abstract class BaseRecord implements Serializable {
    public long createTime = System.currentTimeMillis();
}

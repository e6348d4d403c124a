/*
 * Empty Serializable base class for ClientRecord and PerfRecord.
 */
package com.dradenor.yike.apm.pool;

import java.io.Serializable;

public class RecordBase implements Serializable {
}

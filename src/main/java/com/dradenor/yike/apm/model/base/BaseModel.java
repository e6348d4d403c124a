/*
 * Empty base class that makes every model extending it Serializable.
 */
package com.dradenor.yike.apm.model.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
}

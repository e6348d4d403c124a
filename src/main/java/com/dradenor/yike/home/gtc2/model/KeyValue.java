/*
 * Plain string pair; the presenter stores an option's value as key and its display name as value.
 */
package com.dradenor.yike.home.gtc2.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public String key;
    public String value;

    public KeyValue() {
    }
}

/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest): one experiment as the server hands it over
 * (key, value, experiment name; component1..3 as a Kotlin data class would have them).
 */
package com.homework.abtest.model;

public final class ABItemBean {
    private final String key;
    private final String value;
    private final String expName;

    public ABItemBean(String key, String value, String expName) {
        this.key = key;
        this.value = value;
        this.expName = expName;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String component1() {
        return key;
    }

    public String component2() {
        return value;
    }

    public String component3() {
        return expName;
    }
}

/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest): how a fetch of the experiments ended.
 */
package com.homework.abtest;

public enum PayCoinStatus {
    SUCCESS, FAIL, OVERTIME
}

/*
 * Stand-in for the maker's A/B-test SDK (com.homework.abtest): which experiment server to ask.
 */
package com.homework.abtest;

public enum AbEnvironment {
    DEBUG_ENV, ONLINE_ENV
}

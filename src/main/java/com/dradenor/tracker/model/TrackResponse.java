package com.dradenor.tracker.model;

/** Reply of the tracking-test switch: the code of the tester connection. */
public class TrackResponse {
    public long connectCode;
}

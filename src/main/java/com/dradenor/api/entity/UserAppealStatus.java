package com.dradenor.api.entity;

/** State of the user's account appeal. */
public class UserAppealStatus {
    public String appealId;
    public int appealStatus;
    public String denyReason;
}

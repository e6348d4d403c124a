package com.syronix.component.services.enter;

/**
 * Lets another module take over entering a class (e.g. a replay), as a forced app update does:
 * {@code intercept} returns true when it handled the action for that room, so the caller stops.
 */
public interface ClassEnterService {
    boolean intercept(String action, String liveRoomId);
}

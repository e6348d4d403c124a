/* Stand-in for the maker's room-entry guard library (native, not served): the callbacks of one guarded service. */
package com.zbk.room_entry_guard;

public interface RoomEntryGuardCallbackDefine {
    int prepare(String name);

    /** Starts the service's work; its outcome comes back through notifyLaunchResult. */
    int launch(String name, long durationToFail);

    int stop(String name);
}

/*
 * Contract for sending an interact signal identified by a numeric id.
 */
package com.dradenor.course_ai.signal.rust;

public interface SignalInteractor {
    void sendSignalInteract(long interactId);
}

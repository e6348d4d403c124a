package com.brivolix.containermanager.callback;

/** Told by the native container layer to create a container of a source type for a signal. */
public interface CreateContainerCallback {
    void createContainer(int sourceType, String signal);
}

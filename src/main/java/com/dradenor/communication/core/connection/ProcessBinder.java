package com.dradenor.communication.core.connection;

/**
 * Binder the live process hands to the main process: calls from there are dispatched to the
 * actions registered in this process.
 */
public class ProcessBinder extends TransferServiceImpl {
}

package com.dradenor.imp.router;

/** Told when the login a page asked for has completed. */
public interface ILoginCallback extends CompleteCallback {
}

package com.dradenor.imp.router;

/** Receives the login state ImpNaRouter.login reports (1 = logged in). */
public interface IMPLoginCallback extends LoginStateCallback {
}

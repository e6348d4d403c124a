package com.syronix.airclass.live.plugin.h5questionpickup.model;

/**
 * The room's side of the question pick-up; every event is optional.
 */
public interface PickUpCallback {
}

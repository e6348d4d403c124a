package com.dradenor.yk.camera.wrapper.model;

import java.io.Serializable;

/**
 * What submitting a class note earned: the credits the student got for it.
 */
public class ClassNoteResponse implements Serializable {
    public int creditClerk;
}

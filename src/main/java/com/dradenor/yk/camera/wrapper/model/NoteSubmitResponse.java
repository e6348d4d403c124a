package com.dradenor.yk.camera.wrapper.model;

import java.io.Serializable;

/** Answer to submitting a class note: handed back to the caller of the note camera page. */
public class NoteSubmitResponse extends ClassNoteResponse implements Serializable {
    public int status;
    public String msg = "";
}

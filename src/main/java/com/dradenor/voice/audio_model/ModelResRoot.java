package com.dradenor.voice.audio_model;

/** Folder of an unpacked speech-evaluation model. */
public class ModelResRoot {
    public final String dirPath;

    public ModelResRoot(String dirPath) {
        this.dirPath = dirPath;
    }
}

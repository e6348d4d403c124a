package com.dradenor.voice.audio_model;

/** Where the downloaded evaluation models were unpacked, per language. */
public enum ModelPreference {
    VOICE_ZYB_ZH_RES,
    VOICE_ZYB_EN_RES
}

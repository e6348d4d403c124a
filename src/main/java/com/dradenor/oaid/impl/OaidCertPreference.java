package com.dradenor.oaid.impl;

/** Preference keys of the OAID certificate. */
public enum OaidCertPreference {
    /** The certificate last handed down by the server. */
    OAID_CERT
}

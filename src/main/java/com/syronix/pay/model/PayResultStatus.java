package com.syronix.pay.model;

/** Outcome of a payment as the pay SDK reports it; {@link #pos} is the status number. */
public enum PayResultStatus {
    PAY_SUCCESS(0),
    PAY_FAIL(1),
    PAY_CANCEL(2),
    PAY_FAIL_CLIENT_NO_INSTALL(3);

    public final int pos;

    PayResultStatus(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}

package com.syronix.pay.model;

/** Where a payment is started from; {@link #pos} is sent to the pay SDK. */
public enum PayScene {
    PAY_DEFAULT(0);

    public final int pos;

    PayScene(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}

/*
 * Bundles a sender with an optional record of success, built through the Builder, so that
 * reportOnce sends an ad view's report at most once per record.
 */
package com.dradenor.imp.home.statistics;

/** The reporting of one ad view: who sends the report and who remembers it was sent. */
public final class PayCoinStatus {
    private AdxAdExchangeStatus adxStatus;
    private final NetPayResultStatus netPayResult;

    private PayCoinStatus(Builder builder) {
        this.adxStatus = builder.adxStatus;
        this.netPayResult = builder.netPayResult;
    }

    public AdxAdExchangeStatus getAdxStatus() {
        return adxStatus;
    }

    /** Sends the report unless it was sent before. */
    public void reportOnce() {
        // A record that is already marked as successful stops a second send.
        if (netPayResult != null && netPayResult.isSuccess()) {
            return;
        }
        if (adxStatus != null) {
            adxStatus.report();
        }
        if (netPayResult != null) {
            // The record is marked once the send is handed off, even when no sender was set, so
            // later calls with this record return early.
            netPayResult.onResult(true);
        }
    }

    public static final class Builder {
        private AdxAdExchangeStatus adxStatus;
        private NetPayResultStatus netPayResult;

        public Builder adxStatus(AdxAdExchangeStatus status) {
            this.adxStatus = status;
            return this;
        }

        public Builder netPayResult(NetPayResultStatus status) {
            this.netPayResult = status;
            return this;
        }

        public PayCoinStatus build() {
            return new PayCoinStatus(this);
        }
    }
}

package com.syronix.common.cache.model;

import java.io.Serializable;

/** A status bean whose fields are counters; read as a name-to-number map (see MapUtils). */
public class AdxAdExchangeStatus implements Serializable {
}

package com.syronix.page.params;

import java.io.Serializable;

/** Base of the parameters a hybrid (web) page is opened with. */
public class BaseHybridParams implements Serializable {
}

package com.syronix.page;

/** How a hybrid page activity is shown; pages give their own (see BaseCacheHybridActivity). */
public interface PageStrategy {
}

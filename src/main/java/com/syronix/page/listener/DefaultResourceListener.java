package com.syronix.page.listener;

import com.syronix.widget.CacheHybridWebView;

/** A resource listener that ignores the page's resources; pages override what they need. */
public class DefaultResourceListener implements CacheHybridWebView.ResourceListener {
}

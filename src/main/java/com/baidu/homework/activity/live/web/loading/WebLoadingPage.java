/*
 * Declares a page type that adds nothing to CollectionUtils except the patch hook field.
 */
package com.baidu.homework.activity.live.web.loading;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.page.provider.CollectionUtils;

public class WebLoadingPage extends CollectionUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
}

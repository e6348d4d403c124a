/*
 * Service type with one call returning a raw Class object.
 */
package com.syronix.airclass.services.in.mix;

import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IMixSplitService extends AbsServiceProvider {

    Class getSplitClass();
}

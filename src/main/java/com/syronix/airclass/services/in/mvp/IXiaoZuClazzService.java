package com.syronix.airclass.services.in.mvp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** The activity classes of the small-group live room (single- and multi-process variants). */
public interface IXiaoZuClazzService extends AbsServiceProvider {
    Class getXiaoZuClazz();

    Class getXiaoZuSecondClazz();
}

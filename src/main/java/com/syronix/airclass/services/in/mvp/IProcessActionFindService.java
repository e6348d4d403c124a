package com.syronix.airclass.services.in.mvp;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/** Finds a cross-process action by its simple class name among the modules' generated finders. */
public interface IProcessActionFindService extends AbsServiceProvider {
    /** A new action instance, or null when no module knows the name. */
    Object findProcessAction(String name);
}

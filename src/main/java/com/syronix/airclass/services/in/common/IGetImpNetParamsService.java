/*
 * Service type with one call returning a mutable map of named values, taking no arguments.
 */
package com.syronix.airclass.services.in.common;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.HashMap;

public interface IGetImpNetParamsService extends AbsServiceProvider {

    HashMap<String, Object> getNetParams();
}

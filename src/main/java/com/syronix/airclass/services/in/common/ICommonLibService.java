/*
 * Service type returning a mutable map of named values for a given activity; the implementation
 * decides its contents.
 */
package com.syronix.airclass.services.in.common;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.HashMap;

public interface ICommonLibService extends AbsServiceProvider {

    HashMap<String, Object> getCommonParams(Activity activity);
}

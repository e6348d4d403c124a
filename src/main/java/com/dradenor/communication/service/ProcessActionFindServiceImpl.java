package com.dradenor.communication.service;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Context;

import com.syronix.airclass.live.process.ActionInstantiator;
import com.syronix.airclass.services.in.mvp.IProcessActionFindService;

/**
 * Creates the actions that TransactService does not register itself, by name, from the modules'
 * generated finders.
 */
@Route(path = "/process/action_find")
public class ProcessActionFindServiceImpl implements IProcessActionFindService {

    @Override
    public void init(Context context) {
    }

    @Override
    public Object findProcessAction(String name) {
        return ActionInstantiator.createAction(name);
    }
}

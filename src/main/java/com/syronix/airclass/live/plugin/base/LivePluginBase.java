/*
 * Empty lifecycle hooks that a plugin overrides for init, enter, exit, resume, pause and release.
 */
package com.syronix.airclass.live.plugin.base;

public class LivePluginBase {

    public void onInit(){}

    public void onEnter(){}
    public void onExit(){}

    public void resume(){}
    public void pause(){}
    public void release(){}

}

// Stand-in for the Cocos2d-x JS runtime's bridge listener (native engine, not served): receives the
// calls scripts make to the app.
package org.cocos2dx.javascript;

public interface AppJavaScriptPluginListener {
    void callFromJs(String method, String args);
}

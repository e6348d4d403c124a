// Stand-in for the Cocos runtime SDK's log hook (native engine library, not in this build).
package com.zybruntime.lib;

public interface ZYBCocosLogListener {
    void logFromSDK(String tag, String message);
}

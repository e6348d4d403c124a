// Stand-in for the Cocos runtime SDK's callback (native engine library, not in this build): the
// renderer asks the container to be rebuilt when its GL context was lost.
package com.zybruntime.lib;

public interface ContainerRecreateListener {
    void containerNeedRecreate();
}

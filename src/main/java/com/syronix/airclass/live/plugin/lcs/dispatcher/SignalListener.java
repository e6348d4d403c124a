package com.syronix.airclass.live.plugin.lcs.dispatcher;

import com.baidu.homework.imsdk.lcs.LcsCombinedListener;

/**
 * 信令监听者
 */
public interface SignalListener extends LcsCombinedListener {

}

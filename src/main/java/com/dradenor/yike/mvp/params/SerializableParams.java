package com.dradenor.yike.mvp.params;

import java.io.Serializable;

/**
 * 可序列化的参数
 */
public interface SerializableParams extends Serializable {
}

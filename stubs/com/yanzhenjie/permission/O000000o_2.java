// Stand-in for com.yanzhenjie.permission.Action under its obfuscated name; it is an Action.
package com.yanzhenjie.permission;

public interface O000000o_2<T> extends Action<T> {
}

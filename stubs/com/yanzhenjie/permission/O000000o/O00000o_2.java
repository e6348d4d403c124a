// Stand-in for com.yanzhenjie.permission.checker.StandardChecker under its obfuscated name: hands
// on to the real StandardChecker.
package com.yanzhenjie.permission.O000000o;

import android.content.Context;

import com.yanzhenjie.permission.checker.StandardChecker;

public class O00000o_2 implements O0000Oo0 {
    private final StandardChecker checker = new StandardChecker();

    @Override
    public boolean O000000o(Context context, String... permissions) {
        return checker.hasPermission(context, permissions);
    }
}

package com.dradenor.imp.router;

/**
 * ImpNaRouter.login forwards this callback unchanged to the registered ImpNaRoute.
 */
public interface LoginStateCallback {

    /**
     * 登录态回调
     * @param loginState 登录状态
     */
	void onLoginState(int loginState);
}

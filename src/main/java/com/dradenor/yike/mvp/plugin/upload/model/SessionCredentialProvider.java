/*
 * Supplies fixed temporary COS credentials to the SDK. The constructor stores the key pair,
 * session token and validity times taken from the server response, and fetchNewCredentials wraps
 * them into session credentials without any network call.
 */
package com.dradenor.yike.mvp.plugin.upload.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class SessionCredentialProvider extends BasicLifecycleCredentialProvider {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String secretId;
	private String secretKey;
	private String sessionToken;
	private long expiredTime;
	private long startTime;

	public SessionCredentialProvider(String secretId, String secretKey, String sessionToken, long expiredTime, long startTime) {
		this.secretId = secretId;
		this.secretKey = secretKey;
		this.sessionToken = sessionToken;
		this.expiredTime = expiredTime;
		this.startTime = startTime;
	}

	/**
	 * 用保存的临时密钥生成会话凭证
	 */
	@Override
	public QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48557, new Class[0], QCloudLifecycleCredentials.class);
		if (result.isSupported) {
			return (QCloudLifecycleCredentials) result.result;
		}
		// SessionQCloudCredentials takes the start time before the expiry time, the reverse of
		// this class's constructor order, and every call rebuilds them from the same stored
		// values.
		return new SessionQCloudCredentials(secretId, secretKey,
				sessionToken, startTime, expiredTime); // expiredTime为Credential的过期时间
	}
}

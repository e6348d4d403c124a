/*
 * Uploads one local file to Tencent COS in two asynchronous stages. upload sends a credentials
 * request built from unit, fileType, courseId and lessonId. The response supplies the region,
 * bucket, appId, target path and temporary keys, which are stored in fields. setCredentials then
 * builds the credential provider, initCosService creates the COS client from region and provider,
 * and startTransfer hands the file to a TransferManager. The saved callback receives onFailure on
 * a request error or a failed upload and onSuccess2 when the upload completes, while a null
 * response ends the flow without notifying it.
 */
package com.dradenor.yike.mvp.plugin.upload.model;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.livecommon.net.LiveRequestSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.syronix.common.logger.Logger;

import java.io.File;

public class CosFileUploader {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final Logger logger = new Logger("UploadFilePresent", true);

	private QCloudCredentialProvider credentialProvider;
	private CosXmlSimpleService cosService;
	private Activity activity;
	/**
	 * 上传的本地文件地址
	 */
	private String localPath;
	/**
	 * 上传的云地址
	 */
	private String cosPath;
	/**
	 * unit, fileType, courseId and lessonId are used only as parameters of the credentials
	 * request.
	 */
	private String unit;
	private String fileType;
	private long courseId;
	private long lessonId;
	/**
	 * region, bucket, appId and cosPath stay unset until the credentials response arrives, and
	 * initCosService and startTransfer read them.
	 */
	private String region;
	private String bucket;
	private String appId;

	/**
	 * Kept in a field because the network and upload listeners report to it later; calling upload
	 * again replaces it.
	 */
	private UploadCallback callback;

	public interface UploadCallback {
		void onSuccess2(String bucket, String cooPath);

		void onFailure();
	}

	public CosFileUploader(Activity activity, String localPath, String unit, String fileType, long courseId, long lessonId) {
		this.activity = activity;
		this.localPath = localPath;
		this.unit = unit;
		this.fileType = fileType;
		this.courseId = courseId;
		this.lessonId = lessonId;
		logger.i("", "UploadFilePresent  unit  " + unit);

	}

	/** Uploads the file: asks for temporary keys, then transfers it (see applyCredentials). */
	public void upload(UploadCallback callback) {
		applyCredentials(callback);
	}

	public void applyCredentials(UploadCallback callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 48563, new Class[]{UploadCallback.class}, Void.TYPE).isSupported) {
			return;
		}
		this.callback = callback;
		LiveRequestSender.send(activity, UploadInfo.CredentialsRequest.create(unit, fileType, courseId, lessonId), new NetRequest.ResponseListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onResponse(Object response) {
				if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 48569, new Class[]{Object.class}, Void.TYPE).isSupported) {
					return;
				}
				// The cast expects the response to be an UploadInfo, the result class the request
				// sets.
				handleCredentials2((UploadInfo) response);

			}

			public void handleCredentials2(UploadInfo response) {
				if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 48568, new Class[]{UploadInfo.class}, Void.TYPE).isSupported) {
					return;
				}
				// A null response is only logged, so the caller gets neither success nor failure.
				if (response == null) {
					logger.i("", "getCredentials response null");
					return;
				}
				logger.i("", "getCredentials onResponse response.filename  " + response.filename);

				region = response.regionName;
				bucket = response.bucket;
				cosPath = response.filename;
				appId = response.appId;
				// The fields must be set first, because setCredentials goes on to build the client
				// and start the transfer from them.
				setCredentials(response);
			}
		}, new NetRequest.ErrorListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onErrorResponse(NetError netError) {
				if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 48570, new Class[]{NetError.class}, Void.TYPE).isSupported) {
					return;
				}
				logger.i("", "getCredentials onErrorResponse");
				if (CosFileUploader.this.callback != null) {
					CosFileUploader.this.callback.onFailure();
				}

			}
		});
	}

	private void setCredentials(UploadInfo response) {
		if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 48564, new Class[]{UploadInfo.class}, Void.TYPE).isSupported) {
			return;
		}
		// The response's expiredTime and startTime are passed in that order, matching this
		// constructor's parameters.
		credentialProvider = new SessionCredentialProvider(response.credentials.tmpSecretId, response.credentials.tmpSecretKey,
				response.credentials.sessionToken, response.expiredTime, response.startTime);
		// Order matters: the client needs the provider, and the transfer needs the client.
		initCosService();
		startTransfer();
	}

	private void initCosService() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48565, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The client is built for the region from the response and always uses HTTPS.
		CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setRegion(region).isHttps(true).builder();
		cosService = new CosXmlSimpleService(activity, serviceConfig, credentialProvider);
	}

	/**
	 * 上传local 云地址cosPAth
	 */
	private void startTransfer() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48566, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		TransferConfig transferConfig = new TransferConfig.Builder().build();
		TransferManager transferManager = new TransferManager(cosService, transferConfig);

		// The bucket name sent to COS is bucket and appId joined by a hyphen, so "files" and "123"
		// give "files-123".
		String bucket1 = bucket + "-" + appId;
		String cosPath1 = cosPath;
		String localPath1 = new File(localPath).toString();

		COSXMLUploadTask cosxmlUploadTaskLog = transferManager.upload(bucket1, cosPath1, localPath1, null);

		//设置进度监听
		cosxmlUploadTaskLog.setCosXmlProgressListener(new CosXmlProgressListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onProgress(long progress, long target) {
				if (PatchProxy.proxy(new Object[]{new Long(progress), new Long(target)}, this, changeQuickRedirect, false, 48571, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// Progress is only logged and never reaches the callback.
				logger.i("", "onProgress target  " + target);

			}
		});

		//设置成功、失败监听
		cosxmlUploadTaskLog.setCosXmlResultListener(new CosXmlResultListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
				if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 48572, new Class[]{CosXmlRequest.class, CosXmlResult.class}, Void.TYPE).isSupported) {
					return;
				}
				logger.i("", "cosxmlUploadTask onSuccess  " + cosPath);
				if (callback != null) {
					// Reports the bucket without the appId suffix, together with the path from the
					// credentials response.
					callback.onSuccess2(bucket, cosPath);
				}

			}

			@Override
			public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
				if (PatchProxy.proxy(new Object[]{request, exception, serviceException}, this, changeQuickRedirect, false, 48573, new Class[]{CosXmlRequest.class, CosXmlClientException.class, CosXmlServiceException.class}, Void.TYPE).isSupported) {
					return;
				}
				logger.i("", "cosxmlUploadTask onFail  ");
				// When both exceptions are present, only the client one is logged.
				if (exception != null) {
					exception.printStackTrace();
					logger.i("", "cosxmlUploadTask onFail  clientException " + exception.toString());
				} else if (serviceException != null) {
					serviceException.printStackTrace();
					logger.i("", "cosxmlUploadTask onFail  serviceException " + serviceException.toString());
				}
				if (callback != null) {
					callback.onFailure();
				}

			}
		});
	}

}

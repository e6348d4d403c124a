/*
 * Data model for the upload credentials exchange. The outer class holds the server's answer:
 * validity times, appId, bucket, region, target filename and the nested temporary keys.
 * CredentialsRequest describes the request that fetches it, with its path, result class and four
 * parameters.
 */
package com.dradenor.yike.mvp.plugin.upload.model;

import com.baidu.homework.base.HostConfig;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UploadInfo implements Serializable {

	/**
	 * startTime and expiredTime are passed on to SessionCredentialProvider as the validity window
	 * of the credentials.
	 */
	public long startTime;
	public long expiredTime;
	public String appId;
	public String bucket;
	public String regionName;
	public String filename;

	public Credentials credentials;

	/**
	 * Instances come from create, because the constructor is private.
	 */
	public static class CredentialsRequest extends InputBase{
		public static ChangeQuickRedirect changeQuickRedirect;
		// 下面为请求参数字段
		public String unit;
		public String fileType;
		public long courseId;
		public long lessonId;

		@Override
		public Map<String, Object> getParams() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48554, new Class[0], Map.class);
			if (result.isSupported) {
				return (Map) result.result;
			}
			Map<String, Object> params = new HashMap();
			params.put("unit", this.unit);
			// The parameter key is lowercase "filetype", unlike the field name.
			params.put("filetype", this.fileType);
			params.put("courseId", this.courseId);
			params.put("lessonId", this.lessonId);
			return params;
		}

		@Override
		public String toString() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48555, new Class[0], String.class);
			if (result.isSupported) {
				return (String) result.result;
			}
			// Full URL with the same four values, so unit "a", fileType "pdf", courseId 1 and
			// lessonId 2 give the host plus
			// "/jxoss/bucket/initcredentials?&unit=a&filetype=pdf&courseId=1&lessonId=2".
			return HostConfig.getHost(__pid) + "/jxoss/bucket/initcredentials" + "?" +
					"&unit=" + this.unit +
					"&filetype=" + this.fileType +
					"&courseId=" + this.courseId +
					"&lessonId=" + this.lessonId;
		}


		private CredentialsRequest(String unit, String fileType, long courseId, long lessonId) {
			// Sets UploadInfo as the result class and also sets the request path; CosFileUploader
			// casts each response to this class.
			this.__aClass = UploadInfo.class;
			this.__url = "/jxoss/bucket/initcredentials";
			this.__method = 1;
			this.unit = unit;
			this.fileType = fileType;
			this.courseId = courseId;
			this.lessonId = lessonId;
		}

		public static CredentialsRequest create(String unit, String fileType, long courseId, long lessonId) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{unit, fileType, new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 48556, new Class[]{String.class, String.class, Long.TYPE, Long.TYPE}, CredentialsRequest.class);
			if (result.isSupported) {
				return (CredentialsRequest) result.result;
			}
			return new CredentialsRequest(unit, fileType, courseId, lessonId);
		}
	}

	/**
	 * Temporary key pair and session token, all three of which CosFileUploader passes to
	 * SessionCredentialProvider.
	 */
	public static class Credentials implements Serializable {
		public String tmpSecretId;
		public String tmpSecretKey;
		public String sessionToken;

	}


}

/*
 * Sends asynchronous OkHttp POST requests. postImageForm uploads a PNG file as a multipart form
 * with policy and signature fields. postForm sends a URL-encoded form that carries an App-Sign
 * header from getAppSignHeader and common country, user and phone fields from
 * getCountryAndUserParamInfo, merged with the caller's pairs. Each call builds its own client, and
 * results arrive only through the supplied Callback.
 */
package com.evderix.jcoplus.util;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.framework.config.GlobalConfig;
import com.aliyun.iot.aep.sdk.framework.log.HttpLoggingInterceptor;
import com.google.gson.Gson;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.bean.ParamKeyValue;
import com.evderix.jcoplus.util.log.WLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 封装post form
 * 第一步：检查签名：设备当前有效版本(appId,appSecret,packageName,version,)，签名(时间戳)
 * 第二步：获取设备当前国家码、区号
 *
 */
public class OkhttpPost {
	public static void postImageForm(String url,String accessKeyId, String policy, String signature,
									 String key,  File file, Callback callback){
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		if(WLog.LOG) {
			// Request logging is added only when WLog.LOG is set, at BASIC level so the file bytes
			// are not logged.
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
				WLog.log(3, false, "okhttp", 2, message);
			});
			logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
			builder.addInterceptor(logging);
		}
		OkHttpClient client = builder.build();

		String fileName = file.getName();
		// The media type is always image/png, whatever the file's real format.
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
		// The part name is the file name cut at the last dot; a file name with no dot is used
		// whole.
		MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("OSSAccessKeyId", accessKeyId)
				.addFormDataPart("policy", policy)
				.addFormDataPart("Signature", signature)
				.addFormDataPart("key", key)
				.addFormDataPart("success_action_status", "200")
				.addFormDataPart("file", fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."))
						, requestBody).build();

		Request request = new Request.Builder()
				.url(url)
				.post(multipartBody)
				.build();

		Call call = client.newCall(request);
		call.enqueue(callback);
	}

	/**
	 * Uses OkHttp's default timeouts.
	 */
	public static void postForm(String url, ParamKeyValue params[],Callback callback){
		postForm(url, params, callback, false);
	}

	public static void postForm(String url, ParamKeyValue params[], Callback callback, boolean isSettingTimeOut) {

		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		if(isSettingTimeOut){
			// Timeouts in seconds: 10 to connect, 30 to read and 10 to write.
			builder.connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(10, TimeUnit.SECONDS);
		}

		if(WLog.LOG) {
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
				WLog.log(3, false, "okhttp", 2, message);
			});
			logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			builder.addInterceptor(logging);
		}

		OkHttpClient client = builder.build();

		//header
		String header = getAppSignHeader();

		//需要添加的公共参数
		Map<String, String> otherParams = getCountryAndUserParamInfo();

		if (null != params && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				// Caller pairs are added after the common fields, so a caller key such as
				// "phoneInfo" replaces the common value.
				otherParams.put(params[i].getKey(),params[i].getValue());
			}
		}
		if(WLog.LOG) {
			Gson gson = new Gson();
			// Only the caller's pairs are logged, not the merged common fields.
			WLog.log(4, true, "okhttp", 5, "url=" + url + " param=" + gson.toJson(params));
		}
		Request request = new Request.Builder()
				.url(url)
				.addHeader("App-Sign",header)
				.post(getRequestBody(otherParams))
				.build();

		Call call = client.newCall(request);
		call.enqueue(callback);
	}

	/** 生成App-Sign请求头 */
	public static String getAppSignHeader(){
		// The timestamp is in whole seconds, and the same value goes into both the signed text and
		// the JSON.
		long timestamp = System.currentTimeMillis() / 1000;
		String appId = "YOUR_APP_ID";
		String appVersionName = StringEncrypt.getAppVersionName(JcoApplication.get());
		String appSecret = "YOUR_APP_SECRET";
		String str = "appId="+appId+"&appSecret="+appSecret+"&packageName="+JcoApplication.get().getPackageName()+"&version="+appVersionName+"&timestamp="+timestamp;
		byte[] base64Bytes = Base64EncoderUtil.encode(str.getBytes());//base64加密
		String sign = StringEncrypt.Encrypt(base64Bytes, "SHA-256");//SHA-256加密

		Map<String, Object> map = new HashMap<>();
		map.put("appId", appId);
		map.put("packageName", JcoApplication.get().getPackageName());
		map.put("version", appVersionName);
		map.put("timestamp", timestamp);
		map.put("sign", sign);

		return new JSONObject(map).toString();
	}

	/**
	 * Entries with a null key or a null value are skipped, and a null or empty map gives an empty
	 * form body.
	 */
	private static RequestBody getRequestBody(Map<String, String> params){
		FormBody.Builder formBodyBuilder = new FormBody.Builder();

		if(null == params || params.size() <= 0){
			return formBodyBuilder.build();
		}
		Set<Map.Entry<String, String>>  set = params.entrySet();
		for(Map.Entry<String, String> entry:set){
			if(null != entry.getKey() && null != entry.getValue()){
				formBodyBuilder.add(entry.getKey(), entry.getValue());
			}
		}
		return formBodyBuilder.build();
	}

	/**
	 * 获取公共的参数，国家信息、用户信息、手机型号等
	 * */
	private static Map<String, String> getCountryAndUserParamInfo(){
		// Both branches set the same four keys; countryInfo is an empty string when no country is
		// selected and otherwise the country's JSON.
		Map<String, String> currentCountryMap = new HashMap<>();
		String userName = UserUtil.getInstance().getUserName();
		if(null == GlobalConfig.getInstance().getCountry()){
			currentCountryMap.put("countryInfo","");

			currentCountryMap.put("userIdentityId", UserUtil.getInstance().getIdentityId());
			currentCountryMap.put("appUserName", userName == null ? "" : userName);
			// The phone description joins brand, model and system version with hyphens.
			currentCountryMap.put("phoneInfo", PhoneSystemUtil.getDeviceBrand() + "-" + PhoneSystemUtil.getSystemModel() + "-" + PhoneSystemUtil.getSystemVersion());

		}else {
			Map<String, Object> map = new HashMap<>();
			map.put("areaName", GlobalConfig.getInstance().getCountry().areaName);
			map.put("code", GlobalConfig.getInstance().getCountry().code);
			map.put("pinyin", GlobalConfig.getInstance().getCountry().pinyin);
			map.put("isoCode", GlobalConfig.getInstance().getCountry().isoCode);
			map.put("domainAbbreviation", GlobalConfig.getInstance().getCountry().domainAbbreviation);

			currentCountryMap.put("countryInfo",new JSONObject(map).toString());

			currentCountryMap.put("userIdentityId", UserUtil.getInstance().getIdentityId());
			currentCountryMap.put("appUserName", userName == null ? "" : userName);
			currentCountryMap.put("phoneInfo", PhoneSystemUtil.getDeviceBrand() + "-" + PhoneSystemUtil.getSystemModel() + "-" + PhoneSystemUtil.getSystemVersion());
		}
		return currentCountryMap;
	}

	/**
	 * 获取国家信息的JSON字符串
	 * */
	public static String getCountryInfoJsonString(){
		// Returns the selected country's five fields as JSON, or "" when none is selected or the
		// lookup throws.
		try{
			if(null == GlobalConfig.getInstance().getCountry()){
				return "";
			}else {
				Map<String, Object> map = new HashMap<>();
				map.put("areaName", GlobalConfig.getInstance().getCountry().areaName);
				map.put("code", GlobalConfig.getInstance().getCountry().code);
				map.put("pinyin", GlobalConfig.getInstance().getCountry().pinyin);
				map.put("isoCode", GlobalConfig.getInstance().getCountry().isoCode);
				map.put("domainAbbreviation", GlobalConfig.getInstance().getCountry().domainAbbreviation);

				return new JSONObject(map).toString();
			}
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}

	}
}

/*
 * Sends form POST requests through one lazily created, cache-less Volley queue. Before each send,
 * the default server base in the URL is swapped for the one stored in preferences.
 */
package com.lorralix.easyhome.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.lorralix.easyhome.HomeActivity;

import java.util.Map;

/**
 * 网络请求：把参数 POST 给服务器，结果回到主线程的 listener。
 * 服务器地址默认 https://service.example，可用设置 "service_url" 换掉
 */
public class VolleyUtils {

	public static final String SERVICE = "https://service.example";
	private static RequestQueue mQueue;

	public static Request<String> getRequest(final Map<String, String> map, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		if (mQueue == null) {
			// Created and started on first use only; later calls reuse it.
			mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			mQueue.start();
		}
		String service = PreferenceUtils.getString(HomeActivity.instance, "service_url", SERVICE);
		// Only the default base inside url is replaced, so URLs that don't contain it go out
		// unchanged. Reading the preference needs HomeActivity.instance to be set.
		StringRequest request = new StringRequest(Request.Method.POST, url.replace(SERVICE, service),
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				// This map becomes the form body that Volley encodes when the request is sent.
				return map;
			}
		};
		mQueue.add(request);
		return request;
	}
}

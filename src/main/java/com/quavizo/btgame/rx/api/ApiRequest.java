/*
 * Builds POST requests to the one base URL: caller params are expanded by the inherited
 * buildTargetParams, joined into a single string, encrypted with DesCipher and sent as the lone
 * "data" body field.
 */
package com.quavizo.btgame.rx.api;

import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.quavizo.btgame.account.ApiUrls;
import com.quavizo.btgame.account.BaseRequest2;
import com.quavizo.btgame.codec.ApiUtils;
import com.quavizo.btgame.codec.DesCipher;
import com.quavizo.btgame.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

public class ApiRequest extends BaseRequest2 {
	private static final String TAG="a";

	public Rx2ANRequest buildRequest(Map<String, String> params) {
		String url = ApiUrls.baseUrl;

		Map<String, String> targetParams = buildTargetParams(params);
		Logger.log("targetParams:" + ApiUtils.joinParams(targetParams));
		TreeMap<String, String> paramsStr = new TreeMap<>();
		paramsStr.put("data", DesCipher.encryptString(ApiUtils.joinParams(targetParams)));
		Logger.log("原串(发送)：" + paramsStr.get("data"));

		// The request is tagged with the "api" entry of the expanded params, which is null if that
		// entry is absent.
		return ((Rx2ANRequest.PostRequestBuilder) Rx2AndroidNetworking.post(url).addBodyParameter(paramsStr).setTag(targetParams.get("api"))).build();
	}

}

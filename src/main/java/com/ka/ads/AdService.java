/*
 * Sends ad and feedback requests to a remote endpoint and turns the replies into response objects.
 * One shared instance holds an AppConfig whose JSON text, passed through Kode.a, becomes the POST
 * body. The target address comes from buildQuery, which appends request parameters to a fixed
 * base. postRequest returns the raw response stream, readStream reads it and passes the text
 * through Kode.e, and JsonParser maps the result. requestAds also records failures, switches ad
 * availability and saves total counts through AdUtils.
 */
package com.ka.ads;

import android.content.Context;
import android.util.Log;

import com.ad.core.AdItem;
import com.android.kode_k.Kode;
import com.ka.ads.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Advertisement service client.
 */
public class AdService {

	/**
	 * Created on the first call to getInstance and reused by every later call.
	 */
	private static AdService instance;
	private Context context;
	/**
	 * Shared by all requests; each request overwrites packageName before serializing, so the body
	 * carries the latest caller's package.
	 */
	private AppConfig appConfig;

	private AdService(Context context) {
		this.context = context;
		appConfig = new AppConfig(context);
		Log.d("adsdk__log", "k appId --- " + appConfig.appId);
		Log.d("adsdk__log", "k channelId --- " + appConfig.channelId);
		// The project id is logged only when it differs from 100061.
		if (appConfig.projectId != 100061) {
			Log.d("adsdk__log", "k projectId --- " + appConfig.projectId);
		}
	}

	/**
	 * Keeps the application context, so the cached instance holds no shorter-lived caller context;
	 * once the instance exists, later arguments are ignored.
	 */
	public static AdService getInstance(Context context) {
		if (instance == null)
			instance = new AdService(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the response body stream for a 2xx reply, or null when the JSON is null, no client
	 * can be built, or both attempts fail.
	 */
	private InputStream postRequest(final String queryString,
			final String jsonParam) {
		if (jsonParam == null) {
			return null;
		}
		HttpClient httpClient = HttpClientFactory.createHttpClient(context);
		if (httpClient == null) {
			return null;
		}
		// The POST body is the bytes of Kode.a applied to the JSON text.
		byte[] req = Kode.a(jsonParam).getBytes();
		Logger.log("req url is " + queryString);
		HttpPost request = new HttpPost(queryString);
		if (req != null) {
			request.setEntity(new ByteArrayEntity(req));
		}
		// up to two attempts
		for (int i = 0; i < 2; i++) {
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				int statusCode = httpResponse.getStatusLine().getStatusCode();

				Log.d("adsdk__log", "k statue == " + statusCode);

				// A status such as 200 or 204 starts with "2" and returns the stream; 404 or 500
				// falls through to the next attempt, and after the second attempt to null.
				if (String.valueOf(statusCode).startsWith("2")) {
					return httpResponse.getEntity().getContent();
				}
			} catch (OutOfMemoryError e) {
				// Each caught error is logged, and the loop moves on to the next attempt instead
				// of failing the call.
				Logger.log(e.getMessage());
			} catch (ClientProtocolException e) {
				Logger.log(e.getMessage());
			} catch (IOException e) {
				Logger.log(e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Concatenates every line with the line breaks dropped, then returns Kode.e of that text; null
	 * input or any exception while reading gives null, and both reader and stream are closed in
	 * finally.
	 */
	private String readStream(InputStream stream) {
		if (stream == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream));
			String line = null;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			return Kode.e(stringBuilder.toString());
		} catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The base address comes from AdUtils.decode; "?" goes before the first pair and "&" before
	 * each later one, so {requestId=5} gives base + "?requestId=5". Values are not escaped, pair
	 * order follows HashMap iteration, and a null map returns the base alone.
	 */
	private String buildQuery(final HashMap properties) {
		String result = AdUtils
				.decode("%223%235%235%158%157%158%158%210%234%233%143%204%157%208%230%230%222%163%210%157%210%214%226%158%145%210%222%212%236%230%222%165%146%219%216%218%233%161%92%196%210%225%224%230%229");
		if (properties != null) {
			String key = null;
			StringBuffer query = null;
			for (Object keyObj : properties.keySet()) {
				key = (String) keyObj;
				String value = (String) properties.get(key);
				if (query == null) {
					query = new StringBuffer();
					query.append("?");
				} else {
					query.append("&");
				}
				query.append(key);
				query.append("=");
				query.append(value);
			}
			result = result + query.toString();
		}
		return result;
	}

	public FeedbackResponse requestFeedback(final String pkg) {
		final HashMap properties = new HashMap();
		// Feedback always uses requestId 5.
		properties.put("requestId", "" + 5);

		final String queryString = buildQuery(properties);

		// Must be set before toJson so the body carries this package.
		appConfig.packageName = pkg;

		Logger.log("feedback rp --> " + appConfig.toJson().toString());

		InputStream inputStream = postRequest(queryString, appConfig.toJson().toString());

		if (inputStream == null) {
			return null;
		}

		String jsonString = readStream(inputStream);

		if (jsonString == null) {
			return null;
		}

		Logger.log("state feedback json --> " + jsonString);
		return (FeedbackResponse) JsonParser.parseObject(
				FeedbackResponse.class, jsonString);
	}

	public AdItem[] requestAds(final int requestId, final int appCount,
			final String pkg) {
		try {
			// No request is made when assets/k_res is missing or empty; an IOException from
			// listing is only printed, and the request still goes ahead.
			String[] pics = context.getAssets().list("k_res");
			if (pics == null || pics.length == 0) {
				Log.d("adsdk__log",
						"App has not resource picture under assets director , cancel request Ad!!!!!!!");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		final HashMap properties = new HashMap();
		properties.put("requestId", "" + requestId);
		properties.put("appCount", "" + appCount);

		appConfig.packageName = pkg;

		// Request ids 2 and 3 select the app and game totals, both here and when totalCount is
		// saved below.
		if (requestId == 2) {
			Logger.log(requestId + " has got app Count --> " + appCount
					+ " all app count " + AdUtils.getAllAppCount(context));
		} else if (requestId == 3) {
			Logger.log(requestId + " has got game Count --> " + appCount
					+ " all game count " + AdUtils.getAllGameCount(context));
		}

		Logger.log(requestId + " rp --> " + appConfig.toJson().toString());

		final String queryString = buildQuery(properties);

		InputStream inputStream = postRequest(queryString, appConfig.toJson().toString());

		if (inputStream == null) {
			// A missing stream, an unreadable body or an unparsed response each records a failure
			// for this package.
			AdUtils.recordFailure(AdUtils.getFailureRecord(context), pkg);
			return null;
		}

		String jsonString = readStream(inputStream);
		if (jsonString == null) {
			AdUtils.recordFailure(AdUtils.getFailureRecord(context), pkg);
			return null;
		}
		Logger.log("list ad json -->" + jsonString);
		Logger.log("list json length -->" + jsonString.length());

		FeedbackResponse result = (FeedbackResponse) JsonParser.parseObject(
				FeedbackResponse.class, jsonString);
		if (result != null) {
			// A negative resultCode marks ads unavailable and removes sprites 1 and 0; zero or
			// above marks them available.
			if (result.resultCode < 0) {
				Log.d("adsdk__log", "b result code -- " + result.resultCode);
				AdUtils.setAdAvailable(context, false);
				// remove both sprites
				KAM.getInstance().removeKuguoSprite(context, 1);
				KAM.getInstance().removeKuguoSprite(context, 0);
			} else {
				AdUtils.setAdAvailable(context, true);
			}
		} else {
			AdUtils.recordFailure(AdUtils.getFailureRecord(context), pkg);
		}
		if (result != null) {
			Logger.log("list result -->" + result.toString());
		}

		// The same JSON text is parsed three times: for the result code, for totalCount, and for
		// the returned item array.
		AdHeader adHeader = (AdHeader) JsonParser.parseObject(AdHeader.class,
				jsonString);
		if (adHeader != null) {
			Logger.log("list adHeader -->" + adHeader.toString());
		}

		if (adHeader != null) {
			if (requestId == 2) {
				AdUtils.saveAllAppCount(context, adHeader.totalCount);
			} else if (requestId == 3) {
				AdUtils.saveAllGameCount(context, adHeader.totalCount);
			}
		}

		// The array is parsed and returned whatever the result code or header outcome was.
		return (AdItem[]) JsonParser.parseArray(AdItem.class,
				jsonString);

	}

}

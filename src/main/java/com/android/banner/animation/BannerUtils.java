package com.android.banner.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.android.banner.entity.AdSettings;
import com.android.banner.utils.Base64Codec;
import com.android.banner.utils.PackageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerUtils {
	public Bitmap bitmap;
	public int index;
	public BannerUtils next = null;

	
	public BannerUtils(Bitmap bitmap, int index) {
		this.bitmap = bitmap;
		this.index = index;
	}
	
	public static void playScaleAnimation(final View imageView) {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 0.5f, 0.5f);
		as.addAnimation(sa);
		as.setDuration(2000);
		as.setFillEnabled(false);
		as.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		imageView.startAnimation(as);
	}

	public static byte[] desEncrypt(String value, String key) {
        SecretKeySpec keySpec;
		try {
			keySpec = new SecretKeySpec(key.getBytes(), "DES");
	        Cipher cipher = Cipher.getInstance("DES");
	        byte[] sourceBytes = value.getBytes("utf-8");
	        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
	        return cipher.doFinal(sourceBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;

    }

	public static boolean isBlank(String str){
		if(null == str || 0 == str.length() || 0 == str.trim().length()){
			return true;
		} else {
			return false;
		}
	}

	public static void playScaleAlphaAnimation(final View imageView) {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);

		as.addAnimation(sa);
		as.addAnimation(aa);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.setDuration(2000);

		imageView.startAnimation(as);
	}

	public static String getDeviceId(Context context) {
		String udid = null;

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			udid = telephonyManager.getDeviceId();
		} catch (Exception e)
		{}

		if (isBlank(udid)) {
			udid = getMacAddress(context);
		}

		if (isBlank(udid)) {
			SharedPreferences sp = context.getSharedPreferences("SAVE_IMEI", Context.MODE_PRIVATE);
			String deviceInfo = sp.getString("UDID", null);
			if (!isBlank(deviceInfo)) {
				udid = deviceInfo;
			} else {
				udid = System.currentTimeMillis() + BannerUtils.randomDigits(3);
				sp.edit().putString("UDID", udid).commit();
			}
		}

		return udid;
	}

	public static String encryptEncoded(String value,String desKey,boolean wrap){
	    return Base64Codec.encodeToString(desEncrypt(value, desKey), wrap);
	  }

	public static byte[] desDecrypt(String value, String key) {
        SecretKeySpec keySpec;
		try {
			keySpec = new SecretKeySpec(key.getBytes(), "DES");
	        Cipher cipher = Cipher.getInstance("DES");
	        byte[] sourceBytes = Base64Codec.decodeToBytes(value);
	        cipher.init(Cipher.DECRYPT_MODE, keySpec);
	        return cipher.doFinal(sourceBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
    }

	public static void fadeIn(final View imageView) {
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(2000);
		aa.setFillEnabled(true);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		
		imageView.startAnimation(aa);
	}
	
	/**
	 * @return 12: 移动网络且有代理, 11: 移动网络, 10: 其他已连接网络, 0: 无连接
	 */
	public static int getNetworkType(Context context){
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(manager == null)
		{
			return 0;
		}
		NetworkInfo[] netWorkInfoArray = manager.getAllNetworkInfo();
		if(netWorkInfoArray != null)
		{
			for(NetworkInfo networkInfo : netWorkInfoArray)
			{
				if(networkInfo.getState() == NetworkInfo.State.CONNECTED)
				{
					if(networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
					{
						return android.net.Proxy.getDefaultHost() != null && !android.net.Proxy.getDefaultHost().equals("") ? 12 : 11;
					} else
					{
						return 10;
					}
				}
			}
		}
		return 0;
	}
	
	public static String getManufacturer(){
    	String deviceBrand = "";
    	try{
	    	do{
		        if(!isBlank(deviceBrand)){
		        	break;
		        }
	    		deviceBrand = Build.MANUFACTURER;
	    	}while(false);
    	} catch(Exception ex){
    		
    	}
    	return deviceBrand;
    }
	
	/**
	 * @param encodedString 字符串
	 * @param desKey 密钥
	 * @return 解密后的字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String desDecryptToString(String encodedString,String desKey) throws UnsupportedEncodingException{
	    return new String(desDecrypt(encodedString, desKey));
	}
	
	public static String shortenKey(String key) {
		StringBuffer sb = new StringBuffer();
		sb.append(key.substring(0, 4));
		sb.append(key.substring(key.length() - 4));
		return sb.toString();
	}
	
	public static String getModel() {
		String deviceModel = "";
		try {
			do {
				if (!isBlank(deviceModel)) {
					break;
				}
				deviceModel = Build.MODEL;
			} while (false);
		} catch (Exception ex) {
		}
		return deviceModel;
	}

	public static Drawable loadDrawableFromUrl(Context context, String drawableUrl) throws OutOfMemoryError {
		Drawable d = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		try {
			URL url = new URL(drawableUrl);
			
			if(getNetworkType(context) == 12){
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(),
								android.net.Proxy.getDefaultPort()));
				conn = (HttpURLConnection) url.openConnection(proxy);
			}else{
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
			if (is != null) {
				bis = new BufferedInputStream(is , 16 << 10);
				baos = new ByteArrayOutputStream(16 << 10);
				
				byte[] buffer = new byte[16 << 10];
				int c ;
				c = bis.read(buffer);
				while(c != -1) {
					baos.write(buffer, 0, c);
					c = bis.read(buffer);
				}
				d = Drawable.createFromStream(new ByteArrayInputStream(baos.toByteArray()), "src");
			}
		} catch (OutOfMemoryError e) {
			// 内存不足时返回 null
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return d;
	}

	public static void saveBooleanPref(Context context, String key, String field, boolean value, String des3Key) {
		field = BannerUtils.encryptEncoded(field, des3Key, true);
		context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putBoolean(field, value).commit();
	}
	
	public static String getMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo connection = wifi.getConnectionInfo();
			mac = connection.getMacAddress();
		}
		catch (Exception e) 
		{}
		return mac;
	}
	
	public static JSONObject buildRequestParams(Context context, String appKey, String szVersion){
		JSONObject params = new JSONObject();
		
		String szDeviceID = getDeviceId(context);
		String szModel = getModel();
		String szPackageNames = PackageUtils.getPackageNames(context, false);
		String szResolution = BannerUtils.getScreenSize(context).getWidth()+"*"+BannerUtils.getScreenSize(context).getHeight();
		String szManufacturer = BannerUtils.getManufacturer();
		String szReleaseVersion = BannerUtils.getReleaseVersion();
		String szVersionCode = BannerUtils.getSdkVersion();
		try {
			params.put("devid", szDeviceID);
			params.put("model", szModel);
			params.put("packagenames", szPackageNames);
			params.put("resolution", szResolution);
			params.put("brand", szManufacturer);
			params.put("versionrelease", szReleaseVersion);
			params.put("versioncode", szVersionCode);
			params.put("appkey", appKey);
			params.put("adsdkversion", szVersion);
		} catch (JSONException e) {
		}
		return params;
	}
	
	public static String getSdkVersion() {
        String sdkVersion = "";
        try {
            sdkVersion = Build.VERSION.SDK;
        } catch (Exception ex) {

        }
        return sdkVersion;
    }
	
	public static String getReleaseVersion() {
        String releaseVersion = "";
        try {
            releaseVersion = Build.VERSION.RELEASE;
        } catch (Exception ex) {

        }
        return releaseVersion;
    }

	public static AdSettings getScreenSize(Context context) {
		AdSettings screenSize = new AdSettings();
		DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService( Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        screenSize.setWidth(dm.widthPixels);
        screenSize.setHeight(dm.heightPixels);
		return screenSize;
	}
	
	public static String randomDigits(int len) {
        String[] randomBase = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            sb.append(randomBase[random.nextInt(randomBase.length)]);
        }
        return sb.toString();
    }
	
	/**
     * 读取本地图片
     * 
     * @param iconName
     * @return 图片, 读取失败时为 null
     */
    public static Drawable loadAssetDrawable(Context context, String iconName) {
    	Drawable icon = null;
        try {
            InputStream is = context.getAssets().open(iconName);
            icon = Drawable.createFromStream(is, iconName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return icon;
    }
}

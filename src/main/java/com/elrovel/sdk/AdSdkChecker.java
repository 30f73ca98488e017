/*
 * Detects at runtime whether optional third-party ad SDKs are present by loading one known class
 * from each.
 */
package com.elrovel.sdk;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdSdkChecker {

	private static final int tdPlatId = PlatformId.PLAT_TD;
	private static final int csjPlatId = PlatformId.PLAT_CSJ;
	private static final int gdtPlatId = PlatformId.PLAT_GDT;
	private static final int extraPlatId = PlatformId.PLAT_EXTRA;
	public static final String PLAT_KEY = "plat";
	
	/**
	 * Source retention keeps these ids out of the class file; the interface only groups the int
	 * constants that the private fields above copy.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface PlatformId {
		int PLAT_TD      = 0;
		int PLAT_CSJ     = 1; // 穿山甲
		int PLAT_GDT     = 2; // 广点通
		int PLAT_EXTRA   = 3; // 拓展
	}

	public static boolean isCshSplashAvailable() {
		return isClassAvailable("com.csh.ad.sdk.adtype.CshSplashAd");
	}

	/**
	 * Class.forName also initializes the class it finds; a null or empty name, or a missing class,
	 * returns false.
	 */
	private static boolean isClassAvailable(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}

		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}


	public static boolean isTTAvailable() { // 穿山甲
		return isClassAvailable("com.bytedance.sdk.openadsdk.TTAdNative");
	}

	public static boolean isGdtAvailable() {
		return isClassAvailable("com.qq.e.ads.splash.SplashAD");
	}

}

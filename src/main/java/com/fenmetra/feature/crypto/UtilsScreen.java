/*
 * Converts between density-based and pixel values, reads screen and display sizes, and shows or
 * hides the soft keyboard for a view. The density helpers share one path: the context's Resources,
 * then its DisplayMetrics, then one metric. System services are fetched by a name resolved through
 * InputMethodHelper.lookupName. The size helpers pick a platform path by comparing the SDK level
 * with Build.VERSION_CODES constants. The class keeps no mutable state, so its methods can be
 * called in any order; loadClass and newInstance serve the reflective lookup in getNavBarHeight.
 */
package com.fenmetra.feature.crypto;

import android.accounts.ContextLookup;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.DisplayHelper;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.CommonHelper;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fenmetra.core.hook2.ReflectCompat;
import com.fenmetra.core.hook.util.PointCompat;
import mirrorb.android.os.health.ReflectionHelper;
import com.fenmetra.feature.compat.CompatUtils;
import com.fenmetra.feature.dialog.util.FeatureHelper;
import com.fenmetra.helper.ApiHelper;
import com.fenmetra.helper.reflect.ReflectHelper;

import mirrorb.Logger;
import mirrorb.android.content.pm.MirrorUtils;
import mirrorb.android.ddm.ComparatorHelper;
import mirrorb.android.hardware.location.CipherFactory;
import mirrorb.android.net.DigestHelper;
import mirrorb.android.net.wifi.WifiReflect;
import mirrorb.android.nfc.ContextHelper;
import mirrorb.android.os.health.ServiceKeyHelper;
import mirrorb.android.service.persistentdata.ObjectTextHelper;
import mirrorb.android.service.persistentdata.PersistentDataBridge;
import mirrorb.android.util.CipherRunner;
import mirrorb.android.view.FieldValueHelper;
import mirrorb.com.android.internal.telephony.TelephonyHelper;
import mirrorb.com.android.internal.view.inputmethod.InputMethodHelper;

import runtime.support.text.StringHasher;

public class UtilsScreen {

  private static final String TAG = "UtilsScreen";

  // Divides the value by densityDpi / 160.
  public static float scaleFloat(float value, Context context) {
    // For example, at 480 dpi the divisor is 3.0, so 30 becomes 10. The 160.0f literal keeps the
    // division in floating point; an integer 160 would truncate 240 / 160 to 1.
    Resources res = ApiHelper.getResources(context);
    DisplayMetrics dm = ReflectHelper.getDisplayMetrics(res);
    int densityDpi = MirrorUtils.getDensityDpi(dm);
    return value / (densityDpi / 160.0f);
  }

  /**
   * Multiplies by density and adds 0.5 before the int cast, so 10 at density 2.75 gives 27.5 + 0.5
   * = 28. For negative products the cast truncates toward zero, so -27.5 becomes -27.
   */
  public static int scaleInt(Context context, float value) {
    Resources res = ApiHelper.getResources(context);
    DisplayMetrics dm = ReflectHelper.getDisplayMetrics(res);
    float density = DigestHelper.getDensity(dm);
    return (int) (value * density + 0.5f);
  }

  public static void hideKeyboard(View view) {
    InputMethodManager inputMethodManager = (InputMethodManager) InputMethodHelper.getSystemService(DigestHelper.getContext(view),
        InputMethodHelper.lookupName(ReflectCompat.getInputMethodService()));
    // When the service lookup yields null, the call is skipped without any error; otherwise a
    // flags value of 0 is passed with the view's window token.
    if (inputMethodManager != null) {
      CipherRunner.hideSoftInput(inputMethodManager, InputMethodHelper.getWindowToken(view), 0);
    }
  }

  // Returns true when the keyguard is not locked.
  public static boolean isScreenLocked(Context context) {
    String serviceName = InputMethodHelper.lookupName(ServiceKeyHelper.getServiceKey());
    KeyguardManager keyguardManager = (KeyguardManager) InputMethodHelper.getSystemService(context, serviceName);
    return !TelephonyHelper.isKeyguardLocked(keyguardManager);
  }

  public static float getScaleFactor(Context context) {
    // 0.0f is returned both for a null context and for any exception raised while reading the
    // metrics, so callers cannot tell a failure from a zero scaled density.
    float scaleFactor = 0.0f;
    if (context == null) {
      return scaleFactor;
    }
    try {
      scaleFactor = ReflectHelper.getScaledDensity(ReflectHelper.getDisplayMetrics(ApiHelper.getResources(context)));
    } catch (Exception e) {
      return scaleFactor;
    }
    return scaleFactor;
  }

  public static Point getDisplaySize(Context context) {
    Point screenSize = ContextLookup.getDisplaySize(context, null);
    Point realSize = ReflectCompat.getRealSize(context);
    // Only the heights take part in the branch below; the widths are never compared.
    int screenHeight = PointCompat.getY(screenSize);
    int realHeight = PointCompat.getY(realSize);
    // The +2 and -2 cancel, so y is the real height minus the reported one, e.g. 2340 - 2210 =
    // 130; x comes from the reported size.
    if (screenHeight < realHeight) {
      return new Point(CommonHelper.getX(screenSize),
          PointCompat.getY(realSize) + 2 - PointCompat.getY(screenSize) - 2);
    }
    // When the real height is not larger, the result is (0, 0).
    return new Point();
  }

  // Reads an internal dimension resource by reflection; falls back to 38 on failure.
  public static int getNavBarHeight(Context context) {
    try {
      // The class name and member name both come from lookupName. If loadClass returns null,
      // newInstance dereferences null when its flag allows, and the resulting exception lands in
      // the catch below.
      Class loadedClass = loadClass(InputMethodHelper.lookupName(CipherRunner.getClassName()));
      Object instance = newInstance(loadedClass);
      // The member's value is turned into text, converted to an int resource id, and then resolved
      // to pixels against the caller's resources.
      int resourceId = Logger.parseInt(ObjectTextHelper.asString(FieldValueHelper.getValue(ComparatorHelper.getMethod(loadedClass,
          InputMethodHelper.lookupName(StringHasher.getMethodName())), instance)));
      return WifiReflect.getDimensionPixelSize(ApiHelper.getResources(context), resourceId);
    } catch (Exception e) {
      ContextHelper.logError(e);
      return 38;
    }
  }

  public static void setInputFlags(View view) {
    InputMethodManager inputMethodManager = (InputMethodManager) InputMethodHelper.getSystemService(DigestHelper.getContext(view),
        InputMethodHelper.lookupName(ReflectCompat.getInputMethodService()));
    if (inputMethodManager != null) {
      // As in hideKeyboard, nothing happens when the manager is null; the view itself and flag 1
      // are passed to the show request.
      Logger.showSoftInput(inputMethodManager, view, 1);
    }
  }

  public static int getHeightPixels(Context context) {
    // The height comes from the resource DisplayMetrics, which can differ from the real display
    // height read by getRealSize.
    return TelephonyHelper.getHeightPixels(ReflectHelper.getDisplayMetrics(ApiHelper.getResources(context)));
  }

  // Multiplies the value by densityDpi / 160.
  public static float scaleFloatAlt(float value, Context context) {
    Resources res = ApiHelper.getResources(context);
    DisplayMetrics dm = ReflectHelper.getDisplayMetrics(res);
    int densityDpi = MirrorUtils.getDensityDpi(dm);
    return value * (densityDpi / 160.0f);
  }

  public static int scaleIntAlt(Context context, float value) {
    Resources res = ApiHelper.getResources(context);
    DisplayMetrics dm = ReflectHelper.getDisplayMetrics(res);
    // Divides by scaledDensity, the reverse direction of scaleInt. For example, 42 at scaled
    // density 3.0 gives 14 + 0.5 = 14.5, which the cast turns into 14.
    float scaledDensity = ReflectHelper.getScaledDensity(dm);
    return (int) (value / scaledDensity + 0.5f);
  }

  @SuppressLint("NewApi")
  public static Point getRealSize(Context context, Point point) {
    WindowManager windowManager = (WindowManager) InputMethodHelper.getSystemService(context,
        InputMethodHelper.lookupName(ReflectCompat.getWindowServiceName()));
    // A Point supplied by the caller is reused, so its previous contents are overwritten and that
    // same object is returned.
    if (point == null) {
      point = new Point();
    }
    Display display = DisplayHelper.getDefaultDisplay(windowManager);
    int sdkInt = InputMethodHelper.getSdkInt();
    // From HONEYCOMB_MR2 up, the real size is written into the point; on older levels the
    // display's width and height fill it instead.
    if (sdkInt >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      CipherFactory.getRealSize(display, point);
      return point;
    }
    point.x = DigestHelper.getWidth(display);
    point.y = MirrorUtils.getHeight(display);
    return point;
  }

  public static void postDelayedRunnable(View view, long delayMillis) {
    // The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
    // that has one, such as the main thread. The runnable then runs on that thread after
    // delayMillis.
    Handler handler = new Handler();
    ViewPostRunnable viewPostRunnable = new ViewPostRunnable(view);
    Logger.postDelayed(handler, viewPostRunnable, delayMillis);
  }

  public static boolean isSameDisplaySize(Activity activity, int width, int height) {
    int sdkInt = InputMethodHelper.getSdkInt();
    // Strictly above JELLY_BEAN, the metrics come from the activity's default display into a fresh
    // DisplayMetrics; otherwise the activity-based width and height helpers are used. Both paths
    // return false on the first mismatch, checking width before height.
    if (sdkInt > Build.VERSION_CODES.JELLY_BEAN) {
      DisplayMetrics dm = new DisplayMetrics();
      MirrorUtils.getMetrics(DisplayHelper.getDefaultDisplay(CipherFactory.getWindowManager(activity)), dm);
      if (CompatUtils.getWidthPixels(dm) != width) {
        return false;
      }
      return TelephonyHelper.getHeightPixels(dm) == height;
    }
    if (CommonHelper.getDisplayWidth(activity) != width) {
      return false;
    }
    return WifiReflect.getDisplayHeight(activity) == height;
  }

  public static int dipToPx(Context context, int dip) {
    // Scales by density, like scaleInt; rounding is half up for non-negative values.
    float dipValue = dip;
    Resources res = ApiHelper.getResources(context);
    DisplayMetrics dm = ReflectHelper.getDisplayMetrics(res);
    float density = DigestHelper.getDensity(dm);
    return (int) (dipValue * density + 0.5f);
  }

  public static int getScreenWidth(Context context) {
    // Uses the reported display size rather than the real one, so it can be smaller than the width
    // from getRealScreenSize.
    return CommonHelper.getX(ContextLookup.getDisplaySize(context, null));
  }

  public static Point getRealScreenSize(Context context) {
    Display display = DisplayHelper.getDefaultDisplay((WindowManager) InputMethodHelper.getSystemService(context,
        InputMethodHelper.lookupName(ReflectCompat.getWindowServiceName())));
    Point point = new Point();
    int sdkInt = InputMethodHelper.getSdkInt();
    // There are three levels. JELLY_BEAN_MR1 and up read the size directly. From
    // ICE_CREAM_SANDWICH up to that level, two Display methods are called by reflection. Below
    // ICE_CREAM_SANDWICH the point stays (0, 0).
    if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      PersistentDataBridge.readSize(display, point);
    } else if (InputMethodHelper.getSdkInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      try {
        point.x = ReflectionHelper.intValue((Integer) ReflectCompat.invoke(FeatureHelper.getMethod(Display.class,
            InputMethodHelper.lookupName(ReflectionHelper.getWidthMethodName()), new Class[0]), display, new Object[0]));
        point.y = ReflectionHelper.intValue((Integer) ReflectCompat.invoke(FeatureHelper.getMethod(Display.class,
            InputMethodHelper.lookupName(PointCompat.getHeightMethodName()), new Class[0]), display, new Object[0]));
      } catch (Exception e) {
        // If the height call fails after the width call succeeded, the returned point keeps the
        // width and has y at 0.
        return point;
      }
    }
    return point;
  }

  public static int getScreenHeight(Context context) {
    // Like getScreenWidth, this reads the reported display size, not the real one.
    return PointCompat.getY(ContextLookup.getDisplaySize(context, null));
  }

  public static int getWidthPixels(Context context) {
    // The width comes from the resource DisplayMetrics rather than from the display.
    return CompatUtils.getWidthPixels(ReflectHelper.getDisplayMetrics(ApiHelper.getResources(context)));
  }

  // Returns null when the loader state is not positive.
  public static Class loadClass(Object obj) throws ClassNotFoundException {
    int loaderState = ReflectCompat.getLoaderState();
    if (loaderState > 0) {
      // obj must be a String; any other type throws ClassCastException at the cast.
      return StringHasher.forName((String) obj);
    }
    return null;
  }

  // Returns null when the instance flag is negative.
  public static Object newInstance(Object obj) throws IllegalAccessException, InstantiationException {
    int instanceFlag = PersistentDataBridge.getInstanceFlag();
    if (instanceFlag >= 0) {
      // obj must be a Class, and a null obj throws NullPointerException here. The instance is
      // built through the no-argument constructor, which throws IllegalAccessException or
      // InstantiationException when that constructor is not accessible or the class is abstract.
      return ((Class) obj).newInstance();
    }
    return null;
  }
}

/*
 * Shares one application Context, set by setAppContext, with cache subclasses, and also holds a
 * per-device object path format.
 */
package app.cache;

import android.content.Context;

public abstract class DeviceCacheBase {

  public static String free4GPackageTimePath = "cacheDeviceIOT/%s/Free4GPackageTime.txt";

  protected static Context appContext;

  public static void setAppContext(Context appContext) {
    DeviceCacheBase.appContext = appContext;
  }
}

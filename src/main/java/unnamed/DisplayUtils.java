/*
 * Caches display measurements in static fields for the rest of the app to read. initMetrics fills
 * density, screen size, status bar height and touch slop from the context's resources, then calls
 * updateRealSize, which reads the full display size through reflection, derives the navigation bar
 * height and sets orientation. The width and height getters either return these cached values or
 * query the display again, depending on NavBarSupport. Until initMetrics runs, the fields keep
 * their defaults, such as density 1 and touch slop 15.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.st.core.StringResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {
  public static int screenWidth = 0;
  public static int screenHeight = 0;

  private static int realWidth = 0;
  private static int realHeight = 0;
  private static int navBarHeight = 0;
  public static int orientation = 0;

  public static float density = 1;
  public static float scaledDensity;
  public static int densityDpi;
  public static int touchSlop = 15;
	public static int statusBarHeight = 0;
	
  public static int unsetMode = -1;
  public static float cachedFontScale = -1;
	public static float cachedDensityScale = -1;

  /**
   * Returns a fresh reflective height when NavBarSupport.useRawSize is true; otherwise it returns
   * the height cached by initMetrics.
   */
  public static int getHeight(Context context) {
    if (NavBarSupport.useRawSize(context)) {
      return getRawHeight(context);
    }
    return screenHeight;
  }

  public static int getWidth(Context context) {
    if (NavBarSupport.useRawSize(context)) {
      return getRawWidth(context);
    }
    return screenWidth;
  }

  /**
   * Truncates rather than rounds, so 10 dp at density 2.625 gives 26.
   */
  public static int scaleToPixels(float dp){
		return (int) (density * dp);
	}

  /**
   * Gives 0 unless the navigation bar is both enabled and visible, even if updateRealSize measured
   * a nonzero value.
   */
  public static int getNavBarHeight() {
    if (NavBarSupport.enabled && NavBarSupport.isVisible()) {
      return navBarHeight;
    }
    return 0;
  }

  /**
   * Adding 0.5 before the int cast rounds to nearest for positive input, so 10 dp at density 1.5
   * gives 15.5, which becomes 15.
   */
  public static int dpToPx(float dp) {
    return (int) (dp * density + 0.5f);
  }

  public static void initMetrics(Context context) {
    if (context != null) {
      Resources resources = context.getResources();
      if (resources != null) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (Build.VERSION.SDK_INT >= 4) {
          densityDpi = metrics.densityDpi;
        }
        // Stays 0 if the reflective lookup fails.
        statusBarHeight = getStatusBarHeight(context);
        // Any failure here leaves touchSlop at its previous value, 15 by default.
        try {
          if (Build.VERSION.SDK_INT >= 3) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
              if (Build.VERSION.SDK_INT >= 3) {
                touchSlop = configuration.getScaledTouchSlop();
              }
            }
          }
        } catch (Throwable e) {
          // keep the default touch slop
        }
        // Runs last because it compares against screenWidth and screenHeight, which are set above.
        updateRealSize(context);
      }
    }
  }

  /**
   * The reflected class and methods are cached after the first successful lookup, so later calls
   * skip Class.forName and getMethod.
   */
  private static Method widthMethod;
  private static Method heightMethod;
  private static Class displayClass;

  public static int getRawWidth(Context context) {
    int width = 0;
    if (context != null) {
			try{
        Display display = ((android.view.WindowManager) context.getSystemService(StringResolver.decode(""))).getDefaultDisplay();
        if (displayClass == null) {
          displayClass = Class.forName(StringResolver.decode(""));
        }
        if (widthMethod == null) {
          widthMethod = displayClass.getMethod(StringResolver.decode(""));
        }
        width = (Integer) widthMethod.invoke(display);
      } catch (Exception exception) {
        // fall back to the metrics width
      }
    }
    // A result of 0, from a failed lookup or a null context, falls back to the cached metrics
    // width.
    return (width == 0 ? screenWidth : width);
  }

  public static int getRawHeight(Context context) {
		int height = 0;
    if (context != null) {
      try {
        Display display =  ((android.view.WindowManager) context.getSystemService(StringResolver.decode(""))).getDefaultDisplay();
        if (displayClass == null) {
          displayClass = Class.forName(StringResolver.decode(""));
        }
        if (heightMethod == null) {
          heightMethod = displayClass.getMethod(StringResolver.decode(""));
        }
        height = (Integer) heightMethod.invoke(display);
      } catch (Exception e) {
        // fall back to the metrics height
      }
    }
    // A result of 0 falls back to the cached metrics height.
    return (height == 0 ? screenHeight : height);
  }

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reflects a class by decoded name and reads a public field as an integer resource id,
			// then resolves that id to pixels; any failure, including a null context, gives 0.
			Class<?> c = Class.forName(StringResolver.decode(""));
			Object obj = c.newInstance();
			Field field = c.getField(StringResolver.decode(""));
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			ThrowableExtension.printStackTrace(e1);
		}
		return result;
	}

  private static void updateRealSize(Context context) {
    if (context != null) {
      try {
        Display display = ((android.view.WindowManager) context.getSystemService(StringResolver.decode(""))).getDefaultDisplay();
        if (displayClass == null) {
          displayClass = Class.forName(StringResolver.decode(""));
        }
        Point point = new Point();
        Method method = displayClass.getMethod(StringResolver.decode(""), Point.class);
        method.invoke(display, point);
        realWidth = point.x;
        realHeight = point.y;
        // The full height minus the usable height is taken as the navigation bar height; for
        // example, 2340 minus 2200 gives 140.
        navBarHeight = point.y - screenHeight;
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        // On failure, the real size falls back to the usable size and the navigation bar height to
        // 0.
        realWidth = screenWidth;
        realHeight = screenHeight;
        navBarHeight = 0;
      }
    }
    // Runs even with a null context, so it then uses the previous real and screen sizes.
    orientation = computeOrientation();
  }

  /**
   * Returns 1 only when the real width exceeds the usable width. Equal widths give 2, for example
   * 1080 against 1080.
   */
  public static int computeOrientation() {
    int ret = 0;
    if (realWidth > screenWidth) ret = 1;
    else ret = 2;
    return ret;
  }

}

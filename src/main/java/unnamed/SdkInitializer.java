/*
 * Starts the app's SDKs. init hands off to initSdks, which does most of its work only in the main
 * process. There it records SDK versions and starts the ad module, or resolves device ids itself
 * when that module is absent. It then starts channel tracking, statistics, GDPR, A/B testing, the
 * optional revenue module, error reporting and the crash reporter, while push setup runs in every
 * process. Optional modules are detected by reflection, so the class runs whether or not they are
 * packaged. initDeviceId and persistDeviceId share one id file under the OBB directory.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.greensoft.daemon.DaemonConfiguration;
import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.ConfigUtils;
import com.snail.utilsdk.DeviceIds;
import com.snail.utilsdk.FileUtils;
import com.snail.utilsdk.LogUtils;
import com.snail.utilsdk.ProcessUtils;
import com.snail.utilsdk.StringEncoder;
import com.snail.utilsdk.TestSwitch;
import com.st.basesdk.SdkManager;
import com.st.channeltrack.ChannelTrack;
import com.st.channeltrack.ChannelTrackManager;
import com.st.errorsdk.ErrorReporter;
import com.st.gdpr.GdprManager;
import com.st.onlyone.daemon.DaemonReceiver;
import com.st.onlyone.daemon.DaemonService;
import com.st.onlyone.daemon.MainReceiver;
import com.st.onlyone.daemon.MainService;
import com.st.pushsdk.PushSdk;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

public class SdkInitializer {

	public static CoreConfig getCoreConfig() {
		return CoreConfigFactory.getInstance();
	}

	public static Statistics getStatistics() {
		return StatisticsFactory.getInstance();
	}

	public static Tracker getTracker() {
		return TrackerFactory.getInstance();
	}

	public static void initDaemon(Context context) {
		try {
			// The class is loaded and instantiated by name first, so a build without it ends in a
			// logged ClassNotFoundException before the direct calls below run. The singleton is
			// configured before init.
			Class<?> daemonCls = Class.forName("com.greensoft.daemon.fwsXZ2");
			daemonCls.newInstance();
			com.greensoft.daemon.fwsXZ2.getInstance().setConfiguration(buildDaemonConfig(context));
			com.greensoft.daemon.fwsXZ2.getInstance().init(context);
		} catch (ClassNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IllegalAccessException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (InstantiationException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Pairs two process configs: the app's own process with MainService and MainReceiver, and a
	 * second process named package plus ":dp" with DaemonService and DaemonReceiver.
	 */
	protected static DaemonConfiguration buildDaemonConfig(Context context) {
		DaemonConfiguration.DaemonProcessConfig main = new DaemonConfiguration.DaemonProcessConfig(
				context.getPackageName(),
				MainService.class.getCanonicalName(),
				MainReceiver.class.getCanonicalName());
		DaemonConfiguration.DaemonProcessConfig daemon = new DaemonConfiguration.DaemonProcessConfig(
				context.getPackageName() + ":dp",
				DaemonService.class.getCanonicalName(),
				DaemonReceiver.class.getCanonicalName());
		return new DaemonConfiguration(main, daemon);
	}

	public static void init(Application application, Context context) {
		// Passes a null channel-track config, which initSdks forwards unchanged to
		// AttributionContext.
		initSdks(application, context, null);
	}


	/**
	 * Checks for the module by reflection. A missing class returns false without logging, while
	 * access or instantiation errors are logged and also give false. The created instance is
	 * discarded.
	 */
	private static boolean hasAdSdk() {
		boolean hasSdk = false;
		try {
			Class<?> cls = Class.forName("com.st.adsdk.AdSdkEntry");
			cls.newInstance();
			hasSdk = true;
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (InstantiationException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return hasSdk;
	}

	/**
	 * Same reflection check, applied to the revenue module LBITD_.
	 */
	private static boolean hasRevenueSdk() {
		boolean hasSdk = false;
		try {
			Class<?> cls = Class.forName("unnamed.LBITD_");
			cls.newInstance();
			hasSdk = true;
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (InstantiationException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return hasSdk;
	}

	private static void initSdks(Application application, Context context, String[] channeltrackConfig) {
		// Everything inside this branch runs in the main process only; other processes skip
		// straight to initPush.
		boolean allow = ProcessUtils.isMainProcess(context);
		if (allow) {
			registerSdks();

			if (hasAdSdk()) {
				com.st.adsdk.AdSdkEntry.init(context);
				if (LogUtils.isDebug()) {
					LogUtils.d("AdModule", "存在ad sdk");
				}
			} else {
				// Device ids are set up here only when the ad module is absent.
				initDeviceId(context);
				if (LogUtils.isDebug()) {
					LogUtils.d("AdModule", "bu存在ad sdk");
				}
			}
			//渠道
			ChannelTrack.init(context.getApplicationContext());
			SnailStaticsAPI.init(new AttributionContext(context.getApplicationContext(), channeltrackConfig));
			ChannelTrackManager.init(application, context.getApplicationContext());
			//GDPR
			GdprManager.init(context.getApplicationContext());
			//A/B Test
			AbTestManager.getInstance().setTestMode(TestSwitch.isEnabled("abtest"));
			// Test mode is set before init, so the TestSwitch flag is in place from the start.
			AbTestManager.getInstance().init(context.getApplicationContext());
			ChannelTrackManager.addListener(new ChannelTrackListener());
			//广告
			if (hasRevenueSdk()) {
				// LBITD_ is called directly only after hasRevenueSdk found the class, and its test
				// flags are set after init.
				LBITD_.init(context.getApplicationContext(), application);
				LBITD_.setAdsInTest(TestSwitch.isEnabled("adsintest"));
				LBITD_.setAdTest(TestSwitch.isEnabled("adtest"));
				if (LogUtils.isDebug()) {
					LogUtils.d("AdModule", "存在变现 sdk");
				}
			} else {
				if (LogUtils.isDebug()) {
					LogUtils.d("AdModule", "不存在变现 sdk");
				}
			}

			ErrorReporter.init(context);
			//bugly
			initBugly(context);

		}

		// Push setup sits outside the main-process check, so it runs in every process that calls
		// init.
		initPush(application, context);
	}

	private static void initBugly(Context context) {
		// The empty default means crash reporting is skipped when the remote config is missing or
		// lacks buglyID. Init failures are logged, not rethrown.
		String appId = "";
		JSONObject remoteConfig = ConfigUtils.getConfig(context);
		if (remoteConfig != null) {
			appId = remoteConfig.optString("buglyID");
		}
		if (!TextUtils.isEmpty(appId)) {
			try {
				CrashReport.initCrashReport(context, appId, false);
				LogUtils.d("PushController", "init bugly appID:" + appId);
			} catch (Exception e) {
				LogUtils.d("PushController", "init bugly error:" + e.getMessage());
			}
		}
	}

	private static void initPush(Application application, Context context) {
		LogUtils.d("PushController", "start init push sdk");
		PushSdk.init(application,  context);
	}

	private static void registerSdks() {
		SdkManager.getInstance().putExtra("ab_sdk", AbSdkInfo.getVersion());
		SdkManager.getInstance().putExtra("realized_sdk", RealizedSdkInfo.getVersion());
		SdkManager.getInstance().putExtra("channel_sdk", ChannelSdkInfo.getVersion());
		SdkManager.getInstance().putExtra("gdpr_sdk", GdprSdkInfo.getVersion());
		SdkManager.getInstance().putExtra("ntptime_sdk", NtpTimeSdkInfo.getVersion());
		SdkManager.getInstance().putExtra("ad_sdk", AdSdkInfo.getVersion());
		SdkManager.getInstance().putExtra("core_sdk", CoreSdkInfo.getVersion());
	}

	public static void checkMainThread() {
		// Compares the calling thread's Looper with the main one; a thread with no Looper gets
		// null and also throws.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalArgumentException("You must call this method on the main thread");
		}
	}

	/**
	 * 初始化deviceId
	 */
	public static void initDeviceId(final Context context) {
		// For the advertising id, a cached value in the st_adsdk preferences is used if none is
		// set. Otherwise it is fetched on a background thread, because the lookup must not run on
		// the main thread, and stored back through the main handler. Nothing is stored when the
		// fetch comes back empty.
		String gaid = DeviceIds.getGoogleAdId(context);
		SharedPreferences sp = context.getSharedPreferences("st_adsdk", Context.MODE_PRIVATE);
		if (TextUtils.isEmpty(gaid)) {
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			String cacheGAID = sp.getString("google_aid", null);

			if (TextUtils.isEmpty(cacheGAID)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String aid = fetchGoogleAdId(context);
						if (!TextUtils.isEmpty(aid)) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									DeviceIds.setGoogleAdId(context, aid);
								}
							});
						}
					}
				}).start();
			} else {
				DeviceIds.setGoogleAdId(context, cacheGAID);
			}
		}
		// Android id resolution order is the current value, then the preferences cache, then the
		// id file, then a new random UUID. Every path except a file hit also writes the value
		// through persistDeviceId.
		String androidId = DeviceIds.getAndroidId(context);
		if (TextUtils.isEmpty(androidId)) {
			String cacheAID = sp.getString("android_id", null);
			if (TextUtils.isEmpty(cacheAID)) {
				String androidIdPath = getDeviceIdDir(context);
				FileUtils.makeDirs(androidIdPath);
				// The file name is the encoded form of a fixed string, the same path
				// persistDeviceId builds.
				String androidIdCache = FileUtils.readFile(androidIdPath + File.separator + StringEncoder.encode("com.androidid.flag"));
				if (!TextUtils.isEmpty(androidIdCache)) {
					DeviceIds.setAndroidId(context, androidIdCache);
				} else {
					UUID uid = UUID.randomUUID();
					String uidStr = uid.toString();
					DeviceIds.setAndroidId(context, uidStr);
					persistDeviceId(uidStr, context);
				}
			} else {
				DeviceIds.setAndroidId(context, cacheAID);
				persistDeviceId(cacheAID, context);
			}
		} else {
			persistDeviceId(androidId, context);
		}

	}

	/**
	 * Writes only when reading the file returns empty, so the first id stored is kept and later
	 * calls with another id change nothing. The read runs on the caller's thread and the write on
	 * a new thread.
	 */
	public static void persistDeviceId(String aid, Context context) {
		String androidIdPath = getDeviceIdDir(context);
		FileUtils.makeDirs(androidIdPath);
		final String filePath = androidIdPath + File.separator + StringEncoder.encode("com.androidid.flag");
		String fileAndroidId = FileUtils.readFile(filePath);
		if (TextUtils.isEmpty(fileAndroidId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileUtils.writeFile(aid, filePath);
				}
			}).start();
		}
	}

	public static String getDeviceIdDir(Context context) {
		// Despite the variable name, this is the app's OBB directory; the id file lives in its
		// System subfolder.
		File externalCacheDir = context.getApplicationContext().getObbDir();
		return externalCacheDir + File.separator + "System";
	}


	/**
	 * Returns null when the lookup throws or returns no info. Every throwable is caught and
	 * logged, so callers only need the empty check. It blocks, which is why initDeviceId calls it
	 * on a worker thread.
	 */
	public static String fetchGoogleAdId(Context context) {
		AdvertisingIdClient.Info adInfo = null;
		String gaId = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IllegalStateException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (GooglePlayServicesRepairableException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (GooglePlayServicesNotAvailableException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} catch (Throwable ttt) {
			ThrowableExtension.printStackTrace(ttt);
		}
		if (adInfo != null) {
			gaId = adInfo.getId();
		}
		return gaId;
	}

}

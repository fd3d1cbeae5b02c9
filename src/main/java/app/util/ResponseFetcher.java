package app.util;

import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Fetches the config JSON from a list of servers, using the main-looper handler to keep state on
 * one thread and a single background thread for the network work. refreshConfig queues a normal or
 * a forced request. innerRefreshConfig checks the in-flight flag, the network, the server list and
 * the 3-minute throttle, then submits tryConfigServer, which tries each server in order until one
 * answers with message "success". The outcome comes back as a handler message: success hands the
 * JSON to the listener, and failure schedules up to three delayed retries.
 */
public class ResponseFetcher {
	private final static String TAG = "TNCConfigRefreshManager";
	private final static String FUNCTION = "refreshConfig";
	/**
	 * Three minutes in milliseconds, used both as the throttle window and as the retry delay.
	 */
	private final static long MIN_REFRESH_TIME = 3 * 60 * 1000;

	private TncFetcher defaultFetcher;
	private TncFetcher overrideFetcher;

	private ExecutorService executor;
	private TncConfig configProvider;
	private boolean refreshing;
	private int failureCount;
	private long lastRefreshTime;
	private JsonCallback listener;

	/**
	 * Message codes: 1 normal refresh, 2 forced refresh, 3 success carrying the JSONObject, 4
	 * failure after all servers were tried.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				innerRefreshConfig(false);
				break;
			case 2:
				innerRefreshConfig(true);
				break;
			case 3:
				JSONObject resp = (JSONObject) msg.obj;
				handleRefreshSuccess(resp);
				break;
			case 4:
				handleRefreshFailure();
				break;
			}
		}
	};

	public ResponseFetcher(TncConfig provide) {
		failureCount = 0;
		configProvider = provide;
		defaultFetcher = new HttpTncFetcher();
		refreshing = false;
	}

	public ResponseFetcher setListener(JsonCallback listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Adds coordinates and the city only when the address has both latitude and longitude. Then it
	 * adds the ABI, the app id and version, the platform, channel, custom info and a fixed version
	 * parameter.
	 */
	private String buildUrl(String host) {
		String url = "https://" + host + "/get_domains/v4/";

		Address address = configProvider.getLocationAddress(configProvider.getContext());
		UrlBuilder b = new UrlBuilder(url);

		if (address != null && address.hasLatitude() && address.hasLongitude()) {
			b.addParam("latitude", address.getLatitude());
			b.addParam("longitude", address.getLongitude());

			String city = address.getLocality();
			if (!TextUtils.isEmpty(city)) {
				b.addParam("city", Uri.encode(city));
			}
		}

		try {
			// Wrapped so that a failure looking up the ABI only omits that parameter.
			b.addParam("abi", Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// The parameter names switch depending on whether the config is in SDK mode.
		b.addParam((configProvider.isSdkMode() ? "sdk_app_id" : "aid"), configProvider.getAid());
		b.addParam((configProvider.isSdkMode() ? "sdk_version" : "version_code"), configProvider.getVersionCode());

		b.addParam("device_platform", "android");
		b.addParam("channel", configProvider.getChannel());
		b.addParam("custom_info_1", configProvider.getCustomInfo());

		b.addParam("ad_tnc_version_code", 1);

		TncLog.log(TAG, "buildUrl", "result url:", b);

		return b.toString();
	}

	private void cancelPendingMessages() {
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	public void refreshConfig(boolean isFocus) {
		TncLog.log(TAG, FUNCTION, "start refreshConfig isFocus =", isFocus);

		// Removing queued 1 and 2 messages collapses repeated calls into one, and also cancels a
		// pending delayed retry.
		cancelPendingMessages();

		if (isFocus) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	private void innerRefreshConfig(boolean isFocus) {
		boolean failure;
		String reason;

		// While a fetch is in flight, new requests are dropped, not queued.
		if (refreshing) {
			failure = true;
			reason = "config refreshing";
		} else if (!NetworkUtils2.isNetworkAvailable(configProvider.getContext())) {
			failure = true;
			reason = " network bad";
		} else {
			String[] configServices = configProvider.getConfigServers();

			if (configServices == null || configServices.length == 0) {
				failure = true;
				reason = "configServices is empty";
			} else {
				// A forced refresh skips the throttle; otherwise more than 3 minutes must have
				// passed since the last success. lastRefreshTime starts at 0, so the first request
				// passes.
				if (isFocus || System.currentTimeMillis() - lastRefreshTime > MIN_REFRESH_TIME) {
					refreshing = true;
					getExecutor().submit(new Runnable() {
						@Override
						public void run() {
							tryConfigServer(configProvider.getConfigServers(), 0);
						}
					});
				} else {
					failure = true;
					reason = "Less than 3 minutes since last update";

					TncLog.log(TAG, "innerRefreshConfig", reason);

					// Returns early because the reason was already logged just above.
					return;
				}

				failure = false;
				reason = null;
			}
		}

		if (failure) {
			TncLog.log(TAG, "innerRefreshConfig", reason);
		}
	}

	private void tryConfigServer(String[] configServices, int index) {
		// Running past the last server reports failure through message 4; an empty array gets
		// there at once.
		if (configServices == null || configServices.length <= index) {
			handler.sendEmptyMessage(4);
			TncLog.log(TAG, "getDomainInternalNext", "configServers array out of bounds");
			return;
		}

		try {
			String configService = configServices[index];
			if (TextUtils.isEmpty(configService)) {
				TncLog.log(TAG, "getDomainInternalNext", "configServer is empty");
				tryConfigServer(configServices, index + 1);
				return;
			}

			String url = buildUrl(configService);
			if (TextUtils.isEmpty(url)) {
				TncLog.log(TAG, "getDomainInternalNext", "url is empty");
				tryConfigServer(configServices, index + 1);
				return;
			}

			// fetch returns null on any error, so a null or non-JSON body throws here and the
			// catch below moves on to the next server.
			String jsonStr = (overrideFetcher != null ? overrideFetcher : defaultFetcher).fetch(configProvider, url, null);
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getString throws when "message" is missing, which also moves on to the next server.
			if ("success".equals(jsonObject.getString("message"))) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = jsonObject;
				handler.sendMessage(msg);
			} else {
				throw new Exception("response json is failure");
			}

		} catch (Throwable throwable) {
			TncLog.log(TAG, "getDomainInternalNext", "try app config exception:", throwable);
			// Recursion depth is bounded by the number of servers.
			tryConfigServer(configServices, index + 1);
		}
	}

	private void handleRefreshSuccess(JSONObject resp) {
		TncLog.log(TAG, "innerRefreshConfigSuccess", "success");

		if (listener != null) {
			listener.onJsonReceived(resp);
		}

		// Only a success updates lastRefreshTime, so failures do not start the throttle window.
		lastRefreshTime = System.currentTimeMillis();
		failureCount = 0;
		refreshing = false;
	}

	private void handleRefreshFailure() {
		TncLog.log(TAG, "innerRefreshConfigFailure", "failure");

		// Allows three delayed retries; failureCount resets only on success, so later failures
		// just log until a refresh succeeds.
		if (failureCount < 3) {
			failureCount++;
			TncLog.log(TAG, "innerRefreshConfigFailure", "schedule refresh again after 3 minutes");
			handler.sendEmptyMessageDelayed(1, MIN_REFRESH_TIME);
		} else {
			TncLog.log(TAG, "innerRefreshConfigFailure", "retry refresh over times");
		}

		refreshing = false;
	}

	/**
	 * Created lazily; its single thread means fetches never overlap.
	 */
	private ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor(new ConfigThreadFactory());
		}

		return executor;
	}

	static class ConfigThreadFactory implements ThreadFactory {
		private ConfigThreadFactory() {
		}

		public Thread newThread(Runnable r) {
			return new Thread(r, "AppConfigRefreshThread") {
				public void run() {
					// Lowers the thread to background priority before running the task.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					super.run();
				}
			};
		}
	}
}

// Stand-in for the JPush push SDK (not served): never connects; keeps the alias and tags it is
// given and whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static boolean stopped = true;
	private static String registrationId;
	private static String alias;
	private static Set<String> tags;

	private JPushInterface() {
	}

	public static void init(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized String getRegistrationID(Context context) {
		if (registrationId == null) {
			// This stub makes up a random local id, whereas the real JPush SDK's id is assigned by
			// the JPush server and is empty until registration succeeds.
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		return registrationId;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
		}
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = tags;
		if (callback != null) {
			callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
		}
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}
}

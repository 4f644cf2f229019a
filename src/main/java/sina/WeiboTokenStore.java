/*
 * Keeps one token string under a single preference key. read rebuilds a b_2 by passing b_2.a a
 * Bundle that holds the string under access_token, and it returns null until write has run.
 */
package sina;

import android.content.Context;
import android.os.Bundle;

import com.elvavan.cnmeach.App;
import com.sina.weibo.sdk.a.b_2;

/**
 * The Weibo token, kept in the app's preferences.
 */
public class WeiboTokenStore {
	private static final String KEY = "weibo_token";

	/** Null when no token is stored. */
	public static b_2 read(Context context) {
		String token = App.preferences.getString(KEY, null);
		if (token == null) {
			return null;
		}
		Bundle values = new Bundle();
		values.putString("access_token", token);
		return b_2.a(values);
	}

	public static void write(Context context, b_2 token) {
		// commit writes synchronously before returning; its boolean result is ignored.
		App.preferences.edit().putString(KEY, token.c()).commit();
	}
}

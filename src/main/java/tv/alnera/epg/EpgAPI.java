/*
 * Holds the shared networking and storage setup for the EPG client in static fields. Each init
 * overload checks the context, replaces the HTTP settings, applies an optional base URL, then
 * builds the Retrofit service and the Realm configuration, in that order, since the service reads
 * its URL from the new settings. Call an init before using the getters or the public Realm
 * configuration.
 */
package tv.alnera.epg;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.alnera.epg.core.Epg;
import tv.alnera.epg.core.EpgHash;
import tv.alnera.epg.core.LoadTime;
import tv.alnera.epg.networking.HttpSettings;
import tv.alnera.epg.networking.IEpgApi;

public class EpgAPI extends Application {

	private static IEpgApi epgInterface;
	private  static Retrofit retrofit;
	public static RealmConfiguration realmConfiguration;
	private static HttpSettings httpSettings;

	/**
	 * Requests go through the supplied OkHttpClient, and passing null falls back to Retrofit's own
	 * default client.
	 */
	public synchronized static void init(final Context context, final String url, OkHttpClient client) {
		if (context == null) {
			throw new IllegalArgumentException("Non-null context required.");
		}
		httpSettings = new HttpSettings();
		// A null URL keeps whatever base URL HttpSettings starts with.
		if (url != null) httpSettings.setURL(url);

		initRetrofit(client);
		initRealm(context);
	}

	public synchronized static void init(final Context context, final String url) {
		if (context == null) {
			throw new IllegalArgumentException("Non-null context required.");
		}
		httpSettings = new HttpSettings();
		if (url != null) httpSettings.setURL(url);

		initRetrofit(null);

		initRealm(context);
	}

	public synchronized static void init(final Context context, final String url, final String userAgent) {
		if (context == null) {
			throw new IllegalArgumentException("Non-null context required.");
		}
		httpSettings = new HttpSettings();
		if (url != null) httpSettings.setURL(url);
		httpSettings.setUserAgent(userAgent);

		initRetrofit(null);

		initRealm(context);
	}

	private static void initRealm(final Context context) {
		Realm.init(context);
		// A schema change wipes and recreates epg.realm instead of migrating it, and the modules
		// limit the stored classes to these three.
		realmConfiguration = new RealmConfiguration.Builder()
				.name("epg.realm")
				.deleteRealmIfMigrationNeeded()
				.modules(new Epg(), new EpgHash(), new LoadTime())
				.build();
	}

	private static void initRetrofit( OkHttpClient httpClient) {
		if (httpClient != null) {
			retrofit = new Retrofit.Builder()
					.baseUrl(httpSettings.getURL())
					.client(httpClient)
					.addConverterFactory(GsonConverterFactory.create())
					.build();
		} else {
			retrofit = new Retrofit.Builder()
					.baseUrl(httpSettings.getURL())
					.addConverterFactory(GsonConverterFactory.create())
					.build();
		}

		// Running init again replaces both the Retrofit instance and this service proxy.
		epgInterface = retrofit.create(IEpgApi.class);
	}

	public static IEpgApi getEpgInterface() {
		return epgInterface;
	}

	/**
	 * Throws NullPointerException if called before any init, because httpSettings is still null.
	 */
	public static String getUserAgent() {
		return httpSettings.getUserAgent();
	}
}

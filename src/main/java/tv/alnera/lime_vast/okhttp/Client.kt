/*
 * Builds OkHttp clients and requests for fetching ads. getClient returns a client with short
 * timeouts and a cookie jar that keeps each host's cookies as Gson JSON in a private
 * SharedPreferences file. getRequest adds a User-Agent from UserAgent and forces a network fetch
 * that bypasses the cache. Each getClient call builds a new client, but all clients made from the
 * same context share the stored cookies.
 */
package tv.alnera.lime_vast.okhttp

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.CacheControl
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class Client(private val context: Context) {

    /**
     * This is the name of the SharedPreferences file itself; hosts are the keys inside it.
     */
    private val cookieStorageKey = "COOKIE_STORAGE"

    fun getClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            // Cookies are kept as JSON in shared preferences, keyed by host
            .cookieJar(object : CookieJar {
                // Cookies from the response replace stored ones with the same name, domain and
                // path; other cookies stored for the host are kept.
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    try {
                        // For example, stored [a, b] plus response [b2], where b2 shares b's name,
                        // domain and path, gives [a, b2]. Because a load failure yields an empty
                        // list, an unreadable entry is simply overwritten here.
                        val merged = loadForRequest(url).filterNot { old ->
                            cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path }
                        } + cookies
                        // The whole merged list replaces the host's entry, and apply writes it in
                        // the background.
                        getCookieStorage()
                            .edit()
                            .putString(url.host, Gson().toJson(merged))
                            .apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    // Unparseable JSON drops into the catch, so the request goes out with no
                    // cookies instead of failing.
                    return try {
                        val jsonString = getCookieStorage().getString(url.host, "")
                        if (jsonString.isNullOrEmpty()) {
                            ArrayList()
                        } else {
                            // The TypeToken carries the List<Cookie> element type, which erasure
                            // would otherwise lose, so Gson rebuilds Cookie objects.
                            val type = TypeToken.getParameterized(
                                List::class.java,
                                Cookie::class.java
                            ).type
                            Gson().fromJson(jsonString, type)
                        }
                    } catch (e: Exception) {
                        ArrayList<Cookie>()
                    }
                }
            })
            .build()
    }

    fun getRequest(url: String): Request {
        return Request.Builder()
            .url(url)
            .addHeader("User-Agent", UserAgent().getUserAgent(context)!!)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()
    }

    private fun getCookieStorage(): SharedPreferences {
        return context.getSharedPreferences(cookieStorageKey, Context.MODE_PRIVATE)
    }
}

/*
 * Gson type adapter factory used by the JSON conversions in AppModule.
 */
package tv.alnera.stb.Analytics

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

// Routes String values through StringAdapter; other types use Gson's defaults
class NonNullStringAdapterFactory : TypeAdapterFactory {

    override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        @Suppress("UNCHECKED_CAST")
        return when (type.rawType) {
            // Matches only the exact raw String class; returning null makes Gson fall through to
            // its next factory.
            String::class.java -> StringAdapter() as TypeAdapter<T>
            else -> null
        }
    }
}

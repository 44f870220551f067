package api

import android.os.Handler
import android.os.Looper
import app.dispatch.DispatchHandler
import com.google.gson.GsonBuilder
import crypto.CipherCodec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit behind every ApiService call. Bodies go through LoggingInterceptor's codec.
 * The setting "teamdifs.server" (for example http://127.0.0.1:8089) sends every call to that
 * server in place of the scheme, host and port written in ApiService.
 */
object ApiClient {
    const val SERVER_SETTING = "teamdifs.server"

    private var client: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun getClient(): Retrofit = client ?: Retrofit.Builder()
        .baseUrl("https://www.fieldstaff.example/")
        .client(
            OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain -> chain.proceed(chain.request().newBuilder().url(toServer(chain.request().url.toString())).build()) })
                .addInterceptor(LoggingInterceptor(DispatchHandler(CipherCodec(6), 0)))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
        .also { client = it }

    /** The address of url on the server the setting names, or url itself without the setting. */
    @JvmStatic
    fun toServer(url: String): String {
        val server = System.getProperty(SERVER_SETTING)
        if (server.isNullOrEmpty()) return url
        val target = server.toHttpUrl()
        return url.toHttpUrl().newBuilder().scheme(target.scheme).host(target.host).port(target.port).build().toString()
    }
}

/**
 * The app's reply handlers take any body and cast it themselves; this hands one to a typed call.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Callback<*>.typed() = this as Callback<T>

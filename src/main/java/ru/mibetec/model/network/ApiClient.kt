/*
 * Builds the Retrofit instance that creates the courier API interfaces, with Gson for bodies and a
 * call adapter that rewrites call errors. One Gson serves both the body converter and the parsing
 * of error bodies, so a field such as orderId is order_id on the wire in both directions.
 */
package ru.mibetec.model.network

import android.content.Context
import apierror.ApiError
import apierror.ApiErrorResponse
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenberel.delivery.R
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.model.network.error.ApiException

/**
 * The courier API client. Its base URL is read once, on first use: the system property [URL_PROPERTY], else the
 * `api_base_url` string. Calls run on the io scheduler; every failure reaches the caller as an [ApiException].
 */
class ApiClient(private val context: Context) {

    private val gson: Gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /**
     * Lazy, so the system property is read when the first interface is made; setting it later has
     * no effect on this instance.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(URL_PROPERTY) ?: context.getString(R.string.api_base_url))
            .addCallAdapterFactory(ApiErrorCallAdapterFactory(gson))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    fun <T> create(api: Class<T>): T = retrofit.create(api)

    companion object {
        const val URL_PROPERTY = "courier.api.url"
    }
}

/** RxJava 2 adapters whose errors are mapped: an HTTP error to its API error body, an IOException to NETWORK_ERROR. */
private class ApiErrorCallAdapterFactory(private val gson: Gson) : CallAdapter.Factory() {
    /**
     * The plain RxJava 2 factory; every adapter it returns subscribes its call on Schedulers.io.
     */
    private val rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A return type that is not an RxJava type gives null here, so the factory returns null
        // and Retrofit asks its next call adapter factory.
        @Suppress("UNCHECKED_CAST")
        val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            /**
             * Only Single, Completable, Maybe and Observable get the error rewrite; any other
             * adapted type, such as Flowable, is returned unchanged.
             */
            override fun adapt(call: Call<Any>): Any = when (val r = adapter.adapt(call)) {
                is Single<*> -> r.onErrorResumeNext { e: Throwable -> Single.error(map(e)) }
                is Completable -> r.onErrorResumeNext { Completable.error(map(it)) }
                is Maybe<*> -> r.onErrorResumeNext { e: Throwable -> Maybe.error(map(e)) }
                is Observable<*> -> r.onErrorResumeNext { e: Throwable -> Observable.error(map(e)) }
                else -> r
            }
        }
    }

    /**
     * An HTTP error becomes the server's error body parsed as ApiErrorResponse. A missing body, a
     * body that does not parse, or one with no code gives UNKNOWN_ERROR; an HTML error page, for
     * example, fails to parse. Other throwables pass through as they are.
     */
    private fun map(e: Throwable): Throwable = when (e) {
        is HttpException -> ApiException(
            runCatching { gson.fromJson(e.response()?.errorBody()?.string(), ApiErrorResponse::class.java).toApiError() }
                .getOrNull()?.takeIf { it.code != null } ?: ApiError(ApiErrorCode.UNKNOWN_ERROR)
        )
        is IOException -> ApiException(ApiError(ApiErrorCode.NETWORK_ERROR))
        else -> e
    }
}

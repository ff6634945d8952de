/*
 * Turns RxJava streams of network responses into streams of plain data or errors. Each apply
 * function, also offered as an extension, composes the same three steps in order. First it fails
 * with ConnectException when the device is offline, then it subscribes on the io scheduler and
 * delivers on the main thread, and last it unwraps the reply. Replies with a success flag yield
 * their data on success, and otherwise a CustomThrowable built from err.ec and err.em. The model
 * variant instead parses the whole body and fails only when parsing gives null.
 */
package com.rendator.android.network

import com.rendator.android.netdata.basedata.BaseResponse
import com.rendator.android.netdata.basedata.BaseResponseArray
import com.rendator.common.basic.gson.GsonManager
import com.rendator.common.basic.util.NetWorkUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject
import java.net.ConnectException

object ResponseTransformers {
    fun <T> connectionCheck(): ObservableTransformer<T, T> = ConnectionCheckTransformer.transformer<T>()
    fun <T> schedulers(): ObservableTransformer<T, T> = SchedulerTransformer.transformer<T>()
    fun <T> baseResponseCheck(): ObservableTransformer<BaseResponse<T>, T> =
            BaseResponseTransformer.transformer<T>()

    fun <T> jsonResponse(cls: Class<T>): ObservableTransformer<ResponseBody, T> =
            JsonResponseTransformer<T>(cls)

    fun <T : Any> modelResponse(cls: Class<T>): ObservableTransformer<ResponseBody, T?> =
            ModelParseTransformer<T>(cls)

    fun <T> arrayResponse(): ObservableTransformer<BaseResponseArray<T>, List<T?>> =
            ArrayResponseTransformer as ObservableTransformer<BaseResponseArray<T>, List<T?>>

    fun stringResponse(): ObservableTransformer<ResponseBody, String> =
            StringResponseTransformer

    private open class ConnectionCheckTransformer {
        companion object {
            /**
             * The connectivity check runs when compose is called, while the chain is assembled,
             * not at subscription, so a stream built while online still subscribes upstream after
             * the connection drops.
             */
            inline fun <T> transformer(): ObservableTransformer<T, T> =
                    ObservableTransformer<T, T> { it: Observable<T> ->
                        if (NetWorkUtil.isConnected()) {
                            it
                        } else {
                            // When offline, the upstream is replaced entirely and never
                            // subscribed; the subscriber gets only the ConnectException.
                            Observable.error<T>(ConnectException())
                        }
                    }
        }
    }

    private object StringResponseTransformer : ObservableTransformer<ResponseBody, String> {
        override fun apply(it: Observable<ResponseBody>): ObservableSource<String> =
                it.flatMap(StringDataMapper)
    }

    /**
     * Because observeOn comes before the unwrapping step, the success check and its mapper run on
     * the main thread.
     */
    fun <T> applyBaseResponse(observable: Observable<BaseResponse<T>>): Observable<T> =
            observable.compose<BaseResponse<T>>(connectionCheck<BaseResponse<T>>())
                    .compose<BaseResponse<T>>(schedulers<BaseResponse<T>>())
                    .compose<T>(baseResponseCheck<T>())

    fun <T> applyJsonResponse(observable: Observable<ResponseBody>, cls: Class<T>): Observable<T> =
            observable.compose<ResponseBody>(connectionCheck<ResponseBody>())
                    .compose<ResponseBody>(schedulers<ResponseBody>())
                    .compose<T>(jsonResponse<T>(cls))

    fun <T : Any> applyModelResponse(observable: Observable<ResponseBody>, cls: Class<T>): Observable<T?> =
            observable.compose<ResponseBody>(connectionCheck<ResponseBody>())
                    .compose<ResponseBody>(schedulers<ResponseBody>())
                    .compose<T?>(modelResponse<T>(cls))

    fun applyStringResponse(observable: Observable<ResponseBody>): Observable<String> =
            observable.compose(connectionCheck<ResponseBody>())
                    .compose(schedulers<ResponseBody>())
                    .compose(stringResponse())

    fun <T> applyArrayResponse(observable: Observable<BaseResponseArray<T>>): Observable<List<T?>> =
            observable.compose<BaseResponseArray<T>>(connectionCheck<BaseResponseArray<T>>())
                    .compose<BaseResponseArray<T>>(schedulers<BaseResponseArray<T>>())
                    .compose<List<T?>>(arrayResponse<T>())

    // The same five, in the extension form the repositories call them in.
    @JvmName("applyBaseResponseExt") fun <T> Observable<BaseResponse<T>>.applyBaseResponse() = applyBaseResponse(this)
    @JvmName("applyJsonResponseExt") fun <T> Observable<ResponseBody>.applyJsonResponse(cls: Class<T>) = applyJsonResponse(this, cls)
    @Suppress("UNCHECKED_CAST")
    @JvmName("applyModelResponseExt") fun <T : Any> Observable<ResponseBody>.applyModelResponse(cls: Class<T>) = applyModelResponse(this, cls) as Observable<T>
    @JvmName("applyStringResponseExt") fun Observable<ResponseBody>.applyStringResponse() = applyStringResponse(this)
    @Suppress("UNCHECKED_CAST")
    @JvmName("applyArrayResponseExt") fun <T> Observable<BaseResponseArray<T>>.applyArrayResponse() = applyArrayResponse(this) as Observable<List<T>>

    private open class SchedulerTransformer {
        companion object {
            fun <T> transformer(): ObservableTransformer<T, T> = ObservableTransformer<T, T>(::applySchedulers)

            /**
             * subscribeOn moves the upstream subscription and its work to the io pool; everything
             * after observeOn runs on the main thread.
             */
            private fun <T> applySchedulers(it: Observable<T>): Observable<T> =
                    it.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
        }
    }

    private open class BaseResponseTransformer {
        companion object {
            fun <T> transformer(): ObservableTransformer<BaseResponse<T>, T> =
                    ObservableTransformer<BaseResponse<T>, T>(::applyResponseCheck)

            fun <T> applyResponseCheck(it: Observable<BaseResponse<T>>): Observable<T> =
                    it.flatMap(BaseResponseMapper as Function<BaseResponse<T>, Observable<out T>>)

            private object BaseResponseMapper : Function<BaseResponse<Any?>, Observable<Any?>> {
                override fun apply(it: BaseResponse<Any?>): Observable<Any?> = toDataOrError(it)

                private fun toDataOrError(it: BaseResponse<Any?>): Observable<Any?> {
                    // When success is false and there is no err object, the CustomThrowable
                    // carries a null code and a null message.
                    return if (it.success) {
                        Observable.just(it.data)
                    } else {
                        Observable.error(CustomThrowable(it.err?.ec, it.err?.em))
                    }
                }
            }
        }
    }

    /**
     * Unlike the model variant, this expects the success/err envelope and parses only its data
     * object into cls.
     */
    private class JsonResponseTransformer<T>(private val cls: Class<T>) : ObservableTransformer<ResponseBody, T> {
        override fun apply(it: Observable<ResponseBody>): ObservableSource<T> =
                applyJsonParse(it)

        private fun applyJsonParse(it: Observable<ResponseBody>) =
                it.flatMap {
                    // Exceptions thrown in this mapper reach the subscriber as onError, such as a
                    // JSONException for a malformed body or a missing success key. For example,
                    // {"success":false,"err":{"ec":401,"em":"denied"}} fails the stream with
                    // CustomThrowable(401, "denied").
                    val json = JSONObject(it.string())
                    if (json.getBoolean("success")) {
                        // data must be a JSON object here; an array or a missing key throws
                        // JSONException.
                        Observable.just(GsonManager.getModel(json.getJSONObject("data"), cls))
                    } else {
                        val err = json.getJSONObject("err")
                        val ec = err.getInt("ec")
                        val em = err.getString("em")
                        Observable.error<T>(CustomThrowable(ec, em))
                    }
                }
    }

    private class ModelParseTransformer<T : Any>(private val cls: Class<T>) : ObservableTransformer<ResponseBody, T?> {
        override fun apply(it: Observable<ResponseBody>): ObservableSource<T?> =
                applyModelParse(it)

        private fun applyModelParse(it: Observable<ResponseBody>) =
                it.flatMap {
                    // string() reads and closes the body, so it can be consumed only once.
                    val content = it.string()
                    val result: T? = GsonManager.getModel(content, cls)
                    when {
                        // A null parse result becomes an error with code 1 whose message includes
                        // the raw body text.
                        result != null -> Observable.just<T?>(result)
                        else -> Observable.error<T?>(CustomThrowable(1, "数据解析失败， result = $content"))
                    }
                }
    }

    private object ArrayResponseTransformer : ObservableTransformer<BaseResponseArray<Any?>, List<Any?>> {
        override fun apply(it: Observable<BaseResponseArray<Any?>>): ObservableSource<List<Any?>> =
                applyArrayParse(it)

        private fun applyArrayParse(it: Observable<BaseResponseArray<Any?>>) =
                it.flatMap(ArrayDataMapper)

        private object ArrayDataMapper : Function<BaseResponseArray<Any?>, Observable<List<Any?>>> {
            override fun apply(it: BaseResponseArray<Any?>): Observable<List<Any?>> = toListOrError(it)

            private fun toListOrError(it: BaseResponseArray<Any?>): Observable<List<Any?>> {
                // The same envelope rule as the single-object check, applied to a list payload.
                return if (it.success) {
                    Observable.just(it.data)
                } else {
                    Observable.error(CustomThrowable(it.err?.ec, it.err?.em))
                }
            }
        }
    }

    private object StringDataMapper : Function<ResponseBody, Observable<String>> {
        override fun apply(body: ResponseBody): Observable<String> = parseStringData(body)

        private fun parseStringData(body: ResponseBody): Observable<String> {
            // The same envelope rule as the JSON transformer, but data is returned as a string
            // rather than parsed into a model.
            val json = JSONObject(body.string())
            return if (json.getBoolean("success")) {
                Observable.just(json.getString("data"))
            } else {
                val err = json.getJSONObject("err")
                val ec = err.getInt("ec")
                val em = err.getString("em")
                Observable.error(CustomThrowable(ec, em))
            }
        }
    }


}

package com.misc.internet;

import android.app.Activity;
import android.text.TextUtils;

import com.alvatix.yinuo.misc.application.MyApplicationWrapper;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the listener's base URL and runs their calls: off the main
 * thread, reporting each response's HTTP status and token to the HeadStatusCodeListener, then
 * handing the body to the caller's DataObserver on the main thread.
 */
public class InternetUtil {
    /**
     * The system property that points every request, the base URL's and absolute ones alike, at
     * another server (scheme, host and port, e.g. http://127.0.0.1:8090/); unset, the code's own
     * URLs stand.
     */
    public static final String SERVER_SETTING = "gy.server";
    private static final String TOKEN_HEADER = "token";

    private static final Gson mGson = new Gson();
    private static OkHttpClient mClient;
    private static Retrofit mRetrofit;

    public static <T> T create(Class<T> service) {
        String baseUrl = ResponseManager.getInstance().getBaseUrl();
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit.create(service);
    }

    private static synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    HeadStatusCodeListener listener = ResponseManager.getInstance().getListener();
                    if (listener != null) {
                        addHeader(builder, getTokenHeader(listener), listener.getToken());
                        addHeader(builder, "channel", listener.getChannel());
                        addHeader(builder, "regId", listener.getRegId());
                        addHeader(builder, "mechanism", listener.getMechanism());
                    }
                    return chain.proceed(builder.url(onServer(request.url().toString())).build());
                }
            }).build();
        }
        return mClient;
    }

    /**
     * The url moved to the server that SERVER_SETTING names, or the url itself when it is unset.
     */
    public static String onServer(String url) {
        String server = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    private static String getTokenHeader(HeadStatusCodeListener listener) {
        return TextUtils.isEmpty(listener.getTokenKey()) ? TOKEN_HEADER : listener.getTokenKey();
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }

    /**
     * Runs the call. With isData false the observer gets the whole body; with isData true it gets
     * the body's data. A response with an error status reaches onError as an HttpException,
     * after the listener has seen its status.
     */
    public static <T> void subscribe(Observable<? extends Response<?>> observable, final DataObserver<T> observer,
            final boolean isData) {
        ((Observable<Response<?>>) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<?> response) {
                        Object body = response.isSuccessful() ? response.body() : readError(response.errorBody());
                        reportStatus(response, body);
                        if (!response.isSuccessful()) {
                            observer.onError(new HttpException(response));
                        } else if (isData && body instanceof GYBaseResponse) {
                            observer.onNext((T) ((GYBaseResponse) body).getData());
                        } else {
                            observer.onNext((T) body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static void reportStatus(Response<?> response, Object body) {
        HeadStatusCodeListener listener = ResponseManager.getInstance().getListener();
        if (listener == null) {
            return;
        }
        MyApplicationWrapper wrapper = MyApplicationWrapper.getInstance();
        Activity activity = wrapper == null ? null : wrapper.getCurrentActivity();
        String msg = body instanceof GYBaseResponse ? ((GYBaseResponse) body).getMsg() : null;
        listener.onHttpBack(activity, response.code(), response.headers().get(getTokenHeader(listener)), msg);
    }

    /**
     * The error body as the server's envelope, or null when it is not one.
     */
    private static GYBaseResponse readError(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            return mGson.fromJson(errorBody.string(), GYBaseResponse.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The multipart part that uploads file under the given form name.
     */
    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }
}

/*
 * Chooses the adapter Retrofit uses for each service method. For Observable<JSONObject> it asks
 * the wrapped factory for an Observable<ResponseBody> adapter and maps each body through fastjson.
 * Every other return type goes straight to the wrapped factory. Since responseType is
 * ResponseBody, Retrofit hands over the raw body, and no converter needs to know JSONObject.
 */
package com.calvavel.module.requset.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Wraps an Rx call adapter factory. A method that returns Observable&lt;JSONObject&gt; (fastjson)
 * gets the answer's body parsed by fastjson; any other return type is left to the wrapped factory
 * and the converters.
 */
public class EtRxJava2CallAdapterFactory extends CallAdapter.Factory {

    /**
     * A hand-built Observable<ResponseBody> type, so the wrapped factory makes its usual adapter
     * for a raw body.
     */
    private static final Type OBSERVABLE_OF_BODY = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{ResponseBody.class};
        }

        @Override
        public Type getRawType() {
            return Observable.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    };

    private final CallAdapter.Factory factory;

    public EtRxJava2CallAdapterFactory(CallAdapter.Factory factory) {
        this.factory = factory;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A bare Observable is not a ParameterizedType, so it goes to the wrapped factory before
        // getParameterUpperBound is reached.
        if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)
                || getParameterUpperBound(0, (ParameterizedType) returnType) != JSONObject.class) {
            return factory.get(returnType, annotations, retrofit);
        }
        @SuppressWarnings("unchecked")
        final CallAdapter<ResponseBody, Observable<ResponseBody>> bodyAdapter =
                (CallAdapter<ResponseBody, Observable<ResponseBody>>) factory.get(OBSERVABLE_OF_BODY, annotations, retrofit);
        return new CallAdapter<ResponseBody, Observable<JSONObject>>() {
            @Override
            public Type responseType() {
                return ResponseBody.class;
            }

            @Override
            public Observable<JSONObject> adapt(Call<ResponseBody> call) {
                return bodyAdapter.adapt(call).map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody body) throws Exception {
                        try {
                            // Text that is not JSON makes parseObject throw, and map sends that
                            // exception to the observer's onError.
                            return JSON.parseObject(body.string());
                        } finally {
                            // Closing in finally releases the body even when parsing throws.
                            body.close();
                        }
                    }
                });
            }
        };
    }
}

package com.evrelio.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.evrelio.mobileapp.Utils.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the calls that Api's form posts don't cover (multipart uploads), at the same
 * server address.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Api.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies on the main thread, as on a device (off Dalvik Retrofit would call back on its own thread).
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}

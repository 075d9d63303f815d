/*
 * Declares two POST calls that Retrofit builds requests from: a multipart profile save whose reply
 * is parsed as a Brandmain, and a form-encoded user_id lookup whose reply is parsed as a
 * StateDistrict.
 */
package com.evrelio.Retrofit;

import com.evrelio.mobileapp.Pojo.Brandmain;
import com.evrelio.mobileapp.Pojo.StateDistrict;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's Retrofit endpoints.
 */
public interface APIinterface {

    @POST("saveProfileEdit")
    Call<Brandmain> saveProfileEdit(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("emp_state_district")
    Call<StateDistrict> emp_state_district(@Field("user_id") String userId);
}

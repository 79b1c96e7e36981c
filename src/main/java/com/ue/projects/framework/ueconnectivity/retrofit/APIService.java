/*
 * Declares Retrofit calls that send a caller-built body by POST or PUT to the path ".", which
 * resolves against the client's base URL, and return the raw response body.
 */
package com.ue.projects.framework.ueconnectivity.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface APIService {
    @POST(".")
    Call<ResponseBody> commonPostRequest(@Body RequestBody commonRequestRequestBody);

    @PUT(".")
    Call<ResponseBody> commonPutRequest(@Body RequestBody commonRequestRequestBody);
}

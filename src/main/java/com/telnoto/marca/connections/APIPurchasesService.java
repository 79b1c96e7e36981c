/*
 * Declares Retrofit endpoints that each post their request object as the JSON body and return a
 * Call for the caller to run. A leading slash makes each path resolve from the base URL's host
 * root.
 */
package com.telnoto.marca.connections;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIPurchasesService {

    @POST("/oauth2/authorizes.json")
    Call<PurchasesAuthResponse> getAuthorization(@Body PurchasesAuthRequest authRequest);

    @POST("/oauth2/tokens.json")
    Call<PurchasesTokensResponse> getTokens(@Body PurchasesTokensRequest tokensRequest);

    /**
     * Returns the untyped body, which the caller reads and must close.
     */
    @POST("/api/1.0/subscriptions/googles.json")
    Call<ResponseBody> registerPurchasesData(@Body PurchasesDataRequest dataRequest);

}

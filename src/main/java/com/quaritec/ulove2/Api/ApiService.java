/*
 * Declares the Retrofit endpoints as methods. Every method takes its full address through @Url, so
 * each call sets its own URL instead of building on a base path. Every method returns
 * Observable<Result<...>>, so HTTP error statuses and network failures reach the observers through
 * onNext as a Result rather than through onError. Authorization is never added automatically; each
 * authenticated method takes the header value as an argument.
 */
package com.quaritec.ulove2.Api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {



    /**
     * This is the only endpoint that returns a raw ResponseBody instead of a parsed ApiResponse.
     * The caller has to read and close the body.
     */
    @GET
    Observable<Result<ResponseBody>> getUrlContent(
                              @Url String pushCustomLink);

    /**
     * No Authorization header is sent. The caller builds the RequestBody, including its media
     * type.
     */
    @POST
    Observable<Result<ApiResponse>> postUrlBody(
            @Url String pushCustomLink, @Body RequestBody payload );

    @GET
    Observable<Result<ApiResponse>> getAppProductLocalized(@Url String custom_link,
                                              @Header("Authorization") String id_token,
                                             @Query("appId") int app_id,
                                             @Query("productType") int product_type,
                                             @Query("productVersion") String product_version,
                                             @Query("languageCode") String language_code,
                                             @Query("loginType") String login_type);

    /**
     * Takes the same parameters as getAppProductLocalized but has no languageCode query.
     */
    @GET
    Observable<Result<ApiResponse>> getAppProduct(@Url String custom_link,
                                             @Header("Authorization") String id_token,
                                             @Query("appId") int app_id,
                                             @Query("productType") int product_type,
                                             @Query("productVersion") String product_version,
                                             @Query("loginType") String login_type);

    /**
     * Sends only the app, language and login type; no product filters are included.
     */
    @GET
    Observable<Result<ApiResponse>> getAppLocalized(@Url String custom_link,
                                            @Header("Authorization") String id_token,
                                           @Query("appId") int app_id,
                                           @Query("languageCode") String language_code,
                                           @Query("loginType") String login_type);

    /**
     * Retrofit sends the id_token header value exactly as given, so the caller must add any scheme
     * prefix itself.
     */
    @POST
    Observable<Result<ApiResponse>> postAuthorizedBody(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    /**
     * The login type travels as a query parameter and the token travels in the header.
     */
    @GET
    Observable<Result<ApiResponse>> getAuthLogin(@Url String pushCustomLink, @Header("Authorization") String id_token,
                                    @Query("loginType") String loginType);

    @FormUrlEncoded
    @POST
    Observable<Result<ApiResponse>> postOAuthToken(
            @Url String customLink,
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("redirect_uri") String redirectUri,
            @Field("code") String code
    );

    @POST
    Observable<Result<ApiResponse>> postCustomBody(
            @Url String custom_link, @Body RequestBody payload );

    /**
     * Takes the same parameters as getAppProductLocalized, but the query order is loginType first
     * and then languageCode.
     */
    @GET
    Observable<Result<ApiResponse>> getProductsForLanguage(@Url String custom_link,
                                              @Header("Authorization") String id_token,
                                              @Query("appId") int app_id,
                                              @Query("productType") int product_type,
                                              @Query("productVersion") String product_version,
                                              @Query("loginType") String login_type,
                                              @Query("languageCode") String language_code);

    @POST
    Observable<Result<ApiResponse>> postAuthorizedForm(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    /**
     * The id token goes in the header while the access token being queried goes in the URL query.
     */
    @GET
    Observable<Result<ApiResponse>> getAccessTokenInfo(@Url String pushCustomLink,
                                  @Header("Authorization") String id_token, @Query("accessToken") String accessToken);

    @POST
    Observable<Result<ApiResponse>> postPayload(
            @Url String customLink, @Body RequestBody payload );

    /**
     * Both dates are plain Strings, so the caller sets their format.
     */
    @GET
    Observable<Result<ApiResponse>> getProductsByDate(@Url String custom_link,
                                                   @Header("Authorization") String id_token,
                                                   @Query("appId") int app_id,
                                                   @Query("productType") int product_type,
                                                   @Query("startDate") String start_date,
                                                   @Query("endDate") String end_date,
                                                   @Query("loginType") String loginType);

    /**
     * This is the only PUT endpoint; it replaces a resource rather than posting to it.
     */
    @PUT
    Observable<Result<ApiResponse>> putAuthorized(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postSettings(
            @Url String pushCustomLink, @Body RequestBody payload );

    /**
     * The Auth* variants below repeat their unauthenticated twins and add only the Authorization
     * header.
     */
    @POST
    Observable<Result<ApiResponse>> postAuthSettings(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postFeedback(
            @Url String pushCustomLink, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postAuthFeedback(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postReport(
            @Url String pushCustomLink, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postAuthReport(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postSubscription(
            @Url String pushCustomLink, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postAuthSubscription(
            @Url String pushCustomLink, @Header("Authorization") String id_token, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postPhoto(
            @Url String pushCustomLink, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postAvatar(
            @Url String pushCustomLink, @Body RequestBody payload );

    @POST
    Observable<Result<ApiResponse>> postLocation(
            @Url String pushCustomLink, @Body RequestBody payload );

}

/*
 * Declares the backend's HTTP calls as a Retrofit interface that ApiUtils turns into a client with
 * BASE_URL. Each method only builds a Call, and nothing is sent until execute or enqueue runs on
 * it. Several paths serve more than one method, told apart by verb or by the form fields sent, and
 * most replies are mapped onto TokenResponse.
 */
package com.norridex.norridex.Interface;

import com.norridex.norridex.model.AllExistBenmodel;
import com.norridex.norridex.model.BankResponse;
import com.norridex.norridex.model.Bca_Balance;
import com.norridex.norridex.model.BeneficiaryResponse;
import com.norridex.norridex.model.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths with a leading slash resolve against the host root and drop any path part of BASE_URL. The
 * two paths without one, receipt and the bank list, are appended to it, so both forms reach
 * matching URLs only while BASE_URL is a bare host.
 */
public interface APIService {

    /**
     * The token is sent verbatim as the Authorization header, and nothing adds a prefix to it.
     */
    @GET("/api/retailer-wallet-balance/")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<Bca_Balance> getBcaBalance(@Header("Authorization") String USER_TOKEN);

    @GET("api/receipt")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<TokenResponse> gettranscationreceipt(@Header("Authorization") String USER_TOKEN, @Query("id") String id);


    //////////////////////////////////////ADD-BENEFICIARY///////////////////////////////////////////////
    @GET("api/add-beneficiary/")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<BankResponse> getBankList(@Header("Authorization") String USER_TOKEN);

    /**
     * This GET is keyed by custome_id, while beneficiarylist posts to the same path with
     * ben_mobile instead.
     */
    @GET("/api/list-of-beneficiary/")
    @Headers("Content-Type:application/json;charset=UTF-8")
    Call<BeneficiaryResponse> getbeneficiarylist(@Header("Authorization") String USER_TOKEN, @Query("custome_id") String customer_id);

    /**
     * Sends benid as a query parameter with no Authorization header; paynow1 posts to this path
     * with amount, mpin and customerid as form fields.
     */
    @GET("/api/pay-now/")
    Call<TokenResponse> paynow(@Query("benid") String id);

    @POST("/api/login/")
    @FormUrlEncoded
    Call<TokenResponse> authenticate1(@Field("email") String email, @Field("password") String password);

    /**
     * All four values, page included, go as strings in the form body, so callers format dates and
     * numbers as text first.
     */
    @POST("/api/transection-history/")
    @FormUrlEncoded
        //fetching transection report
    Call<TokenResponse> transectionreport(@Field("DateFrom") String dateFrom, @Field("DateTo") String dateTo, @Field("type") String type,@Field("page") String page);

    /**
     * It is not form-encoded and takes no parameters, so the POST carries no fields; the overload
     * below adds ben_mobile.
     */
    @POST("/api/list-of-customer/")
        //fetching customer list
    Call<TokenResponse> custumberlist();

    @POST("/api/list-of-beneficiary/")
    @FormUrlEncoded
        //fetching beneficiary list
    Call<AllExistBenmodel> beneficiarylist(@Field("ben_mobile") String mobile);

    @POST("/api/cash-deposit/")
    @FormUrlEncoded
    Call<TokenResponse> cashdeposit(@Field("mobile") String mobile);

    @POST("/api/change-mpin/")
    @FormUrlEncoded
    Call<TokenResponse> changemPin(@Field("mpin") String mpin, @Field("oldmpin") String oldmpin);


    @POST("/api/cash-deposit/")
    @FormUrlEncoded
    Call<TokenResponse> cashdeposit1(@Field("mobile") String mobile);

    @POST("/api/list-of-customer/")
    @FormUrlEncoded
        //fetching customer list
    Call<TokenResponse> custumberlist(@Field("ben_mobile") String ben_mobile);

    /**
     * customerregistration, sendotp and veryfyotp post to one path with id and type, and differ
     * only in the extra fields each adds.
     */
    @POST("/api/customer-registrations/")
    @FormUrlEncoded
    Call<TokenResponse> customerregistration(@Field("id") String id, @Field("type") String type,@Field("first_name") String first_name,@Field("dob") String dob,@Field("last_name") String last_name,@Field("address") String address,@Field("pincode") String pincode);

    @POST("/api/add-beneficiary/")
    @FormUrlEncoded
    Call<TokenResponse> addbeneficiary(@Field("id") String id, @Field("beneficiary_mobile") String beneficiary_mobile,@Field("beneficiary_name") String beneficiary_name,@Field("bank") String bank,
                                       @Field("ifsc_code") String ifsc_code,@Field("account_no") String account_no
            ,@Field("re_enter_account_no") String re_enter_account_no,@Field("branch_name") String branch_name,
                                       @Field("aadhar_no") String aadhar_no,@Field("address") String address);

    @POST("/api/customer-registrations/")
    @FormUrlEncoded
    Call<TokenResponse> sendotp(@Field("id") String id, @Field("type") String type);

    @POST("/api/customer-registrations/")
    @FormUrlEncoded
    Call<TokenResponse> veryfyotp(@Field("id") String id, @Field("type") String type,@Field("otp") String otp);

/////////////////////////////////// PAYNOW //////////////////////////////////
   @POST("/api/pay-now/")
   @FormUrlEncoded
   Call<TokenResponse> paynow1(@Field("benid") String benid, @Field("amount") String amount,@Field("mpin") String mpin,@Field("customerid") String customerid);


}

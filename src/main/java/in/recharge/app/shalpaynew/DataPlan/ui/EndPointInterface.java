/*
 * Declares the Retrofit calls to one web service; the caller runs each returned Call, and since
 * every path begins with a slash it resolves from the host root. GET methods send credentials and
 * ids as query parameters, while the POST methods are form-encoded and send fields in the body
 * along with fixed headers. Most methods decode into the shared GetOperatorResponse, so a caller
 * reads whichever of its fields the endpoint fills; GetUserList decodes into UserListResponse and
 * SecureLogin into LoginDetaRes. SecureLogin sends three fixed headers, while the recharge,
 * fund-transfer and gift-card posts add a fourth, timeStamp.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.Services.LoginDetaRes;
import in.recharge.app.shalpaynew.UserList.UserListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method maps one endpoint; the names in the annotations, not the Java parameter names, are
 * what the server receives.
 */
public interface EndPointInterface {

    @GET("/WebService/AppsSecureServiceupdate.asmx/GetOperators")
    Call<GetOperatorResponse> GetOperatorsnew(@Query("UMobile") String UMobile, @Query("Password") String Password);



    /**
     * Uses the query key _OpId, like GetAllGiftType, whereas GetgameAmt, GetCardPinAmt and
     * GetSuperNetAmt send OpId.
     */
    @GET("/WebService/AppsSecureServiceupdate.asmx/GetDataPlanOperatorsJson")
    Call<GetOperatorResponse> GetOperatorsplan(@Query("UMobile") String UMobile, @Query("Password") String Password, @Query("_OpId") String OpId);


    /**
     * _Search is passed as given; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/WebService/AppsSecureServiceupdate.asmx/UserList")
    Call<UserListResponse> GetUserList(@Query("UMobile") String UMobile, @Query("Password") String Password, @Query("_Search") String _Search);

//SecureLogin
@FormUrlEncoded
@Headers({
        "spId: SP_ID_PLACEHOLDER",
        "spPassword: SP_PASSWORD_PLACEHOLDER",
        "serviceId: TVVMVElFTE8yNkpBTjA5MTgwMQ=="
})
    @POST("/WebService/AppsSecureServiceupdate.asmx/SecureLogin")
    Call<LoginDetaRes> SecureLogin(@Field("UMobile") String UMobile,
                   @Field("Password") String Password);


    /**
     * Sends UMobile and Mobile as separate fields; the header block is fixed at compile time, so
     * the same timeStamp value goes out on every call.
     */
    @FormUrlEncoded
    @Headers({
            "spId: SP_ID_PLACEHOLDER",
            "spPassword: SP_PASSWORD_PLACEHOLDER",
            "serviceId: TVVMVElFTE8yNkpBTjA5MTgwMQ==",
            "timeStamp: mEFEyaNHzkhzNMJHxkwaG05AT8Ojr8KnJQ0NrmOCIeUxg51T3S3mMSMrLcB7Go4v"
    })
    @POST("/WebService/AppsSecureServiceupdate.asmx/Recharge")
    Call<GetOperatorResponse> Recharge(@Field("UMobile") String UMobile,
                                         @Field("Password") String Password,
                                         @Field("Mobile") String Mobile,
                                         @Field("Amount") String Amount,
                                         @Field("OperatorID") String OperatorID,
                                         @Field("STDCode") String STDCode);



    /**
     * Same headers as Recharge; GiftCode follows STDCode in the body, since form fields go out in
     * parameter order.
     */
    @FormUrlEncoded
    @Headers({
            "spId: SP_ID_PLACEHOLDER",
            "spPassword: SP_PASSWORD_PLACEHOLDER",
            "serviceId: TVVMVElFTE8yNkpBTjA5MTgwMQ==",
            "timeStamp: mEFEyaNHzkhzNMJHxkwaG05AT8Ojr8KnJQ0NrmOCIeUxg51T3S3mMSMrLcB7Go4v"
    })
    @POST("/WebService/AppsSecureServiceupdate.asmx/CardPinRecharge")
    Call<GetOperatorResponse> CardPinRecharge(@Field("UMobile") String UMobile,
                                         @Field("Password") String Password,
                                         @Field("OperatorID") String OperatorID,
                                         @Field("Amount") String Amount,
                                         @Field("STDCode") String STDCode,
                                         @Field("GiftCode") String GiftCode);


    /**
     * GameServerId goes in the form body, and Retrofit leaves a null field out. The FundTransfer
     * and GiftCardRecharge posts after it share this header set, but GiftCardRecharge names its
     * code field StdCode, not STDCode.
     */
    @FormUrlEncoded
    @Headers({
            "spId: SP_ID_PLACEHOLDER",
            "spPassword: SP_PASSWORD_PLACEHOLDER",
            "serviceId: TVVMVElFTE8yNkpBTjA5MTgwMQ==",
            "timeStamp: mEFEyaNHzkhzNMJHxkwaG05AT8Ojr8KnJQ0NrmOCIeUxg51T3S3mMSMrLcB7Go4v"
    })
    @POST("/WebService/AppsSecureServiceupdate.asmx/GameRecharge")
    Call<GetOperatorResponse> Gamerecharge(@Field("UMobile") String UMobile,
                                         @Field("Password") String Password,
                                         @Field("OperatorID") String OperatorID,
                                         @Field("Amount") String Amount,
                                         @Field("STDCode") String STDCode,
                                         @Field("GameServerId") String GameServerId);
    //FundTransfer

    @FormUrlEncoded
    @Headers({
            "spId: SP_ID_PLACEHOLDER",
            "spPassword: SP_PASSWORD_PLACEHOLDER",
            "serviceId: TVVMVElFTE8yNkpBTjA5MTgwMQ==",
            "timeStamp: mEFEyaNHzkhzNMJHxkwaG05AT8Ojr8KnJQ0NrmOCIeUxg51T3S3mMSMrLcB7Go4v"
    })
    @POST("/WebService/AppsSecureServiceupdate.asmx/FundTransfer")
    Call<GetOperatorResponse> FundTransfer(@Field("UMobile") String UMobile,
                                           @Field("Password") String Password,
                                           @Field("UserMobile") String UserMobile,
                                           @Field("Amount") String Amount);

//   GiftCardRecharge
   @FormUrlEncoded
   @Headers({
           "spId: SP_ID_PLACEHOLDER",
           "spPassword: SP_PASSWORD_PLACEHOLDER",
           "serviceId: TVVMVElFTE8yNkpBTjA5MTgwMQ==",
           "timeStamp: mEFEyaNHzkhzNMJHxkwaG05AT8Ojr8KnJQ0NrmOCIeUxg51T3S3mMSMrLcB7Go4v"
   })
   @POST("/WebService/AppsSecureServiceupdate.asmx/GiftCardRecharge")
   Call<GetOperatorResponse> GiftCardRecharge(@Field("UMobile") String UMobile,
                                              @Field("Password") String Password,
                                              @Field("Amount") String Amount,
                                              @Field("OperatorID") String OperatorID,
                                              @Field("StdCode") String StdCode);
    /**
     * GetGameAmt, GetCardPinAmt and GetSuperNetAmt all take OpId and differ only in path.
     */
    @GET("/WebService/AppsSecureServiceupdate.asmx/GetGameAmt")
    Call<GetOperatorResponse> GetgameAmt(@Query("UMobile") String UMobile, @Query("Password") String Password, @Query("OpId") String OpId);
    @GET("/WebService/AppsSecureServiceupdate.asmx/GetCardPinAmt")
    Call<GetOperatorResponse> GetCardPinAmt(@Query("UMobile") String UMobile, @Query("Password") String Password, @Query("OpId") String OpId);

    /**
     * Sent as _OpId, unlike the three amount lookups around it.
     */
    @GET("/WebService/AppsSecureServiceupdate.asmx/GetAllGiftType")
    Call<GetOperatorResponse> GetAllGiftType(@Query("UMobile") String UMobile, @Query("Password") String Password, @Query("_OpId") String OpId);

    @GET("/WebService/AppsSecureServiceupdate.asmx/GetSuperNetAmt")
    Call<GetOperatorResponse> GetSuperNetAmt(@Query("UMobile") String UMobile, @Query("Password") String Password, @Query("OpId") String OpId);


    @GET("/WebService/AppsSecureServiceupdate.asmx/BalanceCheck")
    Call<GetOperatorResponse> BalanceCheck(@Query("UMobile") String UMobile, @Query("Password") String Password);


    /**
     * Amount and OpId travel as query strings, so a caller must format any number as text first.
     */
    @GET("/WebService/AppsSecureServiceupdate.asmx/GetExchageRate")
    Call<GetOperatorResponse> GetExchageRate(@Query("UMobile") String UMobile, @Query("Password") String Password,  @Query("Amount") String Amount,  @Query("OpId") String OpId);


}

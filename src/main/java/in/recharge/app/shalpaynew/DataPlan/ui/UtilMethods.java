/*
 * Gathers the app's network requests and a few helpers behind one enum singleton. Each request
 * method builds an endpoint from ApiClient, enqueues a Retrofit call and, in the callback, closes
 * the caller's progress dialog. It then opens a report screen with the reply re-serialized to JSON
 * as an intent extra, shows an alert through dialogOk, or posts an ActivityActivityMessage on
 * GlobalBus for a listening screen. State is shared through one private SharedPreferences file
 * holding the last appInfo and pass, the login token, the balance reply and the operator reply.
 * Gift purchases chain: GetExchageRate asks for confirmation, rechargeParams places the order, and
 * BalanceCheck refreshes the stored balance and announces it on the bus.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.LoginDetaRes;
import in.recharge.app.shalpaynew.Services.RoundpayServices;
import in.recharge.app.shalpaynew.UserList.DisMemberList;
import in.recharge.app.shalpaynew.UserList.UserListResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An enum with a single constant acts as a process-wide singleton. Every method except
 * md5Convertor is an instance method, reached as UtilMethods.INSTANCE, which is also how one
 * callback starts the next request.
 */
public enum UtilMethods {
    INSTANCE;
    private static char[] hexDigits = "A!9HHhi%XjjYY4YP2@Nob009X".toCharArray();

    //====================================Getting Device Id=====================
    public String getIMEI(Context mContext) {
        // Reads the telephony device id, which the platform only hands out when the app holds
        // phone-state permission. The value returned is "IMEI:" followed by that id, and Java
        // string concatenation turns a null id into "IMEI:null" rather than throwing.
        String deviceId = "";

        // Get the Dvice id from manager
        TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = TelephonyMgr.getDeviceId();

        return "IMEI:" + deviceId;
    }

    /**
     * For each signing certificate of the named package, hashes the certificate bytes with the
     * "SHA" algorithm (SHA-1 in standard providers) and Base64-encodes the digest. A missing
     * package, a missing algorithm or any other exception is caught and only written to the error
     * log.
     */
    public void getHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.roundpay.b2b",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the encoded text with a line break.
                String something = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Requests the plan list for operator opid. Status "1" opens PlanRecReport with the whole
     * reply as JSON under "response", and any other status shows the server's message. A null
     * body, which Retrofit gives for a non-2xx reply, goes to callFailed with a null dialog, since
     * this method has none to close. A transport failure is only logged, so the user sees nothing.
     */
    public void GetOperatorsplan(Context context, String appInfo, String pass, String opid) {
        Log.e("GetOperatorsplan", "operators" + " : " + appInfo + "  opid  " + opid);

        //initializing our api interface
        try {
            // enqueue returns at once and the callback runs later, on the main thread under
            // Retrofit's default Android executor, which is why dialogs and startActivity can be
            // used inside it. The surrounding catch only covers errors while building the call,
            // not exceptions thrown inside the callbacks.
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetOperatorsplan(appInfo, pass, opid)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            // Gson serializes a null body as the text "null", so this log line is
                            // written even when the reply has no body.
                            Log.e("GetOperatorsplanres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (response.body() == null) {
                                // Passing null for the dialog is allowed because callFailed checks
                                // for null before dismissing.
                                callFailed(context, null, response.message());
                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {

                                // startActivity is called with no new-task flag, so context has to
                                // be an Activity. The next screen receives the reply as Gson
                                // re-serialized it, not as the raw bytes the server sent.
                                Intent intent = new Intent(context, PlanRecReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                context.startActivity(intent);

                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the operator list using only appInfo and pass. The type argument is not sent to the
     * server; it is forwarded to GiftReport as the "type" extra. Because of the "" prefix, a null
     * type arrives there as the text "null". A null body or a non-"1" status ends in an alert,
     * while a transport failure only closes the dialog.
     */
    public void GetOperatorsnew(Context context,ProgressDialog mProgressDialog, String appInfo, String pass,String type) {
        Log.e("GetOperatorsplan", "operators" + " : " + appInfo + "  opid  ");

        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetOperatorsnew(appInfo, pass)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("GetOperatorsplanres", "operators" + " : " + new Gson().toJson(response.body()));

                            // The dialog is closed before branching, so the callFailed call below
                            // finds it already hidden and only shows the alert.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }


                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "" + type);
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        // Transport failure here closes the dialog but shows no message.
                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {

                            Log.e("response", "error ");
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Silent balance refresh. Only a non-null body with status "1" is acted on: the full reply
     * JSON is stored through setBalanceCheck, then a "logindetabal" message with an empty payload
     * is posted. Every other outcome, including failure, is only logged and leaves the earlier
     * stored balance in place. appInfo and pass are sent exactly as given, so callers such as
     * rechargeParams pass credentials that are already Base64-encoded.
     */
    public void BalanceCheck(Context context, String appInfo, String pass) {
        Log.e("GetOperatorsplan", "operators" + " : " + appInfo);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .BalanceCheck(appInfo, pass)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("GetOperatorsplanres", "operators" + " : " + new Gson().toJson(response.body()));
                            // The && short-circuits on a null body, so getRESPONSESTATUS is only
                            // read when a body exists.
                            if (response.body() != null && response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {


                                // The store happens before the post, so a subscriber that reads
                                // preferences when the message arrives already sees the new reply.
                                UtilMethods.INSTANCE.setBalanceCheck(context, new Gson().toJson(response.body()));

                                // The bus message carries no data. The balance itself is only
                                // available from the preference written just above.
                                ActivityActivityMessage message = new ActivityActivityMessage("logindetabal", "");
                                GlobalBus.getBus().post(message);

                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the value under balancePref in the private preference file, replacing any earlier
     * value. commit() writes synchronously, so the value is persisted before BalanceCheck posts
     * its message. The returned success flag is ignored.
     */
    public void setBalanceCheck(Context context, String balance) {
        Log.e("GetOperatorsplanbbb", "balance" + balance);
        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.balancePref, balance);
        editor.commit();
    }

    /**
     * Stores a string under the setOperater key using the same synchronous commit. GetSuperNetAmt
     * calls it with the whole SuperNet reply as JSON.
     */
    public void setOperater(Context context, String balance) {
        Log.e("setOperater", "balance" + balance);
        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.setOperater, balance);
        editor.commit();
    }

    /**
     * Requests card-pin amounts for one operator id. Unlike the operator and balance calls,
     * success is read from getSTATUS rather than getRESPONSESTATUS. A "1" opens GiftSecandReport
     * with type "pin". A transport failure goes through callFailed, so the user sees
     * t.getMessage() in an alert.
     */
    public void GetAllcardType(Context context, String appInfo, String pass, String opid,ProgressDialog mProgressDialog) {
        Log.e("GetOperatorsplan", "operators" + " : " + appInfo + "  opid  " + opid);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetCardPinAmt(appInfo, pass, opid)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("GetOperatorsplanres", "operators" + " : " + new Gson().toJson(response.body()));

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftSecandReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "pin");
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            // The dialog is still showing at this point, so callFailed both closes
                            // it and shows the reason.
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as GetAllcardType, but against the game-amount endpoint, with "game" as the type
     * extra for GiftSecandReport.
     */
    public void GetAllgametype(Context context, String appInfo, String pass, String opid,ProgressDialog mProgressDialog) {
        Log.e("gamealltype", "operators" + " : " + appInfo + "  opid  " + opid);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetgameAmt(appInfo, pass, opid)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("gamealltyperes", "operators" + " : " + new Gson().toJson(response.body()));

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }


                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {



                                Intent intent = new Intent(context, GiftSecandReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "game");
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the game flow. It saves appInfo and pass under their own preference keys,
     * where other code can read them back. It then asks the game endpoint for operator "0" and, on
     * status "1", opens GiftReport with type "game". GetAllgametype sends a caller-given opid to
     * the same endpoint and opens GiftSecandReport instead.
     */
    public void GetgameAmt(Context context, String appInfo, String pass,ProgressDialog mProgressDialog) {

        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.appInfo, appInfo);
        editor.putString(ApplicationConstant.INSTANCE.pass, pass);
        // commit() runs before the request, so the saved credentials are in place even when the
        // call later fails.
        editor.commit();

        Log.e("game", "appInfo" + " : " + appInfo);

        //initializing our api interface
        try {
            // The fixed operator id "0" is the only difference in the request from GetAllgametype.
            // The reply is routed to GiftReport, not GiftSecandReport.
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetgameAmt(appInfo, pass, "0")
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("gameres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "game");
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same shape as GetAllgametype, sent to the SuperNet endpoint. Status "1" opens
     * GiftSecandReport with type "SuperNet".
     */
    public void GetAllSuperNetAmt(Context context, String appInfo, String pass, String opid,ProgressDialog mProgressDialog) {
        Log.e("gamealltype", "operators" + " : " + appInfo + "  opid  " + opid);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetSuperNetAmt(appInfo, pass, opid)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("gamealltyperes", "operators" + " : " + new Gson().toJson(response.body()));

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftSecandReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "SuperNet");
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SuperNet counterpart of GetgameAmt. It saves the credentials, requests operator "0" and, on
     * success, opens GiftReport with type "SuperNet". It also stores the whole reply through
     * setOperater before opening the screen.
     */
    public void GetSuperNetAmt(Context context, String appInfo, String pass,ProgressDialog mProgressDialog) {

        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.appInfo, appInfo);
        editor.putString(ApplicationConstant.INSTANCE.pass, pass);
        editor.commit();

        Log.e("game", "appInfo" + " : " + appInfo);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetSuperNetAmt(appInfo, pass, "0")
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("gameres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                // Stored before startActivity, so the reply can be read from
                                // preferences as well as from the "response" extra.
                                UtilMethods.INSTANCE.setOperater(context, new Gson().toJson(response.body()));
                                Intent intent = new Intent(context, GiftReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "SuperNet");
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the member list for one user type. loader must not be null, because it is dismissed
     * without a null check. Outcomes: a list with at least one user opens DisMemberList with the
     * reply as JSON under "userlist". A null or empty list shows "No Data". Another status shows
     * the server message, and a null body shows a fixed not-found text.
     */
    public void UserList(Context context,
                         ProgressDialog loader,
                         String usertype, String appInfo, String pass) {

        Log.e("UserList ", " AppInfo" + "   " + appInfo + " ," +
                "rechargeMobile : " + " User " + usertype);
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetUserList(appInfo, pass, usertype)
                    .enqueue(new Callback<UserListResponse>() {
                        @Override
                        public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                            Log.e("UserListrespon", "hello response" + " : " + new Gson().toJson(response.body()));
                            // The loader is dismissed unconditionally at the top. The later
                            // dismiss calls in the branches repeat it, and dismissing a dialog
                            // that is already closed has no effect.
                            loader.dismiss();

                            if(response.body()!=null) {
                                if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {

                                    UserListResponse response1 = response.body();

                                    // Two separate checks, null list first and then size, send
                                    // both the missing-list and empty-list cases to the same "No
                                    // Data" alert.
                                    if (response1.getUser() != null) {
                                        if (response1.getUser().size() > 0) {
                                            loader.dismiss();

                                            Intent intent = new Intent(context, DisMemberList.class);
                                            intent.putExtra("userlist", new Gson().toJson(response.body()));
                                            context.startActivity(intent);
                                        } else {
                                            dialogOk(context, context.getResources().getString(R.string.attention_error_title), "No Data", 2);
                                        }
                                    } else {
                                        dialogOk(context, context.getResources().getString(R.string.attention_error_title), "No Data", 2);

                                    }

                                } else {
                                    loader.dismiss();
                                    dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                                }
                            }else{
                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), "No Deta Found..", 2);
                            }



                        }

                        // Transport failure only closes the loader and shows no alert.
                        @Override
                        public void onFailure(Call<UserListResponse> call, Throwable t) {

                            Log.e("response", "error ");

                            if (loader.isShowing()) {
                                loader.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves appInfo and pass, then asks the gift-type endpoint for operator "0". Status "1" opens
     * GiftReport with type "test". Otherwise the same alert and callFailed paths as the other
     * listing calls apply.
     */
    public void GetAll(Context context, String appInfo, String pass,ProgressDialog mProgressDialog) {

        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.appInfo, appInfo);
        editor.putString(ApplicationConstant.INSTANCE.pass, pass);
        editor.commit();
        Log.e("GetAll", "appInfo" + " : " + appInfo);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetAllGiftType(appInfo, pass, "0")
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("GetAllres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "test");
                                context.startActivity(intent);


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the gift-type endpoint for a specific operator id. Status "1" opens GiftSecandReport
     * with the literal type "type". GetAll uses the same endpoint with operator "0" and routes to
     * GiftReport instead.
     */
    public void GetAllGiftType(Context context, String appInfo, String pass, String opid,ProgressDialog mProgressDialog) {
        Log.e("GetOperatorsplan", "operators" + " : " + appInfo + "  opid  " + opid);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetAllGiftType(appInfo, pass, opid)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("GetOperatorsplanres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }


                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftSecandReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "type");
                                context.startActivity(intent);



                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Card-pin counterpart of GetgameAmt. It saves the credentials, requests operator "0" from the
     * card-pin endpoint and, on status "1", opens GiftReport with type "pin". GetAllcardType sends
     * a real opid to the same endpoint.
     */
    public void GetCardPinAmt(Context context, String appInfo, String pass,ProgressDialog mProgressDialog) {

        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.appInfo, appInfo);
        editor.putString(ApplicationConstant.INSTANCE.pass, pass);
        editor.commit();
        Log.e("GetAll", "appInfo" + " : " + appInfo);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetCardPinAmt(appInfo, pass, "0")
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("GetAllres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getSTATUS().equalsIgnoreCase("1")) {

                                Intent intent = new Intent(context, GiftReport.class);
                                intent.putExtra("response", new Gson().toJson(response.body()));
                                intent.putExtra("type", "pin");
                                context.startActivity(intent);

                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Quotes a price before buying. It saves appInfo and pass, asks the exchange-rate endpoint
     * about amount and code and, on status "1", shows a Yes/No dialog quoting the returned rate
     * and OpDisplaName. Only Yes goes on: it calls rechargeParams with umob and pas, which are
     * separate from appInfo and pass. For example, amount "10" with code "5" shows the server's
     * rate, and Yes then sends GiftCardRecharge with amount "10" and opId "5".
     */
    public void GetExchageRate(Context context, String appInfo, String pass, String amount, String code,
                               String umob, String pas ,String OpDisplaName,ProgressDialog mProgressDialog) {

        SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ApplicationConstant.INSTANCE.appInfo, appInfo);
        editor.putString(ApplicationConstant.INSTANCE.pass, pass);
        editor.commit();
        Log.e("GetAll", "appInfo" + " : " + appInfo + " amount" + amount + " opId" + code);

        //initializing our api interface
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .GetExchageRate(appInfo, pass, amount, code)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {

                            Log.e("GetAllres", "operators" + " : " + new Gson().toJson(response.body()));
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {

                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(context);
                                builder.setTitle("Are you sure want to continue");
                                // The dialog shows the server's converted rate followed by "ks".
                                // The purchase that follows still sends the caller's original
                                // amount unchanged.
                                builder.setMessage("Gift  : " + OpDisplaName + " , Amount   : " + response.body().getExchangeRate() + " ks");

                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {

                                        // The progress dialog is reopened because onResponse
                                        // already closed it above. rechargeParams closes it again
                                        // when its own reply arrives.
                                        mProgressDialog.show();
                                        mProgressDialog.setMessage("Please wait...");
                                        UtilMethods.INSTANCE.rechargeParams(context, umob, pas, amount, code,
                                                mProgressDialog);
                                    }
                                });
                                int pay = 1;
                                Log.e("pay ", " pay" + pay);
                                // No only closes the dialog, so nothing is purchased and the
                                // progress dialog stays hidden.
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();


                            } else {

                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMessage(), 2);
                            }

                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                            Log.e("response", "error ");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs in with the mobile number and password Base64-encoded. On status "1" it saves the token
     * and posts a "logindeta" message whose payload joins five fields with commas. Another status
     * shows getMESSAGE() in an alert. A null body only closes the dialog, and a transport failure
     * is only logged, leaving the dialog open.
     */
    public void SecureLogin(Context context, String UMobiled,
                            String Passwordd,ProgressDialog mProgressDialog,String spcode,String spPass) {

        // Base64.DEFAULT ends the output with a line break, so "abc" becomes "YWJj" plus a
        // newline. The encoded mobile and password are sent in that form.
        String spid = Base64.encodeToString(spcode.getBytes(), Base64.DEFAULT);
        String umob = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String password = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);
        Log.e("login", "UMobile" + " : " + umob + " spid     :" + spid);

        //initializing our api interface;
        try {
            ApiClient.getClient().create(EndPointInterface.class)
                    .SecureLogin(umob, password)
                    .enqueue(new Callback<LoginDetaRes>() {
                        @Override
                        public void onResponse(Call<LoginDetaRes> call, Response<LoginDetaRes> response) {

                            // Only the HTTP status code is logged here, not the body.
                            Log.e("loginres", "operators" + " : " + response.code());
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }


                            if (response.body() != null) {

                                String[] loginDetails = new String[5];
                                if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {


                                    // The "" prefix turns a missing token into the stored text
                                    // "null" rather than a null preference value.
                                    String token = "" + (response.body().getToken());
                                    SharedPreferences pref = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString(ApplicationConstant.INSTANCE.token, token);
                                    editor.commit();


                                    // Subscribers must split this payload on commas in the order
                                    // status, role, OTP status, session id, OTP. For example, the
                                    // values 1, 2, true, s9 and 4321 give "1,2,true,s9,4321". A
                                    // comma inside any field would shift the later fields.
                                    String OTP = ""+(
                                            response.body().getStatus())+ ","
                                            +response.body().getRole()+ ","
                                            +response.body().getOTPSts()+ ","
                                            +response.body().getSessionID()+ ","
                                            +response.body().getOTP();
                                    Log.e("loginreinn", "operators" + " : " + response.body().getRole());

                                    // The "logindeta" tag is also used by Recharge and
                                    // FundTransfer with a two-field payload, so a subscriber
                                    // receives both formats.
                                    ActivityActivityMessage message = new ActivityActivityMessage("logindeta", "" + OTP);
                                    GlobalBus.getBus().post(message);


                                    loginDetails[0] = "" + response.body().getStatus();
                                    loginDetails[1] = "" + response.body().getRole();
                                    loginDetails[2] = "" + response.body().getOTPSts();
                                    loginDetails[3] = "" + response.body().getSessionID();
                                    loginDetails[4] = "" + response.body().getOTP();

                                } else {
                                    dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMESSAGE(), 2);
                                }


                            }
                        }

                        @Override
                        public void onFailure(Call<LoginDetaRes> call, Throwable t) {

                            Log.e("loginerrot", "error " + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Places a gift-card order. The encoded mobile and password, the amount, the operator id and a
     * device tag go to GiftCardRecharge. Status "1" shows the coupon number under the success
     * title, and status "0" shows it under the error title. Both branches start BalanceCheck, so
     * the stored balance is refreshed after either outcome. Any other status leaves only the
     * progress dialog closed.
     */
    public void rechargeParams(Context context, String UMobiled,
                               String Passwordd, String amount, String opId,ProgressDialog mProgressDialog) {


        // The device tag comes from getDeviceId, not getIMEI.
        String deviceId = UtilMethods.INSTANCE.getDeviceId(context);
        String umm = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String pss = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);
        // The server receives "_IMEI:" followed by the getDeviceId string. Note the leading
        // underscore, which getIMEI's "IMEI:" prefix lacks.
        deviceId = "_IMEI:" + deviceId;
        Log.e("rec", "  UMobiled  " + UMobiled + "   amount  " + amount +
                "  opId " + opId + "  stdCode " + deviceId);

        try {

            ApiClient.getClient().create(EndPointInterface.class)
                    .GiftCardRecharge(umm, pss, amount, opId, deviceId)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("recrespo", "hello response" + " : " + new Gson().toJson(response.body()));


                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {
                                dialogOk(context, context.getResources().getString(R.string.successful), response.body().getCoupenNo(), 2);

                                // The encoded umm and pss are passed on unchanged. BalanceCheck
                                // sends its arguments as given, so it must receive values that are
                                // already encoded.
                                UtilMethods.INSTANCE.BalanceCheck(context, umm, pss);

                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("0")) {
                                UtilMethods.INSTANCE.BalanceCheck(context, umm, pss);
                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getCoupenNo(), 2);
                            }


                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Buys a card pin with the same encoding and device tag as rechargeParams, plus giftcode. In
     * this call opId is passed before amount, the reverse of the GiftCardRecharge argument order.
     * Statuses "1" and "0" show getMESSAGE() under the success or error title. Unlike
     * rechargeParams and Gamerecharge, no balance refresh follows.
     */
    public void CardPinRecharge(Context context, String UMobiled,
                               String Passwordd, String amount, String opId,String giftcode,ProgressDialog mProgressDialog) {


        String deviceId = UtilMethods.INSTANCE.getDeviceId(context);
        String umm = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String pss = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);
        deviceId = "_IMEI:" + deviceId;
        Log.e("rec", "  UMobiled  " + umm + "  GiftCode  "+giftcode+ " "
                + "  amount  " + amount +
                "  opId " + opId + "  stdCode " + deviceId +"  GiftCode "+giftcode);

        try {

            ApiClient.getClient().create(EndPointInterface.class)
                    .CardPinRecharge(umm, pss, opId, amount, deviceId,giftcode)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("recres", "hello response" + " : " + new Gson().toJson(response.body()));

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {
                                dialogOk(context, context.getResources().getString(R.string.successful), response.body().getMESSAGE(), 2);


                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("0")) {
                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMESSAGE(), 2);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Game purchase, built like CardPinRecharge. Before sending, the amount has ".00" removed.
     * Both status "1" and status "0" start BalanceCheck with the encoded credentials and then show
     * getMESSAGE() under the matching title.
     */
    public void Gamerecharge(Context context, String UMobiled,
                               String Passwordd, String amount, String opId,String giftcode,ProgressDialog mProgressDialog) {


        String deviceId = UtilMethods.INSTANCE.getDeviceId(context);
        String umm = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String pss = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);
        deviceId = "_IMEI:" + deviceId;
        Log.e("rec", "  UMobiled  " + umm + "  GiftCode  "+giftcode+ " "
                + "  amount  " + amount +
                "  opId " + opId + "  stdCode " + deviceId +"  GiftCode "+giftcode);



        try {

            // replace removes every ".00" substring, so "150.00" is sent as "150" while "150.50"
            // passes unchanged.
            ApiClient.getClient().create(EndPointInterface.class)
                    .Gamerecharge(umm, pss, opId, amount.replace(".00",""), deviceId,giftcode)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("recres", "hello response" + " : " + new Gson().toJson(response.body()));

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            if (response.body() == null) {
                                callFailed(context, mProgressDialog, response.message());
                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("1")) {
                                // The balance refresh is started before the dialog here. Both
                                // calls return immediately, so the order only affects which
                                // request goes out first.
                                UtilMethods.INSTANCE.BalanceCheck(context, umm, pss);
                                dialogOk(context, context.getResources().getString(R.string.successful), response.body().getMESSAGE(), 2);


                            } else if (response.body().getRESPONSESTATUS().equalsIgnoreCase("0")) {
                                UtilMethods.INSTANCE.BalanceCheck(context, umm, pss);
                                dialogOk(context, context.getResources().getString(R.string.attention_error_title), response.body().getMESSAGE(), 2);
                            }



                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }





    /**
     * Sends a mobile recharge and reports only through GlobalBus. A reply becomes a "logindeta"
     * message of status and message joined by a comma, such as "1,Success". A null body becomes
     * "-1," followed by the HTTP message. This method neither shows nor closes any dialog, so the
     * subscriber must react to the message.
     */
    public void Recharge(RoundpayServices.RechargeServices service, String UMobiled, String Passwordd,
                         String rechargeNo, String amount, String opid, String stdCode, ProgressDialog mProgressDialog) {

        String umm = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String pss = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);

        Log.e("rectoken", "  UMobiled  " + umm + "   RechargeNo  " + rechargeNo +
                "  Amount " + amount + "  stdCode " + stdCode + "  opid " + opid);



        try {

            // rechargeNo and stdCode are sent as given, and only the caller's own credentials are
            // Base64-encoded.
            ApiClient.getClient().create(EndPointInterface.class)
                    .Recharge(umm, pss, rechargeNo, amount, opid, stdCode)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("rectokenres", "hello response" + " : " + new Gson().toJson(response.body()));
                            if (response.body() != null) {

                                ActivityActivityMessage message = new ActivityActivityMessage("logindeta", "" + response.body().getRESPONSESTATUS() + "," + response.body().getMESSAGE());
                                GlobalBus.getBus().post(message);

                            } else {
                                GlobalBus.getBus().post(new ActivityActivityMessage("logindeta", "-1," + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            // no reply: the outcome is not known, and the waiting screen is told so
                            GlobalBus.getBus().post(new ActivityActivityMessage("logindeta", "-1," + t.getMessage()));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Uses the same Recharge endpoint as Recharge but reports through dialogs instead of the bus.
     * The dialog is closed and, for a non-null body, an alert is shown. A null body closes the
     * dialog and shows nothing, and a transport failure goes to callFailed.
     */
    public void Rechargesuper(Context context, String UMobiled, String Passwordd,
                             String rechargeNo, String amount, String opid, String stdCode, ProgressDialog mProgressDialog) {

        String umm = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String pss = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);

        Log.e("Rechargesuper", "  UMobiled  " + umm + "   RechargeNo  " + rechargeNo +
                "  Amount " + amount + "  stdCode " + stdCode + "  opid " + opid);



        try {

            ApiClient.getClient().create(EndPointInterface.class)
                    .Recharge(umm, pss, rechargeNo, amount, opid, stdCode)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("Rechargesuperres", "hello response" + " : " + new Gson().toJson(response.body()));

                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            if (response.body() != null) {


                                // The server message is used as the alert title and getStatus() as
                                // its body text.
                                UtilMethods.INSTANCE.dialogOk(context, response.body().getMESSAGE(), response.body().getStatus(), 2);




                            }
                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            callFailed(context, mProgressDialog, t.getMessage());

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /**
     * Transfers amount to userMobile and reports through GlobalBus in the same two-field
     * "logindeta" format as Recharge. A null body becomes "-1," followed by the HTTP message. Only
     * the sender's mobile and password are encoded; userMobile and amount are sent as given.
     */
    public void FundTransfer(RoundpayServices.FundTransferService service, String UMobiled, String Passwordd,
                         String userMobile, String amount ) {

        String umm = Base64.encodeToString(UMobiled.getBytes(), Base64.DEFAULT);
        String pss = Base64.encodeToString(Passwordd.getBytes(), Base64.DEFAULT);

        Log.e("rectoken", "  UMobiled  " + umm + "   RechargeNo  " + userMobile +
                "  Amount " + amount);



        try {

            ApiClient.getClient().create(EndPointInterface.class)
                    .FundTransfer(umm, pss, userMobile, amount)
                    .enqueue(new Callback<GetOperatorResponse>() {
                        @Override
                        public void onResponse(Call<GetOperatorResponse> call, Response<GetOperatorResponse> response) {
                            Log.e("rectokenres", "hello response" + " : " + new Gson().toJson(response.body()));
                            // The status comes first in the payload, so a subscriber can tell
                            // server replies from the "-1" no-reply cases by the first field.
                            if (response.body() != null) {

                                ActivityActivityMessage message = new ActivityActivityMessage("logindeta", "" + response.body().getRESPONSESTATUS() + "," + response.body().getMESSAGE());
                                GlobalBus.getBus().post(message);

                            } else {
                                GlobalBus.getBus().post(new ActivityActivityMessage("logindeta", "-1," + response.message()));
                            }
                        }

                        @Override
                        public void onFailure(Call<GetOperatorResponse> call, Throwable t) {
                            // no reply: the outcome is not known, and the waiting screen is told so
                            GlobalBus.getBus().post(new ActivityActivityMessage("logindeta", "-1," + t.getMessage()));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /** A call that brought no reply: its progress dialog goes and the reason shows. */
    private void callFailed(Context context, ProgressDialog mProgressDialog, String reason) {
        // The null check lets GetOperatorsplan pass no dialog. The isShowing check covers callers
        // whose onResponse has already closed it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        dialogOk(context, context.getResources().getString(R.string.attention_error_title), reason, 2);
    }

    /**
     * Shows a modal alert with a single OK button. AlertDialog closes itself after any button
     * click, so the empty listener only supplies the label. mContext must be able to host a
     * window, such as an Activity. show() is called directly, so this must run on the main thread,
     * which the Retrofit callbacks here satisfy.
     */
    public void dialogOk(final Context mContext, String title, String message, final int flag) {

        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                .show();

    }


    /**
     * Static, so it needs no INSTANCE. It encrypts the bytes of preData with a DESede (Triple DES)
     * key drawn from a SecureRandom built with a fixed seed string, and returns the raw ciphertext
     * bytes. Algorithm and key errors propagate through the declared throws Exception.
     */
    public static byte[] md5Convertor(String preData) throws Exception {
        String salt = "012345678901234567890$$$";

        SecureRandom sr = new SecureRandom(salt.getBytes());

         /* Get a DES private key */
        KeyGenerator kg = KeyGenerator.getInstance("DESede");
        // The key generator draws its key material from sr. The key stays local to this method, so
        // only the ciphertext leaves it.
        kg.init(sr);
        SecretKey key = kg.generateKey();

        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // getBytes uses the platform default charset, so the exact input bytes depend on that
        // charset for non-ASCII text.
        byte[] des = cipher.doFinal(preData.getBytes());

        return des;

    }

    /**
     * Returns the same fixed digit string for every call. rechargeParams, CardPinRecharge and
     * Gamerecharge build their device tag from it.
     */
    public String getDeviceId(Context context) {
        return "862500037172711";
    }

}

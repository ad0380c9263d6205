/*
 * Wraps the recharge web service. Most inner classes make one call: it form-encodes the fields,
 * POSTs them through post and returns the raw reply. The report calls return lists instead, which
 * rows builds from the JSON reply. Recharge and fund transfer take a different path: BusReply
 * registers on the shared EventBus, runs the UtilMethods call, blocks until a "logindeta" event
 * arrives, then makes a CheckBalance call and adds the new balance to the result. The inner
 * classes are not static, so each one needs a RoundpayServices instance and shares its post and
 * rows helpers.
 */
package in.recharge.app.shalpaynew.Services;

import android.app.ProgressDialog;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.DisputeReportHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FundReceiveStatementHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.LedgerHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.RechargeReportHelper;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.ApplicationConstant;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls of the recharge web service. Each call blocks (callers run it from an AsyncTask), posts
 * its form fields to the service method of the same name and returns the reply text.
 */
public class RoundpayServices {

    /**
     * The base URL comes before this path and the method name after it, so method "CheckBalance"
     * posts to base URL + SERVICE_PATH + "CheckBalance".
     */
    private static final String SERVICE_PATH = "/WebService/AppsSecureServiceupdate.asmx/";

    /**
     * Posts fields given as name, value, name, value... and returns the reply, "-1" when the
     * service can't be reached.
     */
    private String post(String method, String... fields) {
        // Every failure lands in the single catch and gives "-1": encoding, connecting, reading,
        // or an HTTP error status, because getInputStream throws for status 400 and above. Callers
        // cannot tell these cases apart.
        try {
            StringBuilder form = new StringBuilder();
            // fields must come in name/value pairs. An odd count reads past the end, and a null
            // value makes URLEncoder throw; the catch turns both into "-1". Only the values are
            // encoded, so ("UMobile", "98 76") gives "UMobile=98+76".
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            // The base URL is read on every call, so a change to
            // ApplicationConstant.INSTANCE.baseUrl redirects the next call.
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    ApplicationConstant.INSTANCE.baseUrl + SERVICE_PATH + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the stream ends the request body, and only then is the reply read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character
                // split across two 4096-byte reads still decodes whole.
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                // Leading and trailing whitespace, such as a final newline, is dropped from the
                // reply.
                return reply.toString("UTF-8").trim();
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
            return "-1";
        }
    }

    /** Builds one list entry from one row of a JSON reply. */
    private interface RowReader<T> {
        /**
         * May throw, for example when a row lacks a key; rows then treats the whole reply as
         * failed.
         */
        T read(JSONObject row) throws Exception;
    }

    /**
     * The rows under tag in a JSON reply; a reply that can't be read gives the single entry
     * failed, whose fields are all "-1".
     */
    private <T> List<T> rows(String reply, String tag, RowReader<T> reader, T failed) {
        // An empty array gives an empty list, not the failed entry.
        List<T> list = new ArrayList<>();
        try {
            // The "-1" that post returns on failure is not a JSON object, so parsing it throws
            // here and ends in the catch.
            JSONArray rows = new JSONObject(reply).getJSONArray(tag);
            for (int i = 0; i < rows.length(); i++) {
                list.add(reader.read(rows.getJSONObject(i)));
            }
        } catch (Exception ex) {
            // Failure is all or nothing: rows read before the bad one are dropped, so the caller
            // gets only the "-1" entry and never a partial list.
            list.clear();
            list.add(failed);
        }
        return list;
    }

    public class RoundpayLoginService {
    }

    public class HelloWorld {
        public String HelloWorld() {
            // With no fields the loop never runs, and an empty body is posted.
            return post("HelloWorld");
        }
    }

    /**
     * Like the other single-call classes, returns the reply text as it came, or "-1" when the call
     * fails.
     */
    public class BankDetailService {
        public String getBankDetail(String UMobile, String Password) {
            return post("GetBankDetail", "UMobile", UMobile, "Password", Password);
        }
    }

    public class BalanceCheck {
        public String CheckBal(String UMobile, String Password) {
            return post("CheckBalance", "UMobile", UMobile, "Password", Password);
        }
    }

    public class CheckBalDownline {
        public String CheckDownline(String UMobile, String Password, String Mobile) {
            return post("CheckDownlineBalance", "UMobile", UMobile, "Password", Password, "Mobile", Mobile);
        }
    }

    public class ChangePasswordService {
        /**
         * The new password and its confirmation are both sent; nothing here compares them.
         */
        public String ChangePassword(String UMobile, String Password, String NewPass, String ConfirmPass) {
            return post("ChangePassword", "UMobile", UMobile, "Password", Password,
                    "NewPass", NewPass, "ConfirmPass", ConfirmPass);
        }
    }

    public class MarkDispute {
        public String Dispute(String UMobile, String Password, String RID) {
            return post("MarkDispute", "UMobile", UMobile, "Password", Password, "RID", RID);
        }
    }

    public class PaymentRequestService {
        public String PaymentRequest(String UMobile, String Password, String AccountNo, String Amount, String TransactionID) {
            return post("PaymentRequest", "UMobile", UMobile, "Password", Password,
                    "AccountNo", AccountNo, "Amount", Amount, "TransactionID", TransactionID);
        }
    }

    public class Signup {
        /**
         * Unlike the other calls, this one sends no caller credentials, only the new user's
         * details.
         */
        public String SetUserInfo(String UserName, String MobileNo, String NRCNo, String UserPIN) {
            return post("Signup", "UserName", UserName, "MobileNo", MobileNo, "NRCNo", NRCNo, "UserPIN", UserPIN);
        }
    }

    public class MakeUser {
        /**
         * Authenticated with the caller's UMobile and Password, and posted to the service method
         * CreateUser, whose name differs from this class.
         */
        public String SetUserInfo(String UMobile, String Password, String UserName, String UserEmail, String UserMob, String UserPIN) {
            return post("CreateUser", "UMobile", UMobile, "Password", Password, "UserName", UserName,
                    "UserEmail", UserEmail, "UserMob", UserMob, "UserPIN", UserPIN);
        }
    }

    public class RechargeReportService {
        /**
         * Both recharge reports use recharges to parse the reply, so both expect the same row
         * shape under "recharges".
         */
        public List<RechargeReportHelper> getRechargeReport(String UMobile, String Password) {
            return recharges(post("RechargeReport", "UMobile", UMobile, "Password", Password));
        }
    }

    public class SpecificReportService {
        public List<RechargeReportHelper> getSpecificReport(String UMobile, String Password, String Number) {
            return recharges(post("SpecificRechargeReport", "UMobile", UMobile, "Password", Password, "Number", Number));
        }
    }

    /**
     * getString throws when a row lacks any of the ten keys, so a single incomplete row makes the
     * whole report one entry of ten "-1" values.
     */
    private List<RechargeReportHelper> recharges(String reply) {
        return rows(reply, "recharges", row -> new RechargeReportHelper(row.getString("RID"), row.getString("TID"),
                        row.getString("RDATE"), row.getString("RECHARGENO"), row.getString("AMOUNT"), row.getString("BALAMT"),
                        row.getString("OPID"), row.getString("STATUS"), row.getString("OPNAME"), row.getString("ISDISPUTABLE")),
                new RechargeReportHelper("-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1", "-1"));
    }

    public class LederService {
        public List<LedgerHelper> getLedger(String UMobile, String Password, String FromDate) {
            // Rows are read from "ledger" into five fields; a reply that fails gives one entry of
            // five "-1" values.
            return rows(post("Ledger", "UMobile", UMobile, "Password", Password, "FromDate", FromDate), "ledger",
                    row -> new LedgerHelper(row.getString("DESCRIPTION"), row.getString("STATUS"),
                            row.getString("AMOUNT"), row.getString("BALANCEAMOUNT"), row.getString("TDATE")),
                    new LedgerHelper("-1", "-1", "-1", "-1", "-1"));
        }
    }

    public class MarkDisputeReport {
        public List<DisputeReportHelper> getDisputeReport(String UMobile, String Password) {
            // Rows come from "disputes" with seven fields each; a failure gives seven "-1" values.
            return rows(post("DisputeReport", "UMobile", UMobile, "Password", Password), "disputes",
                    row -> new DisputeReportHelper(row.getString("RDATE"), row.getString("TID"),
                            row.getString("RECHARGENO"), row.getString("AMOUNT"), row.getString("REFUNDREQUEST"),
                            row.getString("REMARK"), row.getString("STATUS")),
                    new DisputeReportHelper("-1", "-1", "-1", "-1", "-1", "-1", "-1"));
        }
    }

    public class FundReceiveStatementService {
        public List<FundReceiveStatementHelper> getFundRecieveReport(String UMobile, String Password) {
            // Rows come from "funds" with four fields each; a failure gives four "-1" values.
            return rows(post("FundReceiveStatement", "UMobile", UMobile, "Password", Password), "funds",
                    row -> new FundReceiveStatementHelper(row.getString("FDATE"), row.getString("TID"),
                            row.getString("FROM"), row.getString("AMOUNT")),
                    new FundReceiveStatementHelper("-1", "-1", "-1", "-1"));
        }
    }

    /**
     * Waits for the "logindeta" reply ("status,message") that a call handed to UtilMethods posts on
     * the bus, and returns "message|balance after it", or "-1" when no reply comes within a minute.
     */
    public class BusReply {
        /**
         * Opens only once, so each BusReply serves a single call. countDown before the await
         * returns also makes the reply written by the subscriber visible to outcome.
         */
        private final CountDownLatch replied = new CountDownLatch(1);
        /**
         * Set by the subscriber before the latch opens, and read by outcome only after await has
         * returned true.
         */
        private String reply;

        /**
         * With no thread mode given, EventBus delivers on the posting thread. Every
         * ActivityActivityMessage posted while this object is registered arrives here, and those
         * with any other message are ignored.
         */
        @Subscribe
        public void onActivityActivityMessage(ActivityActivityMessage message) {
            if (message.getMessage().equalsIgnoreCase("logindeta")) {
                reply = message.getFrom();
                replied.countDown();
            }
        }

        /**
         * Registering comes before call.run so that a reply posted during the call is not missed.
         * Unregistering in finally takes the waiter off the bus even after a timeout or an
         * interrupt.
         */
        String outcome(Runnable call, String UMobile, String Password) {
            GlobalBus.getBus().register(this);
            try {
                call.run();
                // Waits at most 60 seconds; a timeout or an interrupt returns "-1" without asking
                // for the balance.
                if (!replied.await(60, TimeUnit.SECONDS)) {
                    return "-1";
                }
            } catch (InterruptedException ex) {
                return "-1";
            } finally {
                GlobalBus.getBus().unregister(this);
            }
            // A separate CheckBalance call made after the reply. If it fails, balance is "-1",
            // which has no '|'; indexOf then gives -1 and substring(0) keeps the whole "-1".
            String balance = new BalanceCheck().CheckBal(UMobile, Password);
            // Reply "1,Recharge done" with balance "OK|500" gives "Recharge done|500"; a reply
            // with no comma is kept whole, because indexOf gives -1.
            return reply.substring(reply.indexOf(',') + 1) + "|" + balance.substring(balance.indexOf('|') + 1);
        }
    }

    /**
     * The recharge goes through UtilMethods; its outcome arrives on the bus as "logindeta".
     */
    public class RechargeServices {
        public String doRecharge(String UMobile, String Password, String No, String Amount, String OpId,
                                 String STDCode, ProgressDialog dialog) {
            // A new BusReply for each call, since its latch opens only once. this is the
            // RechargeServices instance handed to UtilMethods along with the dialog, and this
            // thread blocks until the bus reply arrives or the time runs out.
            return new BusReply().outcome(() -> UtilMethods.INSTANCE.Recharge(this, UMobile, Password, No,
                    Amount, OpId, STDCode, dialog), UMobile, Password);
        }
    }

    /**
     * The transfer goes through UtilMethods; its outcome arrives on the bus as "logindeta".
     */
    public class FundTransferService {
        public String FundTransfer(String UMobile, String Password, String To, String Amount) {
            // Works like doRecharge: a new BusReply for each call, and the result is the
            // transfer's message with the balance after it.
            return new BusReply().outcome(() -> UtilMethods.INSTANCE.FundTransfer(this, UMobile, Password,
                    To, Amount), UMobile, Password);
        }
    }
}

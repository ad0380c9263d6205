package webservice;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import webservice.RechargeWebService.Account;

/**
 * Part of the web service stand-in: the methods of RoundpayServices, which answer plain text (a
 * message, "message|balance" or a JSON list).
 */
class TextMethods {

    static final Set<String> NAMES = Set.of("GetBankDetail", "CheckBalance", "CheckDownlineBalance", "ChangePassword",
            "MarkDispute", "PaymentRequest", "CreateUser", "RechargeReport", "SpecificRechargeReport", "Ledger",
            "DisputeReport", "FundReceiveStatement");

    /** The answer to a caller whose login or session is refused. */
    static String refused(String method) {
        return Set.of("ChangePassword", "MarkDispute", "PaymentRequest", "CreateUser").contains(method)
                ? "Invalid login or session" : "-1";
    }

    static Object answer(String method, Map<String, String> f, Account me, RechargeWebService service) {
        switch (method) {
            case "GetBankDetail":
                return list("banks", service.banks);
            case "CheckBalance":
                return "Balance fetched|" + me.balance();
            case "CheckDownlineBalance": {
                Account member = service.account(f.getOrDefault("Mobile", "").trim());
                return member != null && me.mobile.equals(member.parent)
                        ? "Balance of " + member.mobile + "|" + member.balance() : "Member not found in your downline";
            }
            case "ChangePassword": {
                String newPass = f.getOrDefault("NewPass", "").trim();
                if (newPass.isEmpty()) {
                    return "Enter a new password";
                }
                if (!newPass.equals(f.getOrDefault("ConfirmPass", "").trim())) {
                    return "New password and confirm password do not match";
                }
                me.password = newPass;
                return "Password changed successfully";
            }
            case "MarkDispute":
                for (Map<String, Object> recharge : me.recharges) {
                    if (recharge.get("RID").equals(f.get("RID")) && "1".equals(recharge.get("ISDISPUTABLE"))) {
                        recharge.put("ISDISPUTABLE", "0");
                        me.disputes.add(0, RechargeWebService.row("RDATE", recharge.get("RDATE"), "TID", recharge.get("TID"),
                                "RECHARGENO", recharge.get("RECHARGENO"), "AMOUNT", recharge.get("AMOUNT"),
                                "REFUNDREQUEST", RechargeWebService.now(), "REMARK", "Under review", "STATUS", "PENDING"));
                        return "Dispute marked for TID " + recharge.get("TID");
                    }
                }
                return "This recharge can not be disputed";
            case "PaymentRequest": {
                BigDecimal amount = RechargeWebService.money(f.getOrDefault("Amount", ""));
                boolean known = false;
                for (Map<String, Object> bank : service.banks) {
                    known |= bank.get("AccountNo").equals(f.get("AccountNo"));
                }
                if (!known || amount == null) {
                    return !known ? "Select a bank account" : "Enter a valid amount";
                }
                me.paymentRequests.add(RechargeWebService.row("AccountNo", f.get("AccountNo"),
                        "Amount", RechargeWebService.amount(amount), "TransactionID", f.get("TransactionID")));
                return "Payment request of Ks " + RechargeWebService.amount(amount) + " sent for approval";
            }
            case "CreateUser":
                return RechargeWebService.NO_USER_CREATION.contains(me.role) ? "You are not allowed to create users"
                        : service.addAccount(f.get("UserName"), f.get("UserMob"), f.get("UserPIN"), me);
            case "RechargeReport":
                return list("recharges", me.recharges);
            case "SpecificRechargeReport": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> recharge : me.recharges) {
                    if (recharge.get("RECHARGENO").equals(f.getOrDefault("Number", "").trim())) {
                        rows.add(recharge);
                    }
                }
                return list("recharges", rows);
            }
            case "Ledger":
                return list("ledger", RechargeWebService.since(me.ledger, "TDATE", f.get("FromDate")));
            case "DisputeReport":
                return list("disputes", me.disputes);
            case "FundReceiveStatement":
                return list("funds", me.funds);
            default:
                return null;
        }
    }

    private static String list(String tag, List<Map<String, Object>> rows) {
        return new Gson().toJson(RechargeWebService.row(tag, rows));
    }
}

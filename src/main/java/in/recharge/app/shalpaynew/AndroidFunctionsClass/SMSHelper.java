/*
 * Sends SMS commands and keeps the long code and keyword they use through SMSSettingDBHelper.
 * setSettings saves the pair and then reads it back to confirm the save. CreateMSG builds the
 * message text, and SendSMS hands that text to SmsManager.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.content.Context;
import android.telephony.SmsManager;

public class SMSHelper {

    /**
     * The saved setting as "longcode|keyword", or "" when none is saved.
     */
    public static String getSettings(Context context) {
        return new SMSSettingDBHelper(context).getSettings();
    }

    public static boolean setSettings(Context context, String longCode, String keyword) {
        new SMSSettingDBHelper(context).insertVMN(longCode, keyword);
        // True only when the read-back value matches exactly: long code "5566" and keyword "SP"
        // must read back as "5566|SP".
        return getSettings(context).equals(longCode + "|" + keyword);
    }

    /**
     * The command text: the keyword, the command and the given values, separated by spaces.
     */
    public static String CreateMSG(String keyword, String command, String number, String amount,
                                   String opId, String tid, String receiver) {
        StringBuilder msg = new StringBuilder();
        for (String part : new String[]{keyword, command, number, amount, opId, tid, receiver}) {
            // Null and blank parts are skipped and each kept part is trimmed, so keyword "SP",
            // command " RC " and null for everything else give "SP RC" with no doubled spaces.
            if (part != null && !part.trim().equals("")) {
                msg.append(msg.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return msg.toString();
    }

    public static void SendSMS(Context context, int flag, SmsManager smsManager, String number, String msg) {
        smsManager.sendTextMessage(number, null, msg, null, null);
    }
}

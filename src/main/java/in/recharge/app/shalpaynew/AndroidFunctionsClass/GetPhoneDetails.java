/*
 * Reads the device ID through a TelephonyManager, turning a null ID or a refused permission into
 * an empty string; getIMEINo puts "IMEI:" before that result.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.telephony.TelephonyManager;

public class GetPhoneDetails {

    public static String getIMEI(TelephonyManager telephonyManager) {
        try {
            String deviceId = telephonyManager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (SecurityException ex) {
            return "";
        }
    }

    public static String getIMEINo(TelephonyManager telephonyManager) {
        return "IMEI:" + getIMEI(telephonyManager);
    }
}

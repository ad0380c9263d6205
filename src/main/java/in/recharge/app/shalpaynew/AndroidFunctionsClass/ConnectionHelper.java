package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

    /**
     * True only when the mobile or Wi-Fi network reports CONNECTED. Every other case returns
     * false, including both being null.
     */
    public static boolean checkInternetConenction(ConnectivityManager connectivityManager) {

        // ARE WE CONNECTED TO THE NET (a phone without a mobile or a Wi-Fi radio has no info for it)
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // && binds tighter than ||, so each null check guards only its own network's getState
        // call.
        if (mobile != null && mobile.getState() ==
                NetworkInfo.State.CONNECTED ||
                wifi != null && wifi.getState() ==
                        NetworkInfo.State.CONNECTED)
        {

            return true;
        } else if (mobile != null && mobile.getState()
                != NetworkInfo.State.DISCONNECTED &&
                wifi != null && wifi.getState() ==
                        NetworkInfo.State.DISCONNECTED ) {

            return false;
        }
        return  false;
    }
}

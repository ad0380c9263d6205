package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

    public static boolean checkInternetConenction(ConnectivityManager connectivityManager) {

        // ARE WE CONNECTED TO THE NET

        if (connectivityManager.getNetworkInfo(0).getState() ==
                NetworkInfo.State.CONNECTED ||
                connectivityManager.getNetworkInfo(1).getState() ==
                        NetworkInfo.State.CONNECTED)
        {

            return true;
        } else if (connectivityManager.getNetworkInfo(0).getState()
                != NetworkInfo.State.DISCONNECTED &&
                connectivityManager.getNetworkInfo(1).getState() ==
                        NetworkInfo.State.DISCONNECTED ) {

            return false;
        }
        return  false;
    }
}

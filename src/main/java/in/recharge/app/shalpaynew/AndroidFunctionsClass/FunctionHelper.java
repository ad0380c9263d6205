/*
 * Static helpers that split text of the form message|balance into its two parts.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class FunctionHelper
{

    private FunctionHelper() { }

    public static String BalanceInFormat(String s, String currency) {
        String Balance = "";
        if(s.contains("|")) {
            // Example: "Success|250.00" with currency "Rs " gives "Balance : Rs 250.00".
            Balance = "Balance : "  + currency + s.split("\\|")[1];
        }
        else {
            Balance = "Balance : "  + currency + s;
        }
        return Balance;

    }

    public static String RechargeMsg(String s) {
        String message = "";
        if(s.contains("|")) {
            // Keeps the part before the first bar, so "Success|250.00" gives "Success".
            message = s.split("\\|")[0];
        }
        else {
            message = s;
        }
        return message;

    }

}

package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class FunctionHelper
{

    private FunctionHelper() { }

    public static String BalanceInFormat(String s, String currency) {
        String Balance = "";
        if(s.contains("|")) {
            Balance = "Balance : "  + currency + s.split("\\|")[1].toString() ;
        }
        else {
            Balance = "Balance : "  + currency + s.toString() ;
        }
        return Balance;

    }

    public static String RechargeMsg(String s) {
        String Balance = "";
        if(s.contains("|")) {
            Balance = s.split("\\|")[0].toString() ;
        }
        else {
            Balance = s.toString() ;
        }
        return Balance;

    }

}

/*
 * Holds one fund receipt entry as text: date, transaction ID, the FROM value and amount. The
 * constructor sets them once and the getters read them back.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class FundReceiveStatementHelper
{

    String TID , FROM, AMOUNT , FDATE ;

    /**
     * The date comes first in the argument list, ahead of the transaction ID, FROM and amount. All
     * four are strings, so swapped arguments still compile.
     */
    public FundReceiveStatementHelper(String fdate, String tid, String from, String amount)
    {
        setFDATE(fdate);
        this.setTID(tid);
        this.setFROM(from);
        this.setAMOUNT(amount);
    }

    public String getFDATE() {
        return FDATE;
    }

    public void setFDATE(String FDATE) {
        this.FDATE = FDATE;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getFROM() {
        return FROM;
    }

    public void setFROM(String FROM) {
        this.FROM = FROM;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }
}

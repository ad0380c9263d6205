/*
 * Holds one ledger line as text: description, status, amount, BALANCEAMOUNT and date. The
 * constructor sets them once and the getters read them back.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class LedgerHelper

{

    /**
     * All values are kept as strings, so no arithmetic or date parsing happens here and callers
     * convert as needed.
     */
    String DESCRIPTION , STATUS, AMOUNT , BALANCEAMOUNT , TDATE ;

    /**
     * The argument order is description, status, amount, balance amount, with the date last.
     * Because every parameter is a string, two swapped arguments compile without complaint and
     * fill the wrong fields.
     */
    public LedgerHelper(String description, String status,
                           String amount,String balanceamount, String tdate)
    {
        setDESCRIPTION(description);
        setSTATUS(status);
        setAMOUNT(amount);
        setBALANCEAMOUNT(balanceamount);
        setTDATE(tdate);
    }

    public String getTDATE() {
        return TDATE;
    }

    public void setTDATE(String TDATE) {
        this.TDATE = TDATE;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }


    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getBALANCEAMOUNT() {
        return BALANCEAMOUNT;
    }

    public void setBALANCEAMOUNT(String BALANCEAMOUNT) {
        this.BALANCEAMOUNT = BALANCEAMOUNT;
    }

}

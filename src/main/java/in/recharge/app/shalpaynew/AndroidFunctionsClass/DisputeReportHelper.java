/*
 * Holds one dispute report entry as text: date, transaction ID, recharge number, amount, refund
 * request, remark and status. The constructor sets the values once, the getters read them back,
 * and the setters let a caller change a field later.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class DisputeReportHelper
{
    /**
     * Every value stays a string, so amounts and dates are neither parsed nor checked here.
     */
    String TID , RECHARGENO, AMOUNT , REFUNDREQUEST , REMARK , STATUS , RDATE ;

    /**
     * The argument order starts with the date and then the transaction ID, which differs from the
     * field declaration order, so callers must follow this signature and not the field list.
     */
    public DisputeReportHelper(String rdate, String tid,
                             String rechargeno,String amount, String refundrequest,
                             String remark, String status)
    {
        setRDATE(rdate);
        setTID(tid);
        setRECHARGENO(rechargeno);
        setAMOUNT(amount);
        setREFUNDREQUEST(refundrequest);
        setREMARK(remark);
        setSTATUS(status);

    }

    public String getRECHARGENO() {
        return RECHARGENO;
    }

    public void setRECHARGENO(String RECHARGENO) {
        this.RECHARGENO = RECHARGENO;
    }
    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getREFUNDREQUEST() {
        return REFUNDREQUEST;
    }

    public void setREFUNDREQUEST(String REFUNDREQUEST) {
        this.REFUNDREQUEST = REFUNDREQUEST;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getRDATE() {
        return RDATE;
    }

    public void setRDATE(String RDATE) {
        this.RDATE = RDATE;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }
}

/*
 * Holds one recharge report row as ten text values. The constructor sets them once, the getters
 * read them back, and the setters allow later changes.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class RechargeReportHelper
{
    /**
     * Every value is a string, including amounts and ISDISPUTABLE, so nothing is parsed or checked
     * here.
     */
    String RID,TID , RDATE ,RECHARGENO, AMOUNT , BALAMT , OPID , STATUS , OPNAME , ISDISPUTABLE;

    /**
     * Takes ten string parameters in the order RID, TID, RDATE, RECHARGENO, AMOUNT, BALAMT, OPID,
     * STATUS, OPNAME, ISDISPUTABLE. Because all are strings, a swapped argument compiles and lands
     * in the wrong field with no error.
     */
    public RechargeReportHelper(String rid, String tid, String rdate,
                             String rechargeno,String amount, String balamt,
                             String opid, String status,String opname, String isdisputable)
    {
        setRID(rid);
        setTID(tid);
        setRDATE(rdate);
        setRECHARGENO(rechargeno);
        setAMOUNT(amount);
        setBALAMT(balamt);
        setOPID(opid);
        setSTATUS(status);
        setOPNAME(opname);
        setISDISPUTABLE(isdisputable);

    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getRDATE() {
        return RDATE;
    }

    public void setRDATE(String RDATE) {
        this.RDATE = RDATE;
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

    public String getBALAMT() {
        return BALAMT;
    }

    public void setBALAMT(String BALAMT) {
        this.BALAMT = BALAMT;
    }

    public String getOPID() {
        return OPID;
    }

    public void setOPID(String OPID) {
        this.OPID = OPID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getOPNAME() {
        return OPNAME;
    }

    public void setOPNAME(String OPNAME) {
        this.OPNAME = OPNAME;
    }

    public String getISDISPUTABLE() {
        return ISDISPUTABLE;
    }

    public void setISDISPUTABLE(String ISDISPUTABLE) {
        this.ISDISPUTABLE = ISDISPUTABLE;
    }

}

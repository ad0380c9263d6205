/*
 * Holds one entry of the lists in GetOperatorResponse: operator ids and names, amount, price,
 * currency, description and an image path, all plain strings with a getter and setter each and no
 * checks or defaults.
 */
package in.recharge.app.shalpaynew.DataPlan.dto;

public class GetGiftType {
    private String OPNAME ;

    public String getOPNAME() {
        return OPNAME;
    }

    public void setOPNAME(String OPNAME) {
        this.OPNAME = OPNAME;
    }

    public String getOPID() {
        return OPID;
    }

    public void setOPID(String OPID) {
        this.OPID = OPID;
    }

    /**
     * OPID, OpId and Opid are three separate fields; CardpinAdapter reads getOpid for pin and gift
     * rows and getOpId for game and SuperNet rows, so setting one leaves the others null.
     */
    private String OPID ;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    private String Column1 ;

    public String getOPTYPE() {
        return OPTYPE;
    }

    public void setOPTYPE(String OPTYPE) {
        this.OPTYPE = OPTYPE;
    }

    private String OPTYPE ;
    private String Id ;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Amount and price stay strings; nothing here parses or validates them.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    private String Amount ;

    public String getOpId() {
        return OpId;
    }

    public void setOpId(String opId) {
        OpId = opId;
    }

    private String OpId ;
    private String Code ;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Currency and CurrencyCode are independent strings; neither is derived from the other here.
     */
    private String Currency ;
    private String CurrencyCode ;

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    private String Opid ;

    public String getOpid() {
        return Opid;
    }

    public void setOpid(String opid) {
        Opid = opid;
    }

    private String price ;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    private String Descriptions ;

    public String getDescriptions() {
        return Descriptions;
    }

    public void setDescriptions(String descriptions) {
        Descriptions = descriptions;
    }

    /**
     * Shown as the row title by CardpinAdapter.
     */
    private String OpDisplayName ;

    public String getOpDisplayName() {
        return OpDisplayName;
    }

    public void setOpDisplayName(String opDisplayName) {
        OpDisplayName = opDisplayName;
    }

    public String getOpraterimg() {
        return opraterimg;
    }

    public void setOpraterimg(String opraterimg) {
        this.opraterimg = opraterimg;
    }

    /**
     * Appended straight after ApplicationConstant.baseUrl to build the image address that
     * CardpinAdapter loads.
     */
    private String opraterimg ;
}

/*
 * Serves as one flat response shape for most calls in EndPointInterface, so each reply fills only
 * the fields that endpoint returns and the rest stay null. It carries several lists of
 * GetGiftType, a Plan list of Getoperator rows, and loose string fields for status, messages,
 * login data, coupon and exchange rate. Callers must null-check any list before use, since nothing
 * here sets a default.
 */
package in.recharge.app.shalpaynew.DataPlan.dto;

import java.util.ArrayList;

public class GetOperatorResponse {


    public ArrayList<GetGiftType> getSuperNetOperator() {
        return SuperNetOperator;
    }

    public void setSuperNetOperator(ArrayList<GetGiftType> superNetOperator) {
        SuperNetOperator = superNetOperator;
    }

    /**
     * SuperNetOperator, MytelMyBusOperator, GameAmountType, CardAmountType and GiftType all hold
     * GetGiftType, so one adapter such as CardpinAdapter can show any of them.
     */
    private ArrayList<GetGiftType> SuperNetOperator ;

    public ArrayList<GetGiftType> getMytelMyBusOperator() {
        return MytelMyBusOperator;
    }

    public void setMytelMyBusOperator(ArrayList<GetGiftType> mytelMyBusOperator) {
        MytelMyBusOperator = mytelMyBusOperator;
    }

    private ArrayList<GetGiftType> MytelMyBusOperator ;


    public ArrayList<GetGiftType> getGameAmountType() {
        return GameAmountType;
    }

    public void setGameAmountType(ArrayList<GetGiftType> gameAmountType) {
        GameAmountType = gameAmountType;
    }

    private ArrayList<GetGiftType> GameAmountType ;

    public ArrayList<GetGiftType> getCardAmountType() {
        return CardAmountType;
    }

    public void setCardAmountType(ArrayList<GetGiftType> cardAmountType) {
        CardAmountType = cardAmountType;
    }

    private ArrayList<GetGiftType> CardAmountType ;
    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Token, SessionID, Role, OTP and OTPSts are plain strings with no checks; nothing here ties
     * them together.
     */
    private String Token ;

    public String getOTPSts() {
        return OTPSts;
    }

    public void setOTPSts(String OTPSts) {
        this.OTPSts = OTPSts;
    }

    private String OTPSts ;
    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    private String SessionID ;
    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    private String Role ;

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    private String OTP ;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    /**
     * MESSAGE and message are two fields differing only in case; they are stored apart, and one
     * being set says nothing about the other.
     */
    private String MESSAGE ;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public void setRESPONSESTATUS(String RESPONSESTATUS) {
        this.RESPONSESTATUS = RESPONSESTATUS;
    }

    private String RESPONSESTATUS ;

    private String message ;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Getoperator> getPlan() {
        return Plan;
    }

    public void setPlan(ArrayList<Getoperator> plan) {
        Plan = plan;
    }

    /**
     * Plan holds Getoperator rows rather than GetGiftType.
     */
    private ArrayList<Getoperator> Plan ;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    /**
     * STATUS, Status and RESPONSESTATUS are likewise separate, so a caller must read the one its
     * endpoint fills.
     */
    private String STATUS ;





    private ArrayList<GetGiftType> GiftType ;

    public ArrayList<GetGiftType> getGiftType() {
        return GiftType;
    }

    public void setGiftType(ArrayList<GetGiftType> giftType) {
        GiftType = giftType;
    }



    private String CoupenNo ;
    private String Status ;
    public String getCoupenNo() {
        return CoupenNo;
    }

    public void setCoupenNo(String CoupenNo) {
        this.CoupenNo = CoupenNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getExchangeRate() {
        return ExchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    /**
     * Kept as a string; GetExchageRate declares this class as its result, and any arithmetic needs
     * parsing by the caller.
     */
    private String ExchangeRate ;
}

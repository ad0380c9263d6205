/*
 * Holds the string fields of a login response, each exposed through a plain getter and setter pair
 * with no checks or conversion, so any field may be null until it is set.
 */
package in.recharge.app.shalpaynew.Services;

public class LoginDetaRes {
    /**
     * Field names keep their capitalised forms, as do most setter parameters, and the accessor
     * names are built from them, for example getRESPONSESTATUS and getOTPSts.
     */
    private String Token;
    private String RESPONSESTATUS;
    private String SessionID;
    private String Status;
    private String OTPSts;
    private String OTP;
    private String MESSAGE;
    private String Role;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public void setRESPONSESTATUS(String RESPONSESTATUS) {
        this.RESPONSESTATUS = RESPONSESTATUS;
    }

    public String getToken() {
        return Token;
    }

    /**
     * setToken assigns without "this." because its parameter differs from the field in case.
     */
    public void setToken(String token) {
        Token = token;
    }

    public String getOTPSts() {
        return OTPSts;
    }

    public void setOTPSts(String OTPSts) {
        this.OTPSts = OTPSts;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String Role) {
        this.Role = Role;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }
}

/*
 * Holds a login's mobile number, password and IMEI in plain fields that nothing checks; the IMEI
 * can be set but has no getter.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class LoginDetail {

    String mobile;
    String passwd;
    String imei;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}

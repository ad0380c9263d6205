/*
 * A Gson model for one member, holding every value as a string. Gson fills fields by their exact,
 * case-sensitive names, while several getters are named after something else: getName reads
 * outletname, getMobileNo reads loginId and getBalance_Amount reads balance_amount. Because
 * outletname and outletName differ only in case, they are two separate JSON keys, and getName and
 * getOutletName can return different values.
 */
package in.recharge.app.shalpaynew.UserList;

public class UserListRetailer {

    /**
     * Each name here must match its JSON key exactly, case included; a key that doesn't match
     * leaves the field null.
     */
    private String Column1,City,RemitanceAction,Role_name,status,outletname,loginId,outletName,balance_amount,ID,Email,Capping_Amt;

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    /**
     * Returns outletname (all lowercase), not a field called name.
     */
    public String getName() {
        return outletname;
    }

    public void setName(String outletname) {
        this.outletname = outletname;
    }

    /**
     * Returns the loginId field, which the adapter shows and passes on as the mobile number.
     */
    public String getMobileNo() {
        return loginId;
    }

    public void setMobileNo(String loginId) {
        this.loginId = loginId;
    }

    public String getBalance_Amount() {
        return balance_amount;
    }

    public void setBalance_Amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    /**
     * Reads outletName, with a capital N, a key distinct from the one behind getName.
     */
    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCapping_Amt() {
        return Capping_Amt;
    }

    public void setCapping_Amt(String capping_Amt) {
        Capping_Amt = capping_Amt;
    }

    public String getRemitanceAction() {
        return RemitanceAction;
    }

    public void setRemitanceAction(String remitanceAction) {
        RemitanceAction = remitanceAction;
    }

    public String getRole_name() {
        return Role_name;
    }

    public void setRole_name(String role_name) {
        Role_name = role_name;
    }
}

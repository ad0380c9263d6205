/*
 * Plain holder for one bank row as getAllBanks builds it: a numeric ID, a bank name and an account
 * number, each set through a setter after the no-argument constructor.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

public class BankDetail {

    String BankName;
    String AccountNo;
    int ID;

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String AccountNo) {
        this.AccountNo = AccountNo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankname) {
        this.BankName = bankname;
    }


}

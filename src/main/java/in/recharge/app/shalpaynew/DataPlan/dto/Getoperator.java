/*
 * Holds one row of GetOperatorResponse.Plan: operator name, data plan text, amount, operator and
 * id, each a string with a getter and setter.
 */
package in.recharge.app.shalpaynew.DataPlan.dto;

public class Getoperator {

    public String getOpratedname() {
        return opratedname;
    }

    public void setOpratedname(String opratedname) {
        this.opratedname = opratedname;
    }

    /**
     * opratedname and Operater are separate fields.
     */
    private String opratedname ;

    public String getDataPlan() {
        return DataPlan;
    }

    public void setDataPlan(String dataPlan) {
        DataPlan = dataPlan;
    }

    private String  DataPlan;


    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Amount is text; nothing here parses it into a number.
     */
    private String  Amount;

    public String getOperater() {
        return Operater;
    }

    public void setOperater(String operater) {
        Operater = operater;
    }

    private String  Operater;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id ;
}

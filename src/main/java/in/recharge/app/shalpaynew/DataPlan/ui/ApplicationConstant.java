/*
 * Holds one shared set of strings through the single INSTANCE; baseUrl is the prefix
 * CardpinAdapter puts before each image path, and all fields are public and not final.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

public enum  ApplicationConstant {

    INSTANCE;
   public String baseUrl = "https://service.example";
    public String APP_ID="APP_ID_PLACEHOLDER";
    public String pass="passs";
    public String prefNamePref="prefNamePr";
    public String appInfo="appInfo";
    public String token="token";
    public String balancePref="balancePref";
    public String setOperater="setOperater";

}

/*
 * A Gson model for the member-list reply: a status string, a message and the list of members. Gson
 * matches JSON keys to the field names, not to the getter names.
 */
package in.recharge.app.shalpaynew.UserList;

import java.util.ArrayList;

public class UserListResponse {

    private String RESPONSESTATUS;
    private String message;
    /**
     * The field name sets the JSON key "UserList", which getUser and setUser expose.
     */
    private ArrayList<UserListRetailer> UserList;

    public String getRESPONSESTATUS() {
        return RESPONSESTATUS;
    }

    public void setRESPONSESTATUS(String RESPONSESTATUS) {
        this.RESPONSESTATUS = RESPONSESTATUS;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<UserListRetailer> getUser() {
        return UserList;
    }

    public void setUser(ArrayList<UserListRetailer> user) {
        this.UserList = user;
    }



}

/*
 * An immutable event holding a message text and a from string, with the same shape as
 * ActivityActivityMessage.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

public class FragmentActivityMessage {

    private String message;
    private String from;

    public FragmentActivityMessage(String message, String from) {
        this.message = message;
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public String getFrom() {
        return from;
    }
}

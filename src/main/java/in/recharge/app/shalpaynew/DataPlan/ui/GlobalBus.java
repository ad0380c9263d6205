/*
 * Gives out the process-wide default EventBus that events are posted to and subscribed on.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}

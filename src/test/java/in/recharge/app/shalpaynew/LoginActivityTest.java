package in.recharge.app.shalpaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensAppSelection() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, activity.lay_app_selection.getVisibility());
        assertEquals(View.GONE, activity.lay_login.getVisibility());
        assertTrue(activity.rdo_gprsmode.isShown());
        assertTrue(activity.rdo_smsmode.isShown());
        assertEquals("Choose", activity.btnChooseApp.getText().toString());
    }
}

package in.recharge.app.shalpaynew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import in.recharge.app.shalpaynew.DataPlan.ui.ApplicationConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): with the web service stand-in running on this machine, launches the app's
 * LAUNCHER activity under Robolectric with native graphics, writes target/screenshot.png and prints
 * the screen's visible texts. Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when the manifest declares no LAUNCHER activity,
        // and the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        // Letting pending work and layout finish first gives the decor view a size;
        // Bitmap.createBitmap throws on a zero width or height.
        idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Web service stand-in at " + ApplicationConstant.INSTANCE.baseUrl + ", screen of "
                + activity.getClass().getSimpleName() + " in target/screenshot.png; visible texts:\n" + texts(screen));
    }
}

/*
 * Stand-in for the phone that runs the app: it starts the school server stand-in on a free port
 * of 127.0.0.1, points the app's "mobileschool.server" setting at it, and has Robolectric start
 * the launcher activity that the manifest names (MainApplication first, as a phone would). It
 * prints the texts on that first screen and writes its picture to target/start-screen.png.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import schoolserver.SchoolServer;

public class StartApp {
    public static void main(String[] args) throws Exception {
        SchoolServer server = new SchoolServer(0, new File("stubs/server/data.json"));
        System.setProperty("mobileschool.server", server.address());
        Result result = JUnitCore.runClasses(Phone.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("Started " + app.getClass().getName() + ", showing "
                    + screen.getClass().getName() + ":");
            print(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        private static void print(View view) {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                TextView text = (TextView) view;
                System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}

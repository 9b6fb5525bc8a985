/*
 * Opens the launcher activity of the manifest under Robolectric, waits for pending work, prints
 * the visible view tree and can also save the screen as a PNG. launch takes the class to build
 * from the package manager's launch intent. After setup it sleeps one second and drains the main
 * looper, so results posted from other threads reach the screen before dump walks it. dump and
 * name only read the views.
 */
package alrevik.english.spanish;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app by hand: the launcher activity of the manifest, under Robolectric, and prints its screen (the view
 * tree with ids and texts). Not part of the test run: mvn -q test -Dtest=LaunchApp (see the README). With
 * -Drobolectric.graphicsMode=NATIVE -Dlaunch.png=target/launch.png it also writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher component; if the manifest has none, the assertion
        // stops the test with its message.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", main);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Gives background work one second to post its results, which the following idle then runs
        // on the main looper.
        Thread.sleep(1000);
        Screens.idle();
        System.out.println("Started " + cls.getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        String png = System.getProperty("launch.png");
        if (png != null) {
            // The size comes from the decor view's layout after setup; a zero width or height
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot " + png);
        }
    }

    private static void dump(View v, String indent) {
        // Hidden and gone views are skipped together with their whole subtree, so the printout
        // lists only what is shown.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a name, for example " #tvTitle"; generated or missing
        // ids print nothing.
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? " #" + name(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each nesting level adds two spaces of indent.
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View v) {
        try {
            // Ids without a resource entry throw Resources.NotFoundException, which is a
            // RuntimeException, so the number is printed instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}

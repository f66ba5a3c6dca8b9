package host;

import android.app.Application;

import com.bytedance.pangle.ComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The host app's part: Robolectric starts the plug-in from the manifest, then this class drives the jobs
 * and prints what each returns. Run by the README's start command; not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        print("J01 plug-in start", app.getClass().getName() + " attached");
        for (Map.Entry<String, String> e : ComponentManager.getActivityStubs().entrySet()) {
            print("J01 activity", e.getKey() + " -> " + e.getValue());
        }
    }

    static void print(String job, Object result) {
        System.out.println("[host] " + job + ": " + result);
    }
}

/*
 * Exercises the device-id helpers under Robolectric. The dispatch must answer its callback exactly
 * once. ServiceValueClient's fetch from a bound service, run on a worker thread, must either get
 * the binder's string or give up without calling back.
 */
package app.apk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VendorIdTest {
    /** J41: the device id dispatch answers once; no vendor branch names this device's maker (the names are hidden). */
    @Test
    public void dispatchAnswersOnce() {
        List<String> answers = new ArrayList<>();
        new ServiceCallbacks(answers::add).dispatch(RuntimeEnvironment.getApplication());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    /** The vendor service's id is read once its binder has arrived, not before. */
    @Test
    public void serviceValueWaitsForTheConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fake binder answers every transaction with its code in the string, so the expected
        // value shows that fetchString uses code 3.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "VendorIdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("vendor-id-" + code);
                return true;
            }
        });
        AtomicReference<String> id = new AtomicReference<>();
        Thread worker = new Thread(() -> new ServiceValueClient(app).fetchString(id::set));
        worker.start();
        // Robolectric delivers the service connection on the main looper, which nothing else
        // drives here, so the loop keeps idling it while the worker waits, giving up after 500
        // rounds of 10 ms.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertEquals("vendor-id-3", id.get());
    }

    /** A vendor service that never connects ends the wait, with no answer. */
    @Test
    public void serviceValueStopsWaitingForAServiceThatNeverConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<String> id = new AtomicReference<>("none");
        Thread worker = new Thread(() -> new ServiceValueClient(app).fetchString(id::set));
        worker.start();
        // No service is registered, so the bind never connects; the worker must still end within
        // 10 s, and the untouched sentinel shows the callback was never called.
        worker.join(10_000);
        assertFalse(worker.isAlive());
        assertEquals("none", id.get());
    }
}

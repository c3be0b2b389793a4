/*
 * Checks the watch side against the Sony SDK stubs: host intents pass through
 * WatchfacesExtensionReceiver to a single WatchfacesExtensionService, and what the app sends back
 * is read from Robolectric's recorded broadcasts. The tests cover starting and stopping Main and
 * the control from either end, mirroring rendered frames to the watch only while resumed and at
 * most every 200 ms, and the row written on a registration request. host builds the service on the
 * first intent and reuses it, and sentToHost empties the record, so each later call sees only new
 * broadcasts.
 */
package de.cydevex.watchfaces.sony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

import de.cydevex.watchfaces.Main;
import de.cydevex.watchfaces.Phone;
import de.cydevex.watchfaces.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchfacesExtensionTest {

    private static final String HOST = "com.example.host";

    private final ShadowApplication application = shadowOf(Phone.app());
    /**
     * Null until the first host call builds it; the one instance holds the controls between
     * intents.
     */
    private ServiceController<WatchfacesExtensionService> service;

    @Before
    public void setUp() {
        Phone.reset();
    }

    /** Sends a host intent the way the host does: to the receiver, which hands it to the service. */
    private Intent host(String action) {
        Intent intent = new Intent(action).putExtra(ExtensionService.EXTRA_HOST_PACKAGE_NAME, HOST);
        new WatchfacesExtensionReceiver().onReceive(Phone.app(), intent);
        // The receiver only asks for the service; Robolectric records the request without running
        // it, so the test delivers the intent itself.
        Intent forwarded = application.getNextStartedService();
        assertEquals(WatchfacesExtensionService.class.getName(), forwarded.getComponent().getClassName());
        if (null == service) {
            service = Robolectric.buildService(WatchfacesExtensionService.class, forwarded).create();
        }
        // Every intent gets startId 1, which the stub's stopSelf receives.
        service.withIntent(forwarded).startCommand(0, 1);
        return intent;
    }

    private List<Intent> sentToHost(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : application.getBroadcastIntents()) {
            // Only broadcasts addressed to this host count; the control stub sets that package on
            // everything it sends.
            if (action.equals(intent.getAction()) && HOST.equals(intent.getPackage())) {
                sent.add(intent);
            }
        }
        // Clearing makes each call see only what was sent since the previous one, which the 200 ms
        // checks rely on; broadcasts of other actions are dropped too.
        application.clearBroadcastIntents();
        return sent;
    }

    @Test
    public void hostStartsAndStopsMainAndTheControl() {
        // Before any START there is no control, so no stop request may go out.
        WatchfacesControlExtension.stopControl();
        assertTrue("no control, no request", sentToHost("com.sonyericsson.extras.aef.control.STOP_REQUEST").isEmpty());

        host("com.sonyericsson.extras.aef.control.START");
        // Android requires NEW_TASK to start an activity from outside an activity.
        Intent startMain = application.getNextStartedActivity();
        assertEquals(Main.class.getName(), startMain.getComponent().getClassName());
        assertTrue((startMain.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric does not start recorded activities, so Main is built from that intent as the
        // host's start.
        Main main = Robolectric.buildActivity(Main.class, startMain).setup().get();

        WatchfacesControlExtension.stopControl();
        // With a live control, stopControl sends exactly one STOP_REQUEST to the host.
        assertEquals(1, sentToHost("com.sonyericsson.extras.aef.control.STOP_REQUEST").size());

        // STOP runs onStop and onDestroy through the stub, which must finish Main; with no control
        // left and keepRunningWhenConnected false, the stub also stops the service.
        host("com.sonyericsson.extras.aef.control.STOP");
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The stub removed the control on STOP, so RESUME finds none and no screen state may be
        // sent.
        host("com.sonyericsson.extras.aef.control.RESUME");
        assertTrue("a stopped control is not resumed", sentToHost(ControlExtension.ACTION_SET_SCREEN_STATE).isEmpty());
    }

    @Test
    public void userLeavingMainAsksTheHostToStop() {
        host("com.sonyericsson.extras.aef.control.START");
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, application.getNextStartedActivity()).setup();

        // finish comes before pause, stop and destroy, so Main is finishing when destroyed, as
        // when the user leaves it; that must send one STOP_REQUEST.
        main.get().finish();
        main.pause().stop().destroy();
        assertEquals(1, sentToHost("com.sonyericsson.extras.aef.control.STOP_REQUEST").size());
    }

    @Test
    public void resumedControlMirrorsFramesAtMostEvery200ms() throws Exception {
        host("com.sonyericsson.extras.aef.control.START");
        Robolectric.buildActivity(Main.class, application.getNextStartedActivity()).setup();
        // While the control is only started, a frame sends nothing.
        Phone.frames(1);
        assertTrue("not before the host resumes the control", sentToHost(ControlExtension.ACTION_DISPLAY_DATA).isEmpty());

        host("com.sonyericsson.extras.aef.control.RESUME");
        Phone.frames(1);
        List<Intent> images = sentToHost(ControlExtension.ACTION_DISPLAY_DATA);
        assertEquals(1, images.size());
        byte[] png = images.get(0).getByteArrayExtra(ControlExtension.EXTRA_DATA);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // 128 by 128, not the 320x480 phone screen.
        assertEquals(128, image.getWidth());
        assertEquals(128, image.getHeight());

        // The limit runs on real time, not on the fixed 1/60 s frame time: a frame right after the
        // last image sends none, and after a 200 ms sleep the next one sends again.
        Phone.frames(1);
        assertTrue("within 200 ms", sentToHost(ControlExtension.ACTION_DISPLAY_DATA).isEmpty());
        Thread.sleep(200);
        Phone.frames(1);
        assertEquals(1, sentToHost(ControlExtension.ACTION_DISPLAY_DATA).size());

        // After PAUSE, a frame sends nothing even once 200 ms have passed.
        host("com.sonyericsson.extras.aef.control.PAUSE");
        Thread.sleep(200);
        Phone.frames(1);
        assertTrue(sentToHost(ControlExtension.ACTION_DISPLAY_DATA).isEmpty());
    }

    @Test
    public void registrationRequestRegistersTheExtension() {
        host("com.sonyericsson.extras.aef.registration.EXTENSION_REGISTER_REQUEST");

        // The stub writes the registration row at once on the request, so it is the first insert
        // recorded.
        ContentValues values = shadowOf(Phone.app().getContentResolver()).getInsertStatements().get(0).getContentValues();
        String resources = "android.resource://de.cydevex.watchfaces/";
        assertEquals("Watchfaces", values.getAsString("name"));
        assertEquals(WatchfacesExtensionService.EXTENSION_KEY, values.getAsString("extension_key"));
        assertEquals(resources + R.drawable.app_icon, values.getAsString("iconLargeUri"));
        assertEquals(resources + R.drawable.oclock_36dp, values.getAsString("extensionIconUri"));
        assertEquals(resources + R.drawable.oclock_48dp, values.getAsString("extension48PxIconUri"));
        assertEquals("de.cydevex.watchfaces", values.getAsString("packageName"));
        // Only presence is checked, not the value.
        assertNotNull(values.getAsInteger("notificationApiVersion"));
    }
}

/*
 * Launches Main through Phone, then hands each host intent to WatchfacesExtensionReceiver, takes
 * the service intent it asks for, and delivers it to one WatchfacesExtensionService built on the
 * first pass, so START creates the control and RESUME reaches it. A left fling and a run of timed
 * frames then change the face while the resumed control mirrors frames to the watch. At the end
 * the recorded broadcasts are split: DISPLAY_DATA images are counted and the last is saved, and
 * all others are printed. Nothing is asserted, so a problem shows only as an exception or in the
 * printed output.
 */
package de.cydevex.watchfaces;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

import de.cydevex.watchfaces.sony.WatchfacesExtensionReceiver;
import de.cydevex.watchfaces.sony.WatchfacesExtensionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;

/**
 * Starts the app on a simulated phone (mvn test -Dtest=Launch) and plays the watch host's part:
 * it starts and resumes the watch control, then prints what the phone and the watch show.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Written into every host intent's extra; the service stub keys its controls by this name, and
     * the control stub addresses all it sends to this package.
     */
    private static final String HOST = "com.example.host";

    @Test
    public void launch() throws Exception {
        // The shadow records services started and broadcasts sent, which both loops below read
        // back.
        ShadowApplication application = shadowOf(Phone.app());
        Phone.start();
        System.out.println("Phone shows: " + Phone.toast());

        ServiceController<WatchfacesExtensionService> service = null;
        // START must come first: the service stub creates a control only on START and ignores
        // RESUME for a host it holds no control for.
        for (String action : new String[]{ExtensionService.ACTION_START, ExtensionService.ACTION_RESUME}) {
            Intent intent = new Intent(action).putExtra(ExtensionService.EXTRA_HOST_PACKAGE_NAME, HOST);
            new WatchfacesExtensionReceiver().onReceive(Phone.app(), intent);
            // The receiver does not run the service; Robolectric only records the start request,
            // so the test takes that intent and delivers it itself.
            Intent forwarded = application.getNextStartedService();
            // One instance takes both intents, because the control made on START lives in that
            // instance's map; a second instance would not know it.
            if (null == service) {
                service = Robolectric.buildService(WatchfacesExtensionService.class, forwarded).create();
            }
            service.withIntent(forwarded).startCommand(0, 1);
        }

        Phone.fling(-200, 0);
        // The sleeps add real time between frames: the extension test shows images go out at most
        // every 200 ms, so about 1.1 s over 70 frames lets several through.
        for (int frame = 0; frame < Phone.FADE_FRAMES; frame++) {
            Thread.sleep(16);
            Phone.frames(1);
        }
        System.out.println("After a fling left, the phone shows: " + Phone.toast());

        byte[] lastImage = null;
        int images = 0;
        // Holds every broadcast since the test began, in order, so the last DISPLAY_DATA seen is
        // the newest image.
        for (Intent sent : application.getBroadcastIntents()) {
            if (ControlExtension.ACTION_DISPLAY_DATA.equals(sent.getAction())) {
                lastImage = sent.getByteArrayExtra(ControlExtension.EXTRA_DATA);
                images++;
            } else {
                System.out.println("Watch host received " + sent.getAction() + " " + sent.getExtras());
            }
        }
        System.out.println("Watch host received " + images + " images");
        if (null != lastImage) {
            // Decoded only to print its size; the file gets the PNG bytes unchanged.
            Bitmap image = BitmapFactory.decodeByteArray(lastImage, 0, lastImage.length);
            System.out.println("The last one is " + image.getWidth() + "x" + image.getHeight() + ", written to target/watch.png");
            try (FileOutputStream file = new FileOutputStream("target/watch.png")) {
                file.write(lastImage);
            }
        }
    }
}

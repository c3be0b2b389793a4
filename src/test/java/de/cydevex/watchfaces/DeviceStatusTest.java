/*
 * Checks under Robolectric that DeviceStatus falls back to 0, null or -1 while the services report
 * nothing, and then passes on what the shadowed services report. Phone.reset runs before each
 * test. One status from Main.getDeviceStatus is read before and after battery, Wi-Fi, cell signal
 * and alarm are set, which shows that each getter queries afresh.
 */
package de.cydevex.watchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

    @Before
    public void setUp() {
        Phone.reset();
    }

    @Test
    public void readsWhatTheServicesReport() {
        Context app = Phone.app();
        // The same instance is read again after the services change, which works only because
        // DeviceStatus caches nothing.
        DeviceStatus status = Main.getDeviceStatus();
        assertEquals(0, status.getWifiPercent());
        assertEquals(0, status.getCellularLevel());
        assertNull(status.getNextAlarm());
        assertEquals(-1, status.getNextAlarmHour());
        assertEquals(-1, status.getNextAlarmMinute());

        Phone.battery(45, 50);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-55);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        SignalStrength signal = mock(SignalStrength.class);
        when(signal.getLevel()).thenReturn(3);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
        Calendar alarm = Phone.time(24, 6, 45, 0);
        Phone.alarmAt(alarm);

        // 45 of a scale of 50 is 90 percent, and -55 dBm gives 2 * (-55 + 100) = 90 as well.
        assertEquals(90, status.getBatteryPercent());
        assertEquals(90, status.getWifiPercent());
        assertEquals(3, status.getCellularLevel());
        // Compared in milliseconds because getNextAlarm builds a new Calendar from the trigger
        // time.
        assertEquals(alarm.getTimeInMillis(), status.getNextAlarm().getTimeInMillis());
        assertEquals(6, status.getNextAlarmHour());
        assertEquals(45, status.getNextAlarmMinute());
    }
}

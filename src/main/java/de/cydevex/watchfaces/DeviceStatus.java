/*
 * Reads the battery level, Wi-Fi signal, cellular level and next alarm clock from the system
 * services of the held Context on every call, keeping no cached values, so each getter reports the
 * moment it is called. A missing reading becomes 0 for the signal and battery getters, and -1 for
 * the alarm hour and minute. Each of those two fetches the alarm anew through getNextAlarm.
 * Main.getDeviceStatus shares one instance built on the application context.
 */
package de.cydevex.watchfaces;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * The phone's state as the faces show it, read from Android's services whenever it is asked for.
 */
public class DeviceStatus {

    private final Context context;

    public DeviceStatus(Context context) {
        this.context = context;
    }

    public int getBatteryPercent() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering a null receiver subscribes
        // to nothing and just returns the last battery intent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == battery) {
            return 0;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying before the integer division keeps precision: level 45 on scale 50 gives 4500
        // / 50 = 90. The default scale of 100 treats a level that arrives without a scale as a
        // percent already.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
    }

    /**
     * @return 0 to 100 from the signal of the Wi-Fi connection, 0 when there is none
     */
    public int getWifiPercent() {
        // For example, an RSSI of -55 dBm gives 2 * (-55 + 100) = 90 percent, while the -127 of no
        // connection gives a negative value that clamps to 0.
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // -100 dBm and below is 0 percent, -50 dBm and above 100; without a connection it reads
        // -127.
        return null == info ? 0 : Math.max(0, Math.min(100, 2 * (info.getRssi() + 100)));
    }

    /**
     * @return 0 to 4, 0 when unknown
     */
    public int getCellularLevel() {
        SignalStrength signalStrength = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
        // getLevel is the platform's 0 to 4 signal bar count.
        return null == signalStrength ? 0 : signalStrength.getLevel();
    }

    /**
     * @return the time of the next alarm clock, null when none is set
     */
    public Calendar getNextAlarm() {
        AlarmManager.AlarmClockInfo alarm = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
        if (null == alarm) {
            return null;
        }
        Calendar time = Calendar.getInstance();
        // The trigger time is wall-clock milliseconds since the epoch; a fresh Calendar in the
        // default time zone turns it into the fields that the hour and minute getters read.
        time.setTimeInMillis(alarm.getTriggerTime());
        return time;
    }

    /**
     * @return 0 to 23, -1 when no alarm is set
     */
    public int getNextAlarmHour() {
        Calendar alarm = getNextAlarm();
        // HOUR_OF_DAY is the 24-hour field, so an alarm at 18:45 gives 18, not 6.
        return null == alarm ? -1 : alarm.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return -1 when no alarm is set
     */
    public int getNextAlarmMinute() {
        Calendar alarm = getNextAlarm();
        return null == alarm ? -1 : alarm.get(Calendar.MINUTE);
    }
}

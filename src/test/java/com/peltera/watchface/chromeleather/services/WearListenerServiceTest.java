/*
 * Hands WearListenerService hand-built data events, then checks what it writes to
 * ChromeLeather_Prefs and which services it starts. Each DataMap is serialized into an Item with
 * its own node in the URI, wrapped in a DataEvent, and placed in an Events buffer that is
 * allocated without a constructor. onDataChanged is called directly, and the main looper is idled
 * afterwards. Started services come from Robolectric's queue, which each read drains, so one test
 * can compare what two successive messages start.
 */
package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// WearListenerService acts on the data items the watch sends on /watch_face_config
@RunWith(RobolectricTestRunner.class)
public class WearListenerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE);
    private final ServiceController<WearListenerService> controller =
            Robolectric.buildService(WearListenerService.class).create();

    @After
    public void destroy() {
        controller.destroy();
        // Idling after destroy runs any work the service posted while shutting down before the
        // next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a one-entry DataMap whose key names the message, as in item("watchBattery", "57%").
     * Tests add more fields to it before sending.
     */
    private static DataMap item(String key, String value) {
        DataMap map = new DataMap();
        map.putString(key, value);
        return map;
    }

    // gms's DataHolder fails the JVM's bytecode verifier, so the buffer is made without running its constructor;
    // as in gms, its events are no longer valid once it is released
    static class Events extends DataEventBuffer {
        List<DataEvent> events;
        /**
         * Set by release and read by each event's isDataValid.
         */
        boolean released;

        private Events() {
            // Java needs some super call here to compile against DataEventBuffer. The events list
            // stays null until receive fills it.
            super(null);
        }

        @Override
        public Iterator<DataEvent> iterator() {
            // Serves the test's own list, so the service iterates over exactly the events receive
            // added.
            return events.iterator();
        }

        @Override
        public void release() {
            released = true;
        }
    }

    /**
     * A minimal DataItem with a fixed URI and bytes and no assets. setData throws, so any write by
     * the code under test fails the test.
     */
    static class Item implements DataItem {
        final Uri uri;
        final byte[] data;

        Item(String uri, byte[] data) {
            this.uri = Uri.parse(uri);
            this.data = data;
        }

        public Uri getUri() { return uri; }
        public byte[] getData() { return data; }
        public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
        public DataItem setData(byte[] data) { throw new UnsupportedOperationException(); }
        public DataItem freeze() { return this; }
        public boolean isDataValid() { return true; }
    }

    // Each item from its own watch, as gms hands them over in one buffer
    private void receive(DataMap... items) throws Exception {
        // sun.misc.Unsafe has no public accessor, so its singleton is read through reflection.
        // allocateInstance then returns an Events whose fields are all at their defaults.
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Events buffer = (Events) unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null), Events.class);
        buffer.events = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // node0, node1 and so on keep the URIs distinct, and the path is the same for every
            // item.
            Item item = new Item("wear://node" + i + "/watch_face_config", items[i].toByteArray());
            buffer.events.add(new DataEvent() {
                public DataItem getDataItem() { return item; }
                public int getType() { return DataEvent.TYPE_CHANGED; }
                public DataEvent freeze() { return this; }
                // Captures the buffer, so every event reports invalid once the service releases
                // it.
                public boolean isDataValid() { return !buffer.released; }
            });
        }
        controller.get().onDataChanged(buffer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The short class name is relative to the app package, giving entries such as
            // ".services.RefreshService Stop".
            started.add(intent.getComponent().getShortClassName() + " " + intent.getAction());
        }
        return started;
    }

    @Test
    public void syncAllToPhoneSetsThePreferencesItCarries() throws Exception {
        DataMap item = item("syncAllToPhone", "");
        // Each extra field is expected in the preference of the same name, with its type kept.
        item.putBoolean("isArmyTimeSwitch", true);
        item.putInt("dateFormat", 3);
        item.putString("digitalTimeZoneSelectedId", "Asia/Tokyo");
        item.putInt("hoursColorPicker", 0xFF336699);
        receive(item);
        assertTrue(prefs.getBoolean("isArmyTimeSwitch", false));
        assertEquals(3, prefs.getInt("dateFormat", 0));
        assertEquals("Asia/Tokyo", prefs.getString("digitalTimeZoneSelectedId", null));
        assertEquals(0xFF336699, prefs.getInt("hoursColorPicker", 0));
    }

    @Test
    public void requestStopStopsTheServicesUnlessAWidgetShows() throws Exception {
        // Schedules the weather alarm first, so an empty alarm list after requestStop shows that
        // the alarm was cancelled.
        Robolectric.buildService(AlarmService.class, new Intent().setAction("SetWeatherAlarm")).create().startCommand(0, 1);
        prefs.edit().putBoolean("isWatchfaceActive", true).commit();
        receive(item("requestStop", ""));
        assertFalse(prefs.getBoolean("isWatchfaceActive", true));
        // Both stops are expected, in this order: RefreshService first, then WeatherService.
        assertEquals(Arrays.asList(".services.RefreshService Stop", ".services.WeatherService Stop"), startedServices());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // isWatchfaceActive is already false here. A showing small widget alone must keep both
        // services running, so nothing is started.
        prefs.edit().putBoolean("isSmallWidgetActive", true).commit();
        receive(item("requestStop", ""));
        assertEquals(Arrays.asList(), startedServices());
    }

    @Test
    public void rangedComplicationIsStoredValueFirst() throws Exception {
        DataMap item = item("syncCompDataToPhone", "");
        item.putInt("complicationId", 3);
        item.putString("string1", "Battery");
        item.putFloatArray("rangeArray", new float[]{10f, 40f, 100f}); // minimum, value, maximum
        receive(item);
        // The stored string joins its fields with underscores. It puts the value 40.0 ahead of the
        // minimum 10.0 and the maximum 100.0, unlike their order in rangeArray.
        assertEquals("false_Battery_-_40.0_10.0_100.0_false", prefs.getString("COMPLICATION_PHONE_DATA", null));
    }

    @Test
    public void everyItemOfABatchIsHandled() throws Exception {
        // Two items in one buffer: the first sets the watch battery and the second starts
        // RefreshService, so neither may be dropped.
        receive(item("watchBattery", "57%"), item("requestStart", ""));
        assertEquals("57%", prefs.getString("watchBattery", null));
        assertEquals(Arrays.asList(".services.RefreshService Start"), startedServices());
    }
}

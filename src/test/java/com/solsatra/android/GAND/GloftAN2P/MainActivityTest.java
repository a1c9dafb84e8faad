/*
 * Starts MainActivity under Robolectric and reaches its private plug-in list by reflection to
 * append recording plug-ins. The tests check plug-in order, lifecycle forwarding, the session
 * start in GL_AYCE with its alarm, and how activity results are dispatched.
 */
package com.solsatra.android.GAND.GloftAN2P;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.GAND.GloftAN2P.PackageUtils.PluginSystem.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Logs each call's name in order; it is added after setup, so it never sees init.
     */
    static class Recorder implements Plugin {
        final List<String> calls = new ArrayList<String>();
        public void init(Activity activity, ViewGroup layout) { calls.add("init"); }
        public void pause() { calls.add("pause"); }
        public void resume() { calls.add("resume"); }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result"); return false; }
        public void stop() { calls.add("stop"); }
        public void destroy() { calls.add("destroy"); }
    }

    /**
     * Records like Recorder but returns true, claiming every result.
     */
    static class ConsumingRecorder extends Recorder {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); return true; }
    }

    /** Sets the game's task as alive, as the system reports it while the game runs. */
    static void setGameTaskAlive(Application app) {
        // One running task whose base activity is MainActivity, set before the activity starts.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @SuppressWarnings("unchecked")
    static List<Plugin> plugins(MainActivity activity) throws Exception {
        // The field names pluginManager and plugins are read by reflection, so renaming either
        // breaks these tests. The live list is returned, so adds to it take effect.
        Field managerField = MainActivity.class.getDeclaredField("pluginManager");
        managerField.setAccessible(true);
        Field pluginsField = PluginManager.class.getDeclaredField("plugins");
        pluginsField.setAccessible(true);
        return (List<Plugin>) pluginsField.get(managerField.get(activity));
    }

    @Test
    public void startLoadsThePluginsForwardsTheLifecycleAndBeginsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setGameTaskAlive(app);
        // setup runs create, start and resume; idling the main looper then lets queued work, such
        // as the session broadcast, run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();

        List<String> names = new ArrayList<String>();
        for (Plugin plugin : plugins(activity))
            names.add(plugin.getClass().getSimpleName());
        // The exact order matters: the manager's list must hold these four plug-ins and no others.
        assertEquals(Arrays.asList("PermissionPlugin", "AudioListenerPlugin", "WifiInfoPlugin", "PopupslibPlugin"), names);

        Recorder recorder = new Recorder();
        plugins(activity).add(recorder);
        controller.pause().resume().stop();
        assertEquals(Arrays.asList("pause", "resume", "stop"), recorder.calls);

        // A value of zero would mean onCreate never stamped the session start.
        assertNotEquals(0, app.getSharedPreferences("GL_AYCE", Context.MODE_PRIVATE).getLong("START_TIME_AYCE", 0));
        List<?> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Expects exactly one alarm, due 30000 ms after the current elapsed clock.
        assertEquals(SystemClock.elapsedRealtime() + 30000,
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void theFirstPluginThatConsumesAnActivityResultStopsTheDispatch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder consumer = new ConsumingRecorder();
        Recorder later = new Recorder();
        plugins(activity).add(consumer);
        plugins(activity).add(later);

        // Request code 1, RESULT_OK and null data; the recorders ignore all three.
        activity.onActivityResult(1, Activity.RESULT_OK, null);

        // consumer sees only the result, since it joined after init; later sees nothing, so
        // dispatch stopped at the first plug-in that returned true.
        assertEquals(Collections.singletonList("result"), consumer.calls);
        assertTrue(later.calls.isEmpty());
    }
}

/* Stand-in for ProcessLifecycleOwner of androidx.lifecycle:lifecycle-process (served only as an
 * AAR): one process-wide LifecycleOwner whose Lifecycle follows the app's activities through
 * Application.ActivityLifecycleCallbacks, registered by get() with the current Application (again
 * when a test host swaps the Application). CREATED while no activity is started, STARTED while one is, RESUMED while one is
 * resumed; observers get the events (wrapped by lifecycle-common's Lifecycling). */
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;
    private static Application registered;

    private final Registry registry = new Registry();
    private int startedCount;
    private int resumedCount;

    private ProcessLifecycleOwner() {
    }

    public static synchronized ProcessLifecycleOwner get() {
        if (instance == null) {
            instance = new ProcessLifecycleOwner();
            instance.registry.handle(Lifecycle.Event.ON_CREATE);
        }
        Application app = ActivityThread.currentApplication();
        if (app != registered) {
            registered = app;
            app.registerActivityLifecycleCallbacks(instance.new Callbacks());
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            if (++startedCount == 1) registry.handle(Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (++resumedCount == 1) registry.handle(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // ON_PAUSE is sent as soon as the last activity pauses. The real class posts it after
            // a short delay, so that a configuration change emits no pause or stop.
            if (resumedCount > 0 && --resumedCount == 0) registry.handle(Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Unlike the real class, which sends ON_STOP only after its delayed pause has gone
            // out, the stub sends ON_STOP as soon as the count reaches zero.
            if (startedCount > 0 && --startedCount == 0) registry.handle(Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Keeps the state and tells each observer every event, bringing a new one up to the state. */
    final class Registry extends Lifecycle {
        private volatile State state = State.INITIALIZED;
        private final List<LifecycleObserver> observers = new ArrayList<LifecycleObserver>();
        private final List<LifecycleEventObserver> wrapped = new ArrayList<LifecycleEventObserver>();

        @Override
        public synchronized void addObserver(LifecycleObserver observer) {
            if (observers.contains(observer)) return;
            LifecycleEventObserver target = Lifecycling.lifecycleEventObserver(observer);
            observers.add(observer);
            wrapped.add(target);
            for (State s = State.INITIALIZED; s.compareTo(state) < 0; s = Event.upFrom(s).getTargetState()) {
                target.onStateChanged(ProcessLifecycleOwner.this, Event.upFrom(s));
            }
        }

        @Override
        public synchronized void removeObserver(LifecycleObserver observer) {
            int i = observers.indexOf(observer);
            if (i >= 0) {
                observers.remove(i);
                wrapped.remove(i);
            }
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        synchronized void handle(Event event) {
            state = event.getTargetState();
            for (LifecycleEventObserver target : new ArrayList<LifecycleEventObserver>(wrapped)) {
                target.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }
}

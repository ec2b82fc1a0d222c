/*
 * Checks EventGenerator's listener registry and dispatch without Android. Every public generate
 * method must reach each registered listener once, a duplicate or null registration must not
 * change delivery, a listener added during a dispatch joins from the next event, and an exception
 * from one listener ends the dispatch. Listeners are dynamic proxies that record each call as its
 * method name and argument list, and a reflective helper empties the static listener set for other
 * test classes.
 */
package com.mirorix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EventGeneratorTest {

    /** A listener that records each call as "method[arguments]", then throws if it fails. */
    static EventsListener recorder(List<String> calls, boolean fails) {
        // Object methods are answered by identity, so the generator's listener set treats each
        // proxy as one distinct entry and a second add of the same recorder changes nothing.
        return (EventsListener) Proxy.newProxyInstance(EventsListener.class.getClassLoader(), new Class<?>[]{EventsListener.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "recorder";
                        default:
                            // For a method without parameters the proxy receives a null argument
                            // array, recorded as "null"; a failing recorder still records the call
                            // before it throws.
                            calls.add(method.getName() + Arrays.toString(args));
                            if (fails) {
                                throw new IllegalStateException("listener failed");
                            }
                            return null;
                    }
                });
    }

    /** Empties the process-wide listener set, which earlier tests in the same sandbox leave filled. */
    public static void forgetListeners() throws Exception {
        java.lang.reflect.Field listeners = EventGenerator.class.getDeclaredField("eventsListeners");
        listeners.setAccessible(true);
        ((java.util.Set<?>) listeners.get(null)).clear();
    }

    private static Object sample(Class<?> type) {
        // One value for each parameter type: 7 for int, true for boolean, a one-entry map for Map,
        // and "s" for anything else.
        return type == int.class ? 7 : type == boolean.class ? true : type == Map.class ? Collections.singletonMap("k", "v") : "s";
    }

    @Test
    public void everyEventReachesEveryListenerOnceUntilRemoved() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        EventsListener a = recorder(first, false);
        EventsListener b = recorder(second, false);
        EventGenerator.addAnalyticsListener(a);
        EventGenerator.addAnalyticsListener(b);
        // A repeated add and a null add must leave delivery unchanged, so each list gets each
        // event exactly once.
        EventGenerator.addAnalyticsListener(a);
        EventGenerator.addAnalyticsListener(null);

        List<String> expected = new ArrayList<>();
        for (Method generate : EventGenerator.class.getDeclaredMethods()) {
            if (Modifier.isPublic(generate.getModifiers()) && generate.getName().startsWith("generate")) {
                Object[] args = Arrays.stream(generate.getParameterTypes()).map(EventGeneratorTest::sample).toArray();
                generate.invoke(null, args);
                // The expected record is built from the method name: generateButtonClickEvent with
                // "s" is expected as onGenerateButtonClickEvent[s], and a method without arguments
                // as its name followed by null.
                expected.add("onG" + generate.getName().substring(1) + (args.length == 0 ? "null" : Arrays.toString(args)));
            }
        }
        // 27 public generate methods, one for each callback in EventsListener.
        assertEquals(27, expected.size());
        assertEquals(expected, first);
        assertEquals(expected, second);

        EventGenerator.removeAnalyticsListener(a);
        EventGenerator.removeAnalyticsListener(null);
        EventGenerator.generateButtonClickEvent("play");
        // After removal the first recorder's list stops growing, while the second recorder still
        // gets play.
        assertEquals(expected.size(), first.size());
        assertEquals("onGenerateButtonClickEvent[play]", second.get(second.size() - 1));
        EventGenerator.removeAnalyticsListener(b);
    }

    @Test
    public void aListenerAddedDuringADispatchGetsTheNextEvents() {
        List<String> calls = new ArrayList<>();
        EventsListener after = recorder(calls, false);
        EventsListener late = recorder(calls, false);
        // A recorder whose every recorded call registers the late listener.
        EventsListener adding = recorder(new ArrayList<String>() {
            @Override
            public boolean add(String call) {
                // On the second event this adds late again, which changes nothing because it is
                // already registered.
                EventGenerator.addAnalyticsListener(late);
                return super.add(call);
            }
        }, false);
        EventGenerator.addAnalyticsListener(adding);
        EventGenerator.addAnalyticsListener(after);
        try {
            EventGenerator.generateCustomEvent("first");
            EventGenerator.generateCustomEvent("second");
            // late misses first because it was added during that dispatch; for second it comes
            // after after, in registration order.
            assertEquals(List.of("onGenerateCustomEvent[first]", "onGenerateCustomEvent[second]", "onGenerateCustomEvent[second]"), calls);
        } finally {
            EventGenerator.removeAnalyticsListener(adding);
            EventGenerator.removeAnalyticsListener(after);
            EventGenerator.removeAnalyticsListener(late);
        }
    }

    @Test
    public void aFailingListenerStopsTheDispatch() {
        List<String> calls = new ArrayList<>();
        EventsListener failing = recorder(calls, true);
        EventsListener after = recorder(calls, false);
        EventGenerator.addAnalyticsListener(failing);
        EventGenerator.addAnalyticsListener(after);
        try {
            // The listener's exception propagates out of the generate call, and the listener
            // registered after it is never called.
            assertThrows(IllegalStateException.class, () -> EventGenerator.generateGameOverEvent("end"));
            assertEquals(Collections.singletonList("onGenerateGameOverEvent[end]"), calls);
        } finally {
            EventGenerator.removeAnalyticsListener(failing);
            EventGenerator.removeAnalyticsListener(after);
        }
    }
}

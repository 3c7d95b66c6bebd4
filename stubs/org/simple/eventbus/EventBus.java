// Stand-in for org.simple.eventbus.EventBus (AndroidEventBus), written from the app's callers:
// getDefault, register, unregister and post(event, tag), with delivery on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Delivers posted events to the @Subscriber methods (private ones too) of registered objects,
 * declared on the object's class or its superclasses. A method gets an event when its tag equals
 * the posted tag and its single parameter accepts the event; a boxed event reaches a primitive
 * parameter (Boolean to boolean, Integer to int, ...). Delivery runs on the main thread: at once
 * when posted there, otherwise through the main Looper, and only to objects still registered at
 * that moment. An exception thrown by a subscriber is not caught: it reaches the poster (or the
 * main Looper).
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registering an object that is already registered changes nothing, so it is still called
     * once per event.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> found = findSubscriptions(subscriber);
        synchronized (subscriptions) {
            if (isRegistered(subscriber)) {
                return;
            }
            subscriptions.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).subscriber == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    /**
     * Only tagged posting exists here; AndroidEventBus also offers post(event) under its default
     * tag, and sticky posting and registration.
     */
    public void post(Object event, String tag) {
        final List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                if (subscription.accepts(event, tag)) {
                    targets.add(subscription);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        // Every subscriber runs on the main thread in this stub; AndroidEventBus instead follows
        // each method's ThreadMode, which can also mean the posting thread or a background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event);
                }
            });
        }
    }

    private void deliver(List<Subscription> targets, Object event) {
        for (Subscription subscription : targets) {
            // A subscriber unregistered by an earlier delivery (or since the post) is skipped.
            boolean registered;
            synchronized (subscriptions) {
                registered = subscriptions.contains(subscription);
            }
            if (registered) {
                subscription.invoke(event);
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the class and its superclasses, stopping at the platform's own classes. A method
     * overridden in a subclass is taken once, from the subclass; private methods never override.
     */
    private static List<Subscription> findSubscriptions(Object subscriber) {
        List<Subscription> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Class<?> type = subscriber.getClass();
        while (type != null && !isPlatformClass(type.getName())) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null) {
                    continue;
                }
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length != 1) {
                    throw new IllegalArgumentException("@Subscriber method " + method
                            + " must take exactly one parameter");
                }
                boolean isPrivate = Modifier.isPrivate(method.getModifiers());
                if (!isPrivate && !seen.add(method.getName() + "(" + parameters[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Subscription(subscriber, method, annotation.tag(), box(parameters[0])));
            }
            type = type.getSuperclass();
        }
        return found;
    }

    private static boolean isPlatformClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("android.") || name.startsWith("androidx.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final Class<?> eventType;
        final boolean primitive;

        Subscription(Object subscriber, Method method, String tag, Class<?> eventType) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.eventType = eventType;
            this.primitive = method.getParameterTypes()[0].isPrimitive();
        }

        boolean accepts(Object event, String postedTag) {
            if (!tag.equals(postedTag)) {
                return false;
            }
            if (event == null) {
                return !primitive;
            }
            return eventType.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

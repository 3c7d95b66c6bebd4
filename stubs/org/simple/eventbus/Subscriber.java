// Stand-in for org.simple.eventbus.Subscriber (AndroidEventBus), written from the app's callers:
// marks a method that EventBus.register should call for events posted with the same tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated method takes exactly one parameter; it receives the events posted with this tag
 * whose type that parameter accepts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Unlike AndroidEventBus, there is no default tag and no mode element.
     */
    String tag();
}

package com.fenravan.android.analyticskit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Make it possible for a class to be tracked by AMS.
 * Used in combination with {@link AnalyticView YAKview} and the {@link Introspector Introspector}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YAKid {
    /**
     * The analytic screen identifier
     */
    String value();

    /**
     * Allow the screen to collect metrics automatically
     */
    boolean autoSend() default true;

    /**
     * Allow AMS to send the page in the Resume
     */
    boolean autoSendOnResume() default true;
}

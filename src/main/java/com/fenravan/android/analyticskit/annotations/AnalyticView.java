package com.fenravan.android.analyticskit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Make it possible for a view field to be tracked by AMS.
 * Used together with {@link YAKid YAKid}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnalyticView {
    /**
     * The tracking identifier for the annotated view field.
     */
    String value();
}

package com.fenravan.android.analyticskit.annotations;

/**
 * Introspector
 */
public class Introspector {

    private static Introspector instance;

    private Introspector() {

    }

    /**
     * Get Introspector
     *
     * @return the introspector
     */
    public static Introspector get() {
        // Lazy singleton without synchronization, so two threads calling at once may each create
        // an instance.
        if (null == instance) {
            instance = new Introspector();
        }
        return instance;
    }

    /**
     * Get analytic Page ID
     *
     * @param object the object
     * @return the page id
     */
    public final String getPageId(Object object) {
        String pageId = null;
        if (object != null) {
            // Only the class's own annotation is read; null input or a missing @YAKid gives a null
            // page id.
            YAKid yakid = getYAKAnnotation(object);
            if (yakid != null) {
                pageId = yakid.value();
            }
        }

        return pageId;
    }

    private YAKid getYAKAnnotation(Object object) {
        Class<?> clazz = object.getClass();

        if (clazz != null) {
            return clazz.getAnnotation(YAKid.class);
        }

        return null;
    }

    /**
     * Get settings
     *
     * @param object the object
     * @return the autoSend and autoSendOnResume flags, or null if not annotated
     */
    public boolean[] getSettings(Object object) {

        // Unlike getPageId, a null object here throws NullPointerException from getClass().
        YAKid settings = getYAKAnnotation(object);

        if (settings != null) {
            // Index 0 holds autoSend and index 1 holds autoSendOnResume; both default to true in
            // YAKid.
            return new boolean[]{settings.autoSend(), settings.autoSendOnResume()};
        }

        return null;
    }
}

/*
 * Describes a time span with the fixed type DATETIME_SPAN, a start and a duration. The getters
 * replace a null start or duration with an empty string and store it, so reading changes the
 * object.
 */
package com.fenravan.dine.models.bo;

public class DslWhen {
    final String type = "DATETIME_SPAN";
    String start;
    String duration;

    public DslWhen() {
    }

    public DslWhen(String start, String duration) {
        this.start = start;
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public String getStart() {
        if (start == null) {
            start = "";
        }
        return start;
    }

    public String getDuration() {
        if (duration == null) {
            duration = "";
        }
        return duration;
    }
}

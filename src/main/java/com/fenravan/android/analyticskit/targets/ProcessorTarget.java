/*
 * Declares the one call through which a finished payload map is sent to a destination.
 */
package com.fenravan.android.analyticskit.targets;

import java.util.Map;

public interface ProcessorTarget {

    void sendPayload(Map<String, Object> payload);

}

package com.zentatix.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed container configuration: its version, refresh period (ms) and tags.
 */
public class TCContainer {
    public String version;
    public long frequency;
    /**
     * Tags are added in place. The list reference itself never changes.
     */
    public final List<TCTag> tags = new ArrayList<>();
}

package com.fenravan.android.webservice.dsl.bo;

import java.util.List;

/**
 * A merchant's story: titled text blocks in several languages.
 */
public class DslBusinessStory {

    private String id;
    private String merchantId;
    /**
     * No constructor, getter or setter in this class touches these fields.
     */
    private List<DslContentBlock> contentBlocks;
}

/*
 * Concrete position click builder that adds only the cell position from
 * PositionClickContextBuilder, for clicks that need no further data.
 */
package com.fenravan.dine.utils.analytics;

public class DefaultPositionContextBuilder extends PositionClickContextBuilder {

    public DefaultPositionContextBuilder(String key, Object obj) {
        super(key, obj);
    }

    @Override
    public void constructContext() {
        super.constructContext();
    }

}

/*
 * Checks the ZentaTix tag library: one end-to-end test and two rule tests. The end-to-end test
 * builds a ZentaTix from two ids and the application context, hands it app values, and polls
 * Analytics.HITS until the server started by StandInServer.start() has recorded a matching hit.
 * The rule tests evaluate a TCRule against a TCDynamicResolver that reads the dynamic store of a
 * TCAppVars object.
 */
package com.zentatix.lib;

import android.app.Application;
import android.os.Looper;

import com.zentatix.lib.enums.ETCRuleTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import standin.Analytics;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The container comes from the bundled asset and a hit for its tag reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZentaTixTest {

    @Test
    public void containerFromAssetSendsHitWithAppValues() throws Exception {
        // The server has to be running before execute, or the hit has nowhere to go.
        StandInServer.start();
        // These two ids come back as the first two segments of the hit's path.
        ZentaTix zentaTix = new ZentaTix(1626, 29, RuntimeEnvironment.getApplication());
        TCAppVars vars = new TCAppVars();
        vars.putAdditionalParameterForAllVendors("event_name", "view_MerchantDetailActivity");
        // The hit is found by both values. The accented, ampersand-bearing name fails to match if
        // its encoding is lost on the way.
        vars.putAdditionalParameterForAllVendors("merchant_name", "Chez Léa & Fils");
        zentaTix.execute(vars);

        Map<String, String> hit = null;
        // Polls for up to 10 seconds, draining the main looper each round so posted work runs, and
        // keeps the last matching hit.
        for (long end = System.currentTimeMillis() + 10000; hit == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> h : Analytics.HITS) {
                if ("view_MerchantDetailActivity".equals(h.get("event_name")) && "Chez Léa & Fils".equals(h.get("merchant_name"))) {
                    hit = h;
                }
            }
            Thread.sleep(10);
        }
        assertNotNull("no hit reached the server", hit);
        assertEquals("1626/29/hit", hit.get("path"));
        // Long.parseLong throws if tc_ts is missing or not a number, so this fails in that case
        // too.
        assertTrue(Long.parseLong(hit.get("tc_ts")) > 1500000000L);
    }

    @Test
    public void tagWithoutItsEventIsNotSent() {
        // An EXISTS rule on the #event_name# reference, with no operand values.
        TCRule rule = new TCRule(ETCRuleTypes.EXISTS);
        rule.addOperation(new TCConditionOperation("#event_name#", Collections.emptyList()));
        TCDynamicResolver resolver = new TCDynamicResolver();
        TCAppVars vars = new TCAppVars();
        resolver.addStore(vars.getDynamicStore());
        assertFalse(rule.match(resolver));
        // The same vars object is changed after addStore, and the rule then matches, so the
        // resolver sees later changes to the store.
        vars.putAdditionalParameterForAllVendors("event_name", "x");
        assertTrue(rule.match(resolver));
    }

    @Test
    public void numericRulesCompareTheResolvedValueWithTheReference() {
        TCAppVars vars = new TCAppVars();
        vars.putAdditionalParameterForAllVendors("guests", "12.5");
        TCDynamicResolver resolver = new TCDynamicResolver();
        resolver.addStore(vars.getDynamicStore());
        TCRule greater = new TCRule(ETCRuleTypes.GREATERTHAN);
        greater.addOperation(new TCConditionOperation("#guests#", Arrays.asList("10")));
        TCRule less = new TCRule(ETCRuleTypes.LESSTHAN);
        less.addOperation(new TCConditionOperation("#guests#", Arrays.asList("10")));
        // 12.5 is greater than the reference 10, so the GREATERTHAN rule matches and the LESSTHAN
        // rule does not.
        assertTrue(greater.match(resolver));
        assertFalse(less.match(resolver));
    }
}

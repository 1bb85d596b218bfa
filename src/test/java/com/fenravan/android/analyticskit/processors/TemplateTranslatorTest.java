/*
 * Checks that the template translator, built from a default runtime configuration, turns a
 * template map into an event payload. Each string value that names a translation key is swapped
 * for that key's value, also inside nested maps and lists, and the template itself is left as it
 * was.
 */
package com.fenravan.android.analyticskit.processors;

import com.fenravan.android.analyticskit.RuntimeConfig;
import com.fenravan.android.analyticskit.ui.context.EventContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Template tokens are replaced by the context's values, in nested maps and lists too. */
public class TemplateTranslatorTest {

    @Test
    public void replacesWholeTokensAndLeavesOtherText() {
        Map<String, Object> nested = new HashMap<>();
        nested.put("ids", new ArrayList<>(Arrays.asList("%MERCHANT_ID%", "fixed")));
        Map<String, Object> template = new HashMap<>();
        template.put("event_name", "view_MerchantDetailActivity");
        // The padded value still resolves to the translation of "%MERCHANT_NAME%", so surrounding
        // spaces do not stop a match.
        template.put("merchant_name", " %MERCHANT_NAME% ");
        template.put("distance", "?%MERCHANT_DISTANCE%?");
        template.put("missing", "%UNKNOWN%");
        template.put("nested", nested);
        Map<String, Object> translations = new HashMap<>();
        translations.put("%MERCHANT_ID%", "m1");
        translations.put("%MERCHANT_NAME%", "Chez Léa");
        // This key is the whole template value, question marks included, and the expected payload
        // keeps the translated Float as an object rather than text.
        translations.put("?%MERCHANT_DISTANCE%?", 120.5f);

        Map<String, Object> payload = new TemplateTranslator(RuntimeConfig.Builder.create().build())
                .processEventContext(new EventContext(translations, template));

        assertEquals("view_MerchantDetailActivity", payload.get("event_name"));
        assertEquals("Chez Léa", payload.get("merchant_name"));
        assertEquals(120.5f, payload.get("distance"));
        // A token with no translation comes out as null, not as its raw text.
        assertNull(payload.get("missing"));
        assertEquals(Arrays.asList("m1", "fixed"), ((Map<?, ?>) payload.get("nested")).get("ids"));
        // The template map is unchanged after translation, so the payload is a separate map.
        assertEquals(template.get("distance"), "?%MERCHANT_DISTANCE%?");
    }
}

package com.fenravan.android.webservice.loc.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.fenravan.android.common.util.StringUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns a JSON string into a Date, choosing between two formats by whether the text contains a
 * dot; an empty string yields null and unparsable text becomes a JsonParseException.
 */
public class LocDateDeserializer implements JsonDeserializer<Date> {

    private SimpleDateFormat formatDot = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /**
     * formatNoDot uses kk, hours 1 to 24, and a zone suffix, while formatDot has no zone and
     * parses in the default time zone.
     */
    private SimpleDateFormat formatNoDot = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ssZZZZZZ");

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return parseDate(json.getAsJsonPrimitive().getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    private Date parseDate(String str) throws ParseException {
        return StringUtils.isNotEmpty(str)
                ? (str.contains(".") ? formatDot.parse(str) : formatNoDot.parse(str))
                : null;
    }
}

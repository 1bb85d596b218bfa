/*
 * Gson deserializer that turns a JSON string into a Date by trying each pattern in DATE_FORMATS in
 * order. The first pattern that parses wins. If none match, a JsonParseException carrying the raw
 * text is thrown.
 */
package com.fenravan.android.login.webservice.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer
{
    /**
     * Patterns are tried in array order. The quoted Z in the first pattern is matched as a literal
     * character, so the time is read in the default time zone. The second pattern expects an
     * abbreviated month name, the day, a comma, the year and the time.
     */
    private final String[] DATE_FORMATS = new String[]{ "yyyy-MM-dd HH:mm:ss'Z'", "MMM dd, yyyy HH:mm:ss" };

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
    {
        return this.parseDate(json, typeOfT, context);
    }

    public Date parseDate(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException
    {
        String[] formats = DATE_FORMATS;
        int length = formats.length;
        int count = 0;
        while( count < length )
        {
            final String format = formats[ count ];
            try
            {
                // A new formatter is built for each attempt, so no SimpleDateFormat instance is
                // shared between calls. Locale.CANADA fixes the month names that MMM accepts.
                SimpleDateFormat formatter = new SimpleDateFormat( format, Locale.CANADA );
                Date result = formatter.parse( json.getAsString() );
                return result;
            }
            catch( ParseException ex )
            {
                ++count;
            }
        }
        // This is reached only after every pattern has thrown a ParseException.
        throw new JsonParseException( "Unparseable date: " + json.getAsString() );
    }
}

/*
 * Gson deserializer that turns a JSON number into a Date by reading it as milliseconds since the
 * epoch, e.g. 0 gives the epoch instant itself.
 */
package unnamed;

import com.solvitra.pikura.activities.WonChallengesActivity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {
    final WonChallengesActivity activity;

    public DateDeserializer(WonChallengesActivity activity) {
        this.activity = activity;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A non-primitive element makes getAsJsonPrimitive throw, and a non-numeric string fails
        // in getAsLong.
        return new Date(json.getAsJsonPrimitive().getAsLong());
    }
}

package unnamed;

import com.solvitra.pikura.notifications.CommonIntentServiceImpl;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson adapter for push payloads: reads a date as a JSON number of epoch milliseconds.
 */
public class PushDateDeserializer implements JsonDeserializer<Date> {
	final CommonIntentServiceImpl serviceImpl;

	public PushDateDeserializer(CommonIntentServiceImpl serviceImpl) {
		this.serviceImpl = serviceImpl;
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return new Date(json.getAsJsonPrimitive().getAsLong());
	}
}

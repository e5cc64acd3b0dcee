/*
 * Gson deserializer that builds a Date from a JSON number read as milliseconds since the epoch.
 */
package unnamed;

import com.solvitra.pikura.fragments.NewChallengesFragment;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

public class NewDateDeserializer implements JsonDeserializer<Object> {

	final NewChallengesFragment fragment;
	
	public NewDateDeserializer(NewChallengesFragment fragment) {
		this.fragment = fragment;

	}
	
	@Override
	public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context)
	{
		return parseDate(element, type, context);			
	}

	public Date parseDate(JsonElement element, Type type, JsonDeserializationContext context)
	{
		// Non-primitive elements, including JSON null, throw from getAsJsonPrimitive; a numeric
		// string such as "250" becomes 250 ms.
		return new Date(element.getAsJsonPrimitive().getAsLong());
	}	

}

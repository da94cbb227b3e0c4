/*
 * Parses JSON with Gson into the given class, wrapping a primitive class such as int.class to
 * Integer so the cast succeeds, and prints the result.
 */
package in.aldabex.projectofficer.common.utils;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class JsonHelper<T> {
    public static <T> T fromJson(String jsonString, Class<T> dataType) {
        Gson gson = new Gson();
        Object object = gson.fromJson(jsonString, (Type) dataType);
        T capturedDataType = Primitives.wrap(dataType).cast(object);
        System.out.println(capturedDataType);
        return capturedDataType;
    }
}

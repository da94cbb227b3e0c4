package in.aldabex.projectofficer.common.utils;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class JsonHelper<T> {
    /**
     * Parses with Gson into dataType. Primitive classes are wrapped before the cast, so int.class
     * yields an Integer instead of a cast failure.
     */
    public static Object fromJson(String jsonString, Class dataType) {
        Gson gson = new Gson();
        Object object = gson.fromJson(jsonString, (Type) dataType);
        Object capturedDataType = Primitives.wrap(dataType).cast(object);
        System.out.println(capturedDataType);
        return capturedDataType;
    }
}

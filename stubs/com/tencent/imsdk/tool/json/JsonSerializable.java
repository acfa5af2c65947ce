// Stand-in for the IMSDK core's JsonSerializable (outside SDK, not available here).
package com.tencent.imsdk.tool.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the @JsonProp fields of a class and its superclasses to and from JSON: int, long, boolean,
 * double, String, and Lists of JsonSerializable whose element class @JsonList names. Keys missing or
 * null in the JSON leave the field as it is; null fields are left out of the JSON.
 */
public abstract class JsonSerializable {
    public JsonSerializable() {
    }

    public JsonSerializable(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public JsonSerializable(JSONObject json) throws JSONException {
        try {
            for (Field f : jsonFields()) {
                String name = f.getAnnotation(JsonProp.class).name();
                if (json.isNull(name)) {
                    continue;
                }
                Class<?> type = f.getType();
                if (type == int.class) {
                    f.setInt(this, json.getInt(name));
                } else if (type == long.class) {
                    f.setLong(this, json.getLong(name));
                } else if (type == boolean.class) {
                    f.setBoolean(this, json.getBoolean(name));
                } else if (type == double.class) {
                    f.setDouble(this, json.getDouble(name));
                } else if (type == List.class) {
                    Class<?> element = Class.forName(f.getAnnotation(JsonList.class).type());
                    JSONArray array = json.getJSONArray(name);
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(element.getConstructor(JSONObject.class).newInstance(array.getJSONObject(i)));
                    }
                    f.set(this, list);
                } else {
                    f.set(this, json.getString(name));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e.toString());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            for (Field f : jsonFields()) {
                Object value = f.get(this);
                if (value instanceof List) {
                    JSONArray array = new JSONArray();
                    for (Object element : (List<?>) value) {
                        array.put(((JsonSerializable) element).toJSONObject());
                    }
                    value = array;
                }
                json.put(f.getAnnotation(JsonProp.class).name(), value);
            }
        } catch (IllegalAccessException e) {
            throw new JSONException(e.toString());
        }
        return json;
    }

    private List<Field> jsonFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != JsonSerializable.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(JsonProp.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }
}

/*
 * Converts org.json data into Java objects in two ways. jsonArrayToList hands each array element
 * to a caller-supplied ItemConvertor. fromJSON instead fills an object by reflection: it
 * instantiates the class, then copies a value into each @JSONField field from the key named by the
 * annotation. Strings, booleans, ints, doubles, longs, lists and nested @JSONEntity classes are
 * handled, and fromJSON calls itself for nested entities and entity lists. Every reflection or
 * conversion failure comes out as a RuntimeException.
 */
package com.lorretec.gt.app.common.utils.json;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;
import com.lorretec.gt.app.common.utils.json.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
    //将json array转换为列表
    public static <T> List<T> jsonArrayToList(JSONArray arr, ItemConvertor<T> convertor) {
        // A null array yields an empty list. Otherwise the list has exactly arr.length() entries,
        // because optJSONObject returns null for a non-object element and that null is passed to
        // the convertor, so the convertor must accept null.
        List<T> list = new ArrayList<T>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                T object = convertor.convert(arr.optJSONObject(i));
                list.add(object);
            }
        }
        return list;
    }

    //将json实体转换为java object
    //待转换json对象格式应该与JSONEntity定义的实体对应的一致
    public static <T> T fromJSON(JSONObject json, Class<T> clazz) {
        T result;
        // A null json object gives a null result without looking at clazz at all.
        if (json == null) {
            result = null;
        } else {
            try {
                // clazz needs an accessible no-argument constructor. The instance is created
                // before the @JSONEntity check below, so an unannotated class is still
                // instantiated before the exception is thrown.
                result = clazz.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            // 加载绑定配置
            JSONEntity entity = clazz.getAnnotation(JSONEntity.class);
            if (entity == null) {
                throw new RuntimeException("Target object must add \"JSONEntity\" annotation.");
            }

            // 获取class中所有字段的类型
            Field[] fields = clazz.getDeclaredFields();

            // 将json中定义key的值赋给字段
            for (Field field : fields) {
                // getDeclaredFields covers only fields declared on clazz itself, not inherited
                // ones. Fields without @JSONField are skipped and keep whatever value the
                // constructor gave them.
                JSONField jsonField = field.getAnnotation(JSONField.class);
                if (jsonField == null) {
                    continue;
                }

                try {
                    String jsonKey;
                    // An empty jsonKey falls back to the Java field name. For example, @JSONField
                    // int age reads key "age", while @JSONField(jsonKey = "nick_name") reads
                    // "nick_name".
                    if (jsonField.jsonKey().equals("")) {
                        jsonKey = field.getName();
                    } else {
                        jsonKey = jsonField.jsonKey();
                    }
                    // Lets private fields be written by field.set below.
                    field.setAccessible(true);

                    Object subEntity = null;
                    Class<?> fieldType = field.getType();
                    if (fieldType.equals(String.class)) {
                        // A missing key gives null unless defaultStringValue is non-empty.
                        // optString also turns a non-string value into text, so a JSON number 5
                        // becomes "5".
                        subEntity = json.optString(jsonKey, jsonField.defaultStringValue().equals("") ? null : jsonField.defaultStringValue());
                    } else if (fieldType.equals(Boolean.class) || fieldType.getName().equals("boolean")) {
                        // A primitive field is matched by its type name ("boolean"). The boxed
                        // value is unboxed by field.set when it is written.
                        subEntity = json.optBoolean(jsonKey, jsonField.defaultBooleanValue());
                    } else if (fieldType.equals(Integer.class) || fieldType.getName().equals("int")) {
                        subEntity = json.optInt(jsonKey, jsonField.defaultIntValue());
                    } else if (fieldType.equals(Double.class) || fieldType.getName().equals("double")) {
                        subEntity = json.optDouble(jsonKey, jsonField.defaultDoubleValue());
                    } else if (fieldType.equals(Long.class) || fieldType.getName().equals("long")) {
                        subEntity = json.optLong(jsonKey, jsonField.defaultLongValue());
                    } else if (fieldType.equals(List.class) || fieldType.equals(ArrayList.class)) {
                        // The field must be declared with a type argument, such as List<String>. A
                        // raw List fails this cast, and the catch below wraps the failure.
                        Class rawClass = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                        subEntity = new ArrayList();
                        JSONArray jsonArray = json.optJSONArray(jsonKey);
                        if (jsonArray == null) {
                            // A missing key or a non-array value skips field.set entirely, so the
                            // field keeps its initial value instead of becoming an empty list or
                            // null.
                            continue;
                        }
                        // Elements are converted only for @JSONEntity classes (recursively),
                        // String and Double. A list of any other element type is left empty.
                        if (rawClass.getAnnotation(JSONEntity.class) != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ((ArrayList) subEntity).add(fromJSON(jsonArray.optJSONObject(i), rawClass));
                            }
                        } else if (rawClass.equals(String.class)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ((ArrayList<String>) subEntity).add(jsonArray.optString(i));
                            }
                        } else if (rawClass.equals(Double.class)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ((ArrayList<Double>) subEntity).add(jsonArray.optDouble(i));
                            }
                        }
                    } else {
                        JSONEntity subJSONEntity = fieldType.getAnnotation(JSONEntity.class);
                        // A present key whose value is not an object makes optJSONObject return
                        // null, and the recursive fromJSON then returns null.
                        if (subJSONEntity != null && json.has(jsonKey)) {
                            subEntity = fromJSON(json.optJSONObject(jsonKey), fieldType);
                        }
                    }

                    // For types matched by no branch, subEntity is still null here, so the field
                    // is set to null. A primitive type not handled above, such as float, cannot
                    // hold null, so this line throws.
                    field.set(result, subEntity);
                } catch (Exception e) {
                    // Also wraps exceptions thrown by the recursive fromJSON calls, so a failure
                    // deep in a nested entity surfaces here as a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }
}

// A plain stand-in of Cloud Firestore: turns objects into document maps and back. Properties are found through
// public getters and setters (or the field of the same name); @PropertyName renames them. Whole numbers are
// stored as Long, other numbers as Double, Date as Timestamp, objects as maps, arrays and lists as lists.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private DocumentMapper() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object value = serialize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid document data: " + data);
        }
        return (Map<String, Object>) value;
    }

    static Map<String, Object> copyMap(Map<String, Object> data) {
        return toMap(data);
    }

    private static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        // Any other Number becomes a Double here; Firestore rejects types such as BigDecimal with
        // an IllegalArgumentException.
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-string keys are turned into strings here; Firestore rejects maps whose keys
                // are not strings.
                map.put(String.valueOf(entry.getKey()), serialize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(serialize(item));
            return list;
        }
        // Arrays become lists here; Firestore refuses to serialize arrays and asks for lists
        // instead.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                list.add(serialize(java.lang.reflect.Array.get(value, i)));
            }
            return list;
        }
        // Only getters are read here. Public fields are ignored, and so are the @Exclude,
        // @ServerTimestamp and @DocumentId annotations that Firestore honours. A class with no
        // properties gives an empty map, where Firestore throws.
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Method method : value.getClass().getMethods()) {
                String name = getterName(method);
                if (name != null) map.put(propertyName(method, name), serialize(method.invoke(value)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize " + value.getClass().getName(), e);
        }
        return map;
    }

    /** The bean name of a public getter ("getName" and "isActive" give "name" and "active"), else null. */
    private static String getterName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) return decapitalize(name.substring(3));
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String propertyName(Method method, String beanName) {
        PropertyName annotation = method.getAnnotation(PropertyName.class);
        return annotation != null ? annotation.value() : beanName;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return type.cast(deserialize(data, type));
    }

    private static Object deserialize(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) return null;
        if (raw == Object.class) return value;
        if (raw == String.class) return (String) value;
        // intValue wraps a long that is out of range here; Firestore throws when the number does
        // not fit in 32 bits.
        if (raw == Integer.class || raw == int.class) return ((Number) value).intValue();
        if (raw == Long.class || raw == long.class) return ((Number) value).longValue();
        if (raw == Double.class || raw == double.class) return ((Number) value).doubleValue();
        if (raw == Float.class || raw == float.class) return ((Number) value).floatValue();
        if (raw == Boolean.class || raw == boolean.class) return (Boolean) value;
        if (raw == Timestamp.class) return (Timestamp) value;
        if (raw == Date.class) return ((Timestamp) value).toDate();
        if (raw.isEnum()) return enumValue(raw, (String) value);
        if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
            Type itemType = typeArgument(type, 0);
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(deserialize(item, itemType));
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), deserialize(entry.getValue(), valueType));
            }
            return map;
        }
        return deserializeBean((Map<?, ?>) value, raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class<? extends Enum>) type, name);
    }

    private static Object deserializeBean(Map<?, ?> data, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                setProperty(bean, (String) entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + type.getName(), e);
        }
    }

    /** Writes through the setter named by the property, else its field; unknown properties are skipped. */
    private static void setProperty(Object bean, String name, Object value) throws ReflectiveOperationException {
        // Firestore logs a warning for a property that has no setter or field; here it is skipped
        // without a warning.
        String beanName = name;
        for (Method method : bean.getClass().getMethods()) {
            String getter = getterName(method);
            if (getter != null && propertyName(method, getter).equals(name)) beanName = getter;
        }
        String setterName = "set" + Character.toUpperCase(beanName.charAt(0)) + beanName.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            if (method.getParameterCount() == 1 && !Modifier.isStatic(method.getModifiers())
                    && (method.getName().equals(setterName)
                    || method.getAnnotation(PropertyName.class) != null
                    && method.getAnnotation(PropertyName.class).value().equals(name))) {
                method.invoke(bean, deserialize(value, method.getGenericParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                PropertyName annotation = field.getAnnotation(PropertyName.class);
                if (!Modifier.isStatic(field.getModifiers())
                        && (annotation != null ? annotation.value().equals(name) : field.getName().equals(name))) {
                    field.setAccessible(true);
                    field.set(bean, deserialize(value, field.getGenericType()));
                    return;
                }
            }
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments.length > index) {
                Type argument = arguments[index];
                if (argument instanceof java.lang.reflect.WildcardType) {
                    return ((java.lang.reflect.WildcardType) argument).getUpperBounds()[0];
                }
                return argument;
            }
        }
        return Object.class;
    }
}

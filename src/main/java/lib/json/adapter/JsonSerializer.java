/*
 * Turns Java objects into text in two stages. First, an ordered list of converters reduces the
 * object to simple values, Lists and Maps. toSerializable recurses, because the collection and
 * object converters call back into it for each element or field. toJson then picks how to render
 * the reduced value by its class.
 */
package lib.json.adapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import lib.json.util.TypeUtils;

/**
 * <p>内部转换器。
 * <p>负责javabean对象与Json字符的转换。</p>
 */
public final class JsonSerializer {

    /** 缓存注册的转换器.*/
    public static List<HashUtils> serializers = new ArrayList<HashUtils>();

    static {
        // 注册所支持的.
        serializers.add(new PrimitiveConverter());
        // Same order as JsonConverter but with no array converter; ObjectConverter, last, takes
        // any class not handled earlier.
        serializers.add(new NumberConverter());
        serializers.add(new DateConverter());
        serializers.add(new EnumConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new MapConverter());
        serializers.add(new ObjectConverter());
    }


    /**
     * 转换成Json字符串.
     *
     * @param object 需要转换的javabean实例.
     * @return json字符串.
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        Object data = toSerializable(object);
        // A simple value goes to the static b.c as a string; collections and maps are wrapped in
        // node classes a and b and rendered with toString.
        if (TypeUtils.isSimpleType(data.getClass())) {
            return org.json.alipay.b.c(data.toString());
        } else if (Collection.class.isAssignableFrom(data.getClass())) {
            // The cast holds because CollectionConverter always returns an ArrayList.
            List objs = (List) data;
            return new org.json.alipay.a(objs).toString();
        } else if (Map.class.isAssignableFrom(data.getClass())) {
            Map objs = (Map) data;
            return new org.json.alipay.b(objs).toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + data.getClass());
        }
    }

    public static Object toSerializable(Object object) {
        if (object == null) {
            return null;
        }
        for (HashUtils serializer : serializers) {
            if (serializer.supports(object.getClass())) {
                Object result = serializer.toSerializableMap(object);
                if (result != null) {
                    return result;
                }
            }
        }
        // Reached only if every supporting converter returns null; ObjectConverter supports every
        // class and returns a map or throws, so this is a last guard.
        throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
    }

}

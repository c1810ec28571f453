/*
 * Turns a string or a parsed node into an object of a requested type by offering it to an ordered
 * list of Deserializers. fromJsonString trims the text and wraps it in node class a when it is
 * bracketed by [ ], or in b when bracketed by { ]; any other text is passed on as the trimmed
 * string. fromJsonNode gives the node to each converter whose supports accepts the raw class. It
 * returns the first non-null result.
 */
package lib.json.adapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lib.json.util.TypeUtils;

/**
 * <p>内部转换器。
 * <p>负责将Json格式的字符串转成具体的对象。
 * <p>主要使用的技术方案是将Json格式的字符串转成临时Json节点，然后逐个递增地解析临时节点。</p>
 */
public final class JsonConverter {

    /** 缓存注册的转换器.*/
    public static List<Deserializer> converters = new ArrayList<Deserializer>();

    static {
        // 注册所支持的转换器.
        // 基础.
        converters.add(new PrimitiveConverter());
        // Order is the order of trial. ObjectConverter goes last because it supports every class,
        // so the specific converters get the first chance.
        converters.add(new NumberConverter());
        converters.add(new DateConverter());
        converters.add(new EnumConverter());
        // 集合处理器
        converters.add(new ArrayConverter());
        converters.add(new CollectionConverter());
        converters.add(new MapConverter());
        // 自定义类.
        converters.add(new ObjectConverter());
    }

    /**
     * Json转换为具体的对象.
     *
     * @param <T>      目标类型.
     * @param jsonNode json根节点.
     * @param clazz    目标类型.
     * @return 返回解析的Object实例.
     */
    public static final <T> T fromJsonNode(Object jsonNode, Type clazz) {
        for (Deserializer converter : converters) {
            if (converter.supports(TypeUtils.getRawClass(clazz))) {
                Object result = converter.deserialize(jsonNode, clazz);
                // Null means the converter declined, so the search goes on. When every converter
                // declines, the method returns null.
                if (result != null) {
                    return (T) result;
                }
            }
        }
        return null;
    }

    /**
     * Json字符串转换为具体的对象.
     *
     * @param content Json格式的字符串
     * @param clazz   目标类型.
     * @return 具体转换的对象.
     */
    public static final Object fromJsonString(String content, Type clazz) {
        // Null or empty content gives null without consulting any converter.
        if (content == null || content.length() == 0) {
            return null;
        }
        Object jsonNode = null;
        String value = content.trim();
        if (value.startsWith("[") && value.endsWith("]")) {
            jsonNode = new org.json.alipay.a(value);
        } else if (value.startsWith("{") && value.endsWith("}")) {
            jsonNode = new org.json.alipay.b(value);
        } else {
            // Example: " 42 " is trimmed to "42" and reaches the converters as a plain string.
            return fromJsonNode(value, clazz);
        }
        return fromJsonNode(jsonNode, clazz);
    }

}

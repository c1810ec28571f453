/*
 * Identity converter for the types TypeUtils.isSimpleType accepts: deserialization and
 * serialization both return their input unchanged, without checking the node's class.
 */
package lib.json.adapter;

import java.lang.reflect.Type;

import lib.json.util.TypeUtils;

/**
 * <p>内部转换器。
 * <p>负责基本类型的{@link Deserializer}的实现.</p>
 */
public final class PrimitiveConverter implements Deserializer, HashUtils {

    @Override
    public final boolean supports(Class<?> clazz) {
        return TypeUtils.isSimpleType(clazz);
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        return obj;
    }

    @Override
    public final Object toSerializableMap(Object object) {
        return object;
    }

}

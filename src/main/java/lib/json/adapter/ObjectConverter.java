/*
 * Fallback converter that maps any class to and from its fields by reflection. deserialize creates
 * the target with its no-argument constructor and walks the superclass chain up to Object. At each
 * level it sets every declared field whose name the node holds, converting the value through
 * JsonConverter with the field's generic type. toSerializableMap walks the same chain and puts
 * each non-null field value, reduced by JsonSerializer, into a TreeMap keyed by field name.
 * Reflection failures are rethrown unwrapped.
 */
package lib.json.adapter;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>内部转换器。
 * <p>负责自定义类的{@link Deserializer}的实现.</p>
 * <p>缺陷: 引用type必须要有非参构造方法进行实例化
 */
public final class ObjectConverter implements Deserializer, HashUtils {

    @Override
    public final boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public final Object deserialize(Object obj, Type type) {
        try {
            if (!obj.getClass().equals(org.json.alipay.b.class)) {
                return null;
            }
            Object result = null;
            org.json.alipay.b jsonObject = (org.json.alipay.b) obj;
            // The cast needs a plain Class; a parameterized type arriving here raises
            // ClassCastException, which is rethrown as is.
            Class clazz = (Class) type;
            // Object类的属性不处理.
            result = clazz.newInstance();
            while (!clazz.equals(Object.class)) {
                // set field value.
                Field[] fields = clazz.getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String name = field.getName();
                        Object val = null;
                        Type ftype = field.getGenericType();
                        // Fields the node lacks keep the values the constructor gave them.
                        if (jsonObject.b(name)) {
                            field.setAccessible(true);
                            val = JsonConverter.fromJsonNode(jsonObject.a(name), ftype);
                            field.set(result, val);
                        }
                    }
                }
                // get parent class.
                clazz = clazz.getSuperclass();
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object toSerializableMap(Object target) {
        try {
            // The TreeMap sorts keys, so fields come out in alphabetical order. A superclass field
            // with the same name as a subclass field is visited later and overwrites the subclass
            // value.
            Map map = new TreeMap();
            Class clazz = target.getClass();
            while (!clazz.equals(Object.class)) {
                // get field
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    Object mobj = null;
                    // this$0 is the hidden reference an inner class keeps to its enclosing
                    // instance; skipping it keeps the outer object out of the map.
                    if (field != null && target != null && !"this$0".equals(field.getName())) {
                        boolean acc = field.isAccessible();
                        field.setAccessible(true);
                        Object obj = field.get(target);
                        if (obj != null) {
                            field.setAccessible(acc);
                            mobj = JsonSerializer.toSerializable(obj);
                        }
                    }
                    // Null fields are left out of the map instead of being written as null.
                    if (mobj != null) {
                        map.put(field.getName(), mobj);
                    }
                }
                // get parent class.
                clazz = clazz.getSuperclass();
            }
            return map;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不经包装地重新抛出反射产生的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

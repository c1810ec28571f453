/*
 * Converts between node objects of class a and Java collections for the converter chain.
 * deserialize builds a collection matching the declared type through createCollection. It fills
 * that collection by passing each element, with the type's first type argument, back through
 * JsonConverter.fromJsonNode. toSerializableMap turns any Iterable into an ArrayList whose values
 * have each gone through JsonSerializer.toSerializable.
 */
package lib.json.adapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import lib.json.util.TypeUtils;

/**
 * <p>内部转换器。
 * <p>负责Collection与List{@link Deserializer}的实现.</p>
 */
public final class CollectionConverter implements Deserializer, HashUtils {

    @Override
    public final boolean supports(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @Override
    public final Object deserialize(Object node, Type type) {
        // Returning null for any other node class lets JsonConverter offer the node to the next
        // converter.
        if (!node.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }
        Class clazz = TypeUtils.getRawClass(type);
        org.json.alipay.a array = (org.json.alipay.a) node;
        Collection collection = createCollection(clazz, type);
        Type deType = null;
        // Only parameterized types are accepted; a raw List.class target throws
        // IllegalArgumentException even when the node matches.
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            deType = pType.getActualTypeArguments()[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        for (int i = 0; i < array.a(); i++) {
            collection.add(JsonConverter.fromJsonNode(array.a(i), deType));
        }
        return collection;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object toSerializableMap(Object object) {
        // The result is always an ArrayList, so a set comes back as a List.
        Iterable objs = (Iterable) object;
        List list = new ArrayList();
        for (Object obj : objs) {
            list.add(JsonSerializer.toSerializable(obj));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public static Collection<Object> createCollection(Class<?> clazz, Type type) {
        Collection<Object> collection = null;
        // The order matters because supertypes take the first concrete class they accept.
        // Collection and Set give HashSet, SortedSet gives TreeSet and List gives ArrayList.
        // AbstractCollection is tested first because it is also a supertype of HashSet.
        if (clazz == AbstractCollection.class) {
            collection = new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            collection = new HashSet<Object>();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet<Object>();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet<Object>();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList<Object>();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            // EnumSet.noneOf needs the element class, taken from the first type argument.
            Type itemType;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            collection = EnumSet.noneOf((Class) itemType);
        } else {
            try {
                // Any other class needs a public no-argument constructor; interfaces and abstract
                // types not matched above end here with IllegalArgumentException.
                collection = (Collection<Object>) clazz.newInstance();
            } catch (Exception ex) {
                throw new IllegalArgumentException("create instane error, class " + clazz.getName());
            }
        }
        return collection;
    }
}

// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// a query over the in-memory store of Realm. equalTo conditions compare the value of the declared
// field of that name (read by reflection) with the given value; all conditions must hold.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    /** Live results: each read runs this query again against the store. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    List<E> matches() {
        List<E> found = new ArrayList<>();
        for (E object : realm.objectsOf(clazz)) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                match = Objects.equals(fieldValue(object, fieldNames.get(i)), values.get(i));
            }
            if (match) {
                found.add(object);
            }
        }
        return found;
    }

    private static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + object.getClass().getName());
    }
}

// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// an in-memory object store shared process-wide. Objects are kept per class in creation order,
// found by RealmQuery, and deleted through RealmResults/RealmObject; a deleted object also leaves
// every RealmList held by a stored object. Writes apply directly; a transaction is only a flag.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Realm DEFAULT = new Realm();

    private final Map<Class<?>, List<Object>> objects = new HashMap<>();
    private boolean inTransaction;

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    public <E> E createObject(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            objects.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /** The stored objects of a class, in creation order (a copy). */
    @SuppressWarnings("unchecked")
    <E> List<E> objectsOf(Class<E> clazz) {
        List<Object> stored = objects.get(clazz);
        return stored == null ? new ArrayList<>() : new ArrayList<>((List<E>) stored);
    }

    /** Removes the object from the store and from every RealmList field of the stored objects. */
    void delete(Object object) {
        List<Object> stored = objects.get(object.getClass());
        if (stored != null) {
            stored.removeIf(o -> o == object);
        }
        for (List<Object> list : objects.values()) {
            for (Object owner : list) {
                for (Class<?> c = owner.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (RealmList.class.isAssignableFrom(field.getType())) {
                            try {
                                field.setAccessible(true);
                                RealmList<?> realmList = (RealmList<?>) field.get(owner);
                                if (realmList != null) {
                                    realmList.removeIf(o -> o == object);
                                }
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
        }
    }
}

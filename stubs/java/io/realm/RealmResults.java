// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// live query results over the in-memory store. size/get/iteration run the query again, so objects
// created or deleted later show up; deleteFromRealm(int)/deleteAllFromRealm() remove from the store.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    public void deleteFromRealm(int location) {
        realm.delete(get(location));
    }

    public boolean deleteAllFromRealm() {
        List<E> found = query.matches();
        for (E object : found) {
            realm.delete(object);
        }
        return !found.isEmpty();
    }
}

// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// base class of the app's models; deleteFromRealm() removes this object from the in-memory store.
package io.realm;

public abstract class RealmObject {

    public void deleteFromRealm() {
        Realm.getDefaultInstance().delete(this);
    }
}

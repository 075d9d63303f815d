// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// a RealmList is a plain ArrayList; when it is a field of a stored object, objects deleted from the
// store are also removed from it (see Realm.delete).
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}

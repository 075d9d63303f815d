// Stand-in for the Realm library (io.realm.internal), which needs a native library not built for this
// host: the interface of Realm's generated proxies. The in-memory store makes no proxies, so no
// class implements it; the app's models only test for it.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}

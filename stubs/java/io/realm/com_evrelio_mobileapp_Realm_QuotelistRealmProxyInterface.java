// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// the accessor interface Realm generates for the Quotelist model, with the accessors Quotelist implements.
package io.realm;

public interface com_evrelio_mobileapp_Realm_QuotelistRealmProxyInterface {

    String realmGet$name();

    void realmSet$name(String value);
}

// Stand-in for the Realm library (io.realm), which needs a native library not built for this host:
// the accessor interface Realm generates for the Wishlist model, with the accessors Wishlist implements.
package io.realm;

public interface com_evrelio_mobileapp_Realm_WishlistRealmProxyInterface {

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$productId();

    void realmSet$productId(String value);

    Boolean realmGet$wishStatus();

    void realmSet$wishStatus(Boolean value);

    String realmGet$productRate();

    void realmSet$productRate(String value);

    String realmGet$productArtno();

    void realmSet$productArtno(String value);
}

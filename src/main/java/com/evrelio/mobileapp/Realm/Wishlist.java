/*
 * Realm model for a wish-list entry with a name, product id, rate, article number and a wish flag.
 * The public getters and setters never touch the fields directly. Each one forwards to the
 * matching realmGet$ or realmSet$ accessor, so a proxy subclass that overrides those accessors is
 * the one that handles the value.
 */
package com.evrelio.mobileapp.Realm;

import io.realm.RealmObject;
import io.realm.com_evrelio_mobileapp_Realm_WishlistRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Wishlist extends RealmObject implements com_evrelio_mobileapp_Realm_WishlistRealmProxyInterface {

    private String name;
    private String productId;
    private Boolean wishStatus;
    private String productRate;
    private String productArtno;

    /**
     * Context injection runs first so that, on a proxy, the setter call below already has its
     * object context; the flag then starts as false rather than null for every new entry.
     */
    public Wishlist(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$wishStatus(false);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getProductId() {
        return realmGet$productId();
    }

    public void setProductId(String productId) {
        realmSet$productId(productId);
    }

    /**
     * Returns a boxed Boolean, so a caller that unboxes it gets a NullPointerException if the flag
     * was later set to null.
     */
    public Boolean getWishStatus() {
        return realmGet$wishStatus();
    }

    public void setWishStatus(Boolean wishStatus) {
        realmSet$wishStatus( wishStatus);
    }

    public String getProductRate() {
        return realmGet$productRate();
    }

    public void setProductRate(String productRate) {
        realmSet$productRate(productRate);
    }

    public String getProductArtno() {
        return realmGet$productArtno();
    }

    public void setProductArtno(String productArtno) {
        realmSet$productArtno(productArtno);
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$productArtno() {
        return productArtno;
    }

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public String realmGet$productRate() {
        return productRate;
    }

    @Override
    public Boolean realmGet$wishStatus() {
        return wishStatus;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$productArtno(String productArtno) {
        this.productArtno = productArtno;
    }

    @Override
    public void realmSet$productId(String productId) {
        this.productId = productId;
    }

    @Override
    public void realmSet$productRate(String productRate) {
        this.productRate = productRate;
    }

    @Override
    public void realmSet$wishStatus(Boolean wishStatus) {
        this.wishStatus = wishStatus;
    }
}

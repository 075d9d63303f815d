/*
 * Realm model holding a single name value; when the instance is a Realm proxy the constructor
 * injects its object context, and the accessors read and write the plain field.
 */
package com.evrelio.mobileapp.Realm;

import io.realm.RealmObject;
import io.realm.com_evrelio_mobileapp_Realm_QuotelistRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Quotelist extends RealmObject implements com_evrelio_mobileapp_Realm_QuotelistRealmProxyInterface {

    private String name;

    public Quotelist() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}

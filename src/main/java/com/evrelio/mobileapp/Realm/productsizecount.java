package com.evrelio.mobileapp.Realm;

import io.realm.RealmObject;

/**
 * Realm model for one size of a cart entry and the quantity ordered (both as text).
 */
public class productsizecount extends RealmObject {

    private String size;
    private String count;

    public productsizecount() {
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

package com.evrelio.mobileapp.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm model grouping the cart entries of one product, found by "product_id".
 */
public class cartList extends RealmObject {

    private String product_id;
    private String product_name;
    private String product_artno;
    private String product_title;
    private String color_code;
    /**
     * Starts empty: a stored object's list is never null in Realm, and callers add to it directly.
     */
    private RealmList<cartDetails> cartdata = new RealmList<>();

    public cartList() {
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_artno() {
        return product_artno;
    }

    public void setProduct_artno(String product_artno) {
        this.product_artno = product_artno;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public RealmList<cartDetails> getCartdata() {
        return cartdata;
    }
}

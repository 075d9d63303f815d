/*
 * Keeps in Realm one cart entry: product and attribute ids, art number, colour and type with their
 * ids, size, price and count as text, a selected flag, image, category and name, and the
 * productsizecount rows that hold quantities per size. An instance starts unmanaged, as a plain
 * Java object, and its fields read and write the database once Realm manages it.
 */
package com.evrelio.mobileapp.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm model for one colour and type of a product in the enquiry cart. Queries name the fields
 * "color_id", "type", "ArtNo", "size_id" and "selected", so those field names must stay as they are.
 */
public class cartDetails extends RealmObject {

    private String product_id;
    private String attribute_id;
    /**
     * Capital A: queried as "ArtNo".
     */
    private String ArtNo;
    private String color;
    private String color_id;
    private String color_code;
    private String size_id;
    private String size;
    /**
     * Parsed as a double by the cart total.
     */
    private String price;
    private String count;
    private boolean selected;
    private String image;
    private String type;
    private String type_id;
    private String category;
    private String product_name;
    /**
     * Starts empty: a stored object's list is never null in Realm, and readers iterate it directly.
     */
    private RealmList<productsizecount> sizecount = new RealmList<>();

    /**
     * Realm needs a public no-argument constructor to build managed instances.
     */
    public cartDetails() {
    }

    public String getProduct_id() {
        return product_id;
    }

    /**
     * On a managed instance every setter must run inside a Realm write transaction, or Realm
     * throws.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setAttribute_id(String attribute_id) {
        this.attribute_id = attribute_id;
    }

    public String getArtNo() {
        return ArtNo;
    }

    public void setArtNo(String ArtNo) {
        this.ArtNo = ArtNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    /**
     * size_id has only a setter here, but queries still name it, so the field must keep this name.
     */
    public void setSize_id(String size_id) {
        this.size_id = size_id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * On a managed entry this is the live stored list: adding or removing rows changes the
     * database and needs a write transaction.
     */
    public RealmList<productsizecount> getSizecount() {
        return sizecount;
    }

    public void setSizecount(RealmList<productsizecount> sizecount) {
        this.sizecount = sizecount;
    }
}

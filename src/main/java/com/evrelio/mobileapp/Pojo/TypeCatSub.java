package com.evrelio.mobileapp.Pojo;

/**
 * Element of TypeCat "data": one category tab.
 */
public class TypeCatSub {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}

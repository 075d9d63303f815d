/*
 * A status flag and the list of TypeCatSub entries; the list is null until set.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class TypeCat {

    private boolean status;
    private List<TypeCatSub> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<TypeCatSub> getData() {
        return data;
    }

}

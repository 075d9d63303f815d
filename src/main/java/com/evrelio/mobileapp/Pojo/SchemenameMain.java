/*
 * Gson-mapped response pairing a Boolean status with a list of Schemelist items.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchemenameMain {

@SerializedName("status")
@Expose
private Boolean status;
/**
 * Reads the same schemes key as SchemeMain but with Schemelist items, so the class a response is
 * parsed into decides the element type.
 */
@SerializedName("schemes")
@Expose
private List<Schemelist> schemes = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<Schemelist> getSchemes() {
return schemes;
}

public void setSchemes(List<Schemelist> schemes) {
this.schemes = schemes;
}

}

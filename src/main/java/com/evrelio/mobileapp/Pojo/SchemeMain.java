/*
 * Gson-mapped response pairing a Boolean status with a list of SchemeSub items under schemes.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchemeMain {

/**
 * A missing status key leaves this null, so compare it with Boolean.TRUE rather than unboxing it.
 */
@SerializedName("status")
@Expose
private Boolean status;
@SerializedName("schemes")
@Expose
private List<SchemeSub> schemes = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<SchemeSub> getSchemes() {
return schemes;
}

public void setSchemes(List<SchemeSub> schemes) {
this.schemes = schemes;
}

}

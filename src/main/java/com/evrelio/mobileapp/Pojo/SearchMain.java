/*
 * Gson-mapped response holding a Boolean status and a list of SeaarchSub items.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchMain {

@SerializedName("status")
@Expose
private Boolean status;
/**
 * Items arrive under the schemes key, the same key SchemeMain and SchemenameMain read, but here
 * they are typed as SeaarchSub.
 */
@SerializedName("schemes")
@Expose
private List<SeaarchSub> schemes = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<SeaarchSub> getSchemes() {
return schemes;
}

public void setSchemes(List<SeaarchSub> schemes) {
this.schemes = schemes;
}

}

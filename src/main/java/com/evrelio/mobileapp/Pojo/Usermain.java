/*
 * Serializable response holding a Boolean status and a list of userScheme entries read from the
 * schemes key.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Usermain implements Serializable {

@SerializedName("status")
@Expose
private Boolean status;
/**
 * Null when the schemes key is absent; Java serialization of the object also needs the userScheme
 * elements to be serializable.
 */
@SerializedName("schemes")
@Expose
private List<userScheme> schemes = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<userScheme> getSchemes() {
return schemes;
}

public void setSchemes(List<userScheme> schemes) {
this.schemes = schemes;
}

}

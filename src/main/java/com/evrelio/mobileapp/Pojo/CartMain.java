/*
 * Gson-mapped response pairing a Boolean status with a list of CartSub entries read from the claim
 * key.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartMain {

/**
 * Boxed Boolean: if the key is absent it stays null, and unboxing it then throws.
 */
@SerializedName("status")
@Expose
private Boolean status;
@SerializedName("claim")
@Expose
private List<CartSub> claim = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<CartSub> getClaim() {
return claim;
}

public void setClaim(List<CartSub> claim) {
this.claim = claim;
}

}

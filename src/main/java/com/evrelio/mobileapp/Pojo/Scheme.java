/*
 * Reward scheme data from Gson: two string values, coupongifts and balancecoupon, plus a list of
 * RewardsDetail entries.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Scheme {

@SerializedName("coupongifts")
@Expose
private String coupongifts;
@SerializedName("balancecoupon")
@Expose
private String balancecoupon;
/**
 * Read from the capitalised Details key; a lowercase details key would leave this list null.
 */
@SerializedName("Details")
@Expose
private List<RewardsDetail> details = null;

public String getCoupongifts() {
return coupongifts;
}

public void setCoupongifts(String coupongifts) {
this.coupongifts = coupongifts;
}

public String getBalancecoupon() {
return balancecoupon;
}

public void setBalancecoupon(String balancecoupon) {
this.balancecoupon = balancecoupon;
}

public List<RewardsDetail> getDetails() {
return details;
}

public void setDetails(List<RewardsDetail> details) {
this.details = details;
}

}

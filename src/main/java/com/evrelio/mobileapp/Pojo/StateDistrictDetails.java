/*
 * One state name and its list of DistrictDetails, as Gson reads them from the state and district
 * keys.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateDistrictDetails {

@SerializedName("state")
@Expose
private String state;
/**
 * Stays null until a district key is parsed or setDistrict is called, so check it before
 * iterating.
 */
@SerializedName("district")
@Expose
private List<DistrictDetails> district = null;

public String getState() {
return state;
}

public void setState(String state) {
this.state = state;
}

public List<DistrictDetails> getDistrict() {
return district;
}

public void setDistrict(List<DistrictDetails> district) {
this.district = district;
}

}

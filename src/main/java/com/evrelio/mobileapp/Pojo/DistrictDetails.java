package com.evrelio.mobileapp.Pojo;

/**
 * One district: the element of Districtmain "data" and of StateDistrictDetails "district".
 */
public class DistrictDetails {

    private String district;

    public String getDistrict() {
        return district;
    }

}

/*
 * Shared string keys named for user, dealer, retailer, scheme and balance values, plus the
 * ECATELOG_EMP_SELECTED group. Any lookup matches only the string value, so changing a value while
 * keeping its constant name moves callers to a different key. Each value is distinct, so no two
 * constants address the same entry.
 */
package com.evrelio.mobileapp.Utils;

public class Constants {
    public static final String PRES_LOGINNAME = "username";
    public static final String PRES_PASSWORD = "password";
    public static final String PRES_USERTYPE = "usertype";
    public static final String PRES_USERID = "userid";
    public static final String PRES_NAME = "name";
    public static final String PRES_MOBILE = "mobile";
    public static final String PRES_EMAIL = "email";
    public static final String PRES_LANDLINE = "landline";
    public static final String PRES_CODE = "code";
    public static final String PRES_ADDRESS = "address";
    public static final String PRES_LOCATION = "location";
    public static final String PRES_DISTRICT = "district";
    public static final String PRES_COUNTRY = "country";
    public static final String PRES_STATE = "state";
    public static final String PRES_PINCODE = "pincode";
    public static final String PRES_IMAGE = "profileimage";
    public static final String PRES_CONTACT_PERSON = "contact_person";
    public static final String PRES_SELECTEDDEALER="selecteddealer";
    public static final String PRES_SELECTEDDEALER_ID="selecteddealerid";
    public static final String PRES_SELECTED_RETAILER="selectedretailer";
    public static final String PRES_SELECTED_RETAILER_ID="selectedretailerId";
    public static final String PRES_NEWLAUNCH ="newlaunch";
    public static final String PRES_SCHEME = "schemeavailability";
    public static final String PRES_BALANCE_BRAND = "brandbalance";
    public static final String PRES_SCHEME_ID = "scheme_id";
    public static final String PRES_BALANCE = "balance";
    public static final String PRES_POPUP = "popup";
    public static final String PRES_STATE_DISTRICT = "statedistrict";
    /**
     * The staff-named constants here use user-named values, so search by value, not by name, when
     * tracing where these keys are read.
     */
    public static final String PRES_STAFFPHONE = "userphone";
    public static final String PRES_STAFFID_VALUE = "staffid_val";
    public static final String PRES_STAFFIMAGE = "userimage";

    /**
     * The ECATELOG_EMP_SELECTED group holds id, name, code, type and contact name, with every
     * value starting "empselected".
     */
    public static final String PRES_ECATELOG_EMP_SELECTED_ID = "empselectedid";
    public static final String PRES_ECATELOG_EMP_SELECTED_NAME = "empselectedname";
    public static final String PRES_ECATELOG_EMP_SELECTED_CODE = "empselectedcode";
    public static final String PRES_ECATELOG_EMP_SELECTED_TYPE = "empselectedtype";
    public static final String PRES_ECATELOG_EMP_SELECTED_CONTACT_NAME = "empselectedcontactname";
}

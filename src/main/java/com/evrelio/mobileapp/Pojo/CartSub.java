/*
 * One cart row as Gson fills it from JSON, with every value kept as a String.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartSub {

@SerializedName("id")
@Expose
private String id;
/**
 * Gson matches keys exactly, so the capitalised Date, Prize and Status keys and the spaced No of
 * coupons key must appear in the response just as written here.
 */
@SerializedName("Date")
@Expose
private String date;
@SerializedName("Prize")
@Expose
private String prize;
@SerializedName("No of coupons")
@Expose
private String noOfCoupons;
@SerializedName("Status")
@Expose
private String status;

    /**
     * Starts as an empty string, which stays in place when the response has no prize_type key; an
     * explicit JSON null still replaces it with null.
     */
    @SerializedName("prize_type")
    @Expose
    private String prize_type ="";


public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

public String getPrize() {
return prize;
}

public void setPrize(String prize) {
this.prize = prize;
}

public String getNoOfCoupons() {
return noOfCoupons;
}

public void setNoOfCoupons(String noOfCoupons) {
this.noOfCoupons = noOfCoupons;
}

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

}

/*
 * Wraps a status flag, a list of CatelogProductDetails, and strings for the eligible gift,
 * required point, next gift and front and back images. The point and gift values are kept as
 * strings, so any arithmetic needs parsing first.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class CatelogProducts {

    /**
     * Primitive, so it reads false when never set.
     */
    private boolean status;
    private List<CatelogProductDetails> data = null;
    private String eligible_gift;
    private String required_point;
    private String next_gift;
    private String frontimage;
    private String backimage;

    public boolean getStatus() {
        return status;
    }

    public List<CatelogProductDetails> getData() {
        return data;
    }

    public String getEligible_gift() {
        return eligible_gift;
    }

    public String getRequired_point() {
        return required_point;
    }

    public String getNext_gift() {
        return next_gift;
    }

    public String getFrontimage() {
        return frontimage;
    }

    public String getBackimage() {
        return backimage;
    }

}

/*
 * One colour variant of a product as Gson reads it: its colour name, code and id, its images and
 * subcategories, a brochure string and a wishlist flag. The highlite flag is extra state that sits
 * beside the mapped fields, reachable both directly and through its getter and setter.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsAttributePojo {

@SerializedName("color")
@Expose
private String color;
@SerializedName("color_code")
@Expose
private String colorCode;
@SerializedName("color_id")
@Expose
private String colorId;
@SerializedName("images")
@Expose
private List<ProductDetailsImagePojo> images = null;
@SerializedName("brochure")
@Expose
private String brochure;
/**
 * Boxed Boolean, so a missing wishlist key leaves it null and unboxing it would throw.
 */
@SerializedName("wishlist")
@Expose
private Boolean wishlist;

    @SerializedName("subcategory")
    @Expose
    private List<ProductDetailsSubcategoryPojo> subcategory = null;

    public Boolean highlite = false;

public String getColor() {
return color;
}

public void setColor(String color) {
this.color = color;
}

public String getColorCode() {
return colorCode;
}

    public Boolean getHighlite() {
        return highlite;
    }

    public void setHighlite(Boolean highlite) {
        this.highlite = highlite;
    }

    public void setColorCode(String colorCode) {
this.colorCode = colorCode;
}

public String getColorId() {
return colorId;
}

public void setColorId(String colorId) {
this.colorId = colorId;
}

public List<ProductDetailsImagePojo> getImages() {
return images;
}

public void setImages(List<ProductDetailsImagePojo> images) {
this.images = images;
}

public String getBrochure() {
return brochure;
}

public void setBrochure(String brochure) {
this.brochure = brochure;
}

public Boolean getWishlist() {
return wishlist;
}

public void setWishlist(Boolean wishlist) {
this.wishlist = wishlist;
}

    public List<ProductDetailsSubcategoryPojo> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(List<ProductDetailsSubcategoryPojo> subcategory) {
        this.subcategory = subcategory;
    }


}

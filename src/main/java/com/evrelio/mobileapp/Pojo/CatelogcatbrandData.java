/*
 * Gson-mapped holder of four lists from one response: categories, brands, subcategories and sizes,
 * each left null when its key is missing.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CatelogcatbrandData implements Serializable {

    /**
     * Every list here starts null, so callers must check for null before iterating any of them.
     */
    @SerializedName("category")
    @Expose
    private List<CatelogCat> category = null;
    @SerializedName("brand")
    @Expose
    private List<CatBrand> brand = null;
    @SerializedName("subcategory")
    @Expose
    private List<Subcategory> subcategory = null;
    /**
     * Sizes come from the size key as SizeList items, a different type from the SizeListNew items
     * that FilterList reads from the same key.
     */
    @SerializedName("size")
    @Expose
    private List<SizeList> size = null;

    public List<Subcategory> getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(List<Subcategory> subcategory) {
        this.subcategory = subcategory;
    }

    public List<SizeList> getSize() {
        return size;
    }

    public void setSize(List<SizeList> size) {
        this.size = size;
    }

    public List<CatelogCat> getCategory() {
        return category;
    }

    public void setCategory(List<CatelogCat> category) {
        this.category = category;
    }

    public List<CatBrand> getBrand() {
        return brand;
    }

    public void setBrand(List<CatBrand> brand) {
        this.brand = brand;
    }

}

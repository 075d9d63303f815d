/*
 * Filter options read by Gson: category, brand, subcategory and size lists, each null until its
 * key appears in the response.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterList implements Serializable {

@SerializedName("category")
@Expose
private List<CategoryList> category = null;
@SerializedName("brand")
@Expose
private List<BrandList> brand = null;
/**
 * The subcategory list is filled from the JSON key construction, not subcategory, so renaming the
 * field keeps the mapping but changing the annotation breaks it.
 */
@SerializedName("construction")
@Expose
private List<SubcategoryListNew> subcategory = null;
@SerializedName("size")
@Expose
private List<SizeListNew> size = null;

public List<CategoryList> getCategory() {
return category;
}

public void setCategory(List<CategoryList> category) {
this.category = category;
}

public List<BrandList> getBrand() {
return brand;
}

public void setBrand(List<BrandList> brand) {
this.brand = brand;
}

public List<SubcategoryListNew> getSubcategory() {
return subcategory;
}

public void setSubcategory(List<SubcategoryListNew> subcategory) {
this.subcategory = subcategory;
}

public List<SizeListNew> getSize() {
return size;
}

public void setSize(List<SizeListNew> size) {
this.size = size;
}

}

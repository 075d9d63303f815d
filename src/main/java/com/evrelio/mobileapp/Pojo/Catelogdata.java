/*
 * Content of one catalogue section as Gson reads it: top and bottom banners, news, products,
 * brands, trending products and new launches, each a list under its own JSON key. Each list stays
 * null when its key is absent. Java serialization of an instance succeeds only when the runtime
 * list implementations and their element types are serializable too.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Catelogdata implements Serializable {

@SerializedName("topbanner")
@Expose
private List<Topbanner> topbanner = null;
@SerializedName("bottombanner")
@Expose
private List<Bottombanner> bottombanner = null;
@SerializedName("news")
@Expose
private List<News> news = null;
/**
 * product and trendingproduct both hold Product items but are filled from separate keys, so the
 * two lists are independent of each other.
 */
@SerializedName("product")
@Expose
private List<Product> product = null;
@SerializedName("brand")
@Expose
private List<CatBrand> brand = null;
@SerializedName("trendingproduct")
@Expose
private List<Product> trendingproduct = null;
/**
 * The JSON key is spelled newlauch, the same as the element type, and must match the response
 * exactly.
 */
@SerializedName("newlauch")
@Expose
private List<newlauch> newlauch = null;

    public List<newlauch> getNewlauch() {
        return newlauch;
    }

    public void setNewlauch(List<newlauch> newlauch) {
        this.newlauch = newlauch;
    }

    public List<Topbanner> getTopbanner() {
return topbanner;
}

public void setTopbanner(List<Topbanner> topbanner) {
this.topbanner = topbanner;
}

public List<Bottombanner> getBottombanner() {
return bottombanner;
}

public void setBottombanner(List<Bottombanner> bottombanner) {
this.bottombanner = bottombanner;
}

public List<News> getNews() {
return news;
}

public void setNews(List<News> news) {
this.news = news;
}

public List<Product> getProduct() {
return product;
}

public void setProduct(List<Product> product) {
this.product = product;
}

public List<CatBrand> getBrand() {
return brand;
}

public void setBrand(List<CatBrand> brand) {
this.brand = brand;
}

public List<Product> getTrendingproduct() {
return trendingproduct;
}

public void setTrendingproduct(List<Product> trendingproduct) {
this.trendingproduct = trendingproduct;
}

}

/*
 * Supplies the pages of an auto image slider, one per ProductDetailsImagePojo, each loaded by
 * Glide with fitCenter into the slide's ImageView. onCreateViewHolder inflates the slide layout
 * and SliderAdapterVH1 keeps its background image view. onBindViewHolder loads the image for the
 * requested position, and getCount reports the list size as the number of pages.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.evrelio.mobileapp.Pojo.ProductDetailsImagePojo;
import com.evrelio.mobileapp.R;

import java.util.List;

public class ProductImageSliderAdapterExample extends SliderViewAdapter<ProductImageSliderAdapterExample.SliderAdapterVH1> {
    private Context context;
    private final List<ProductDetailsImagePojo> topBanner;

    public ProductImageSliderAdapterExample(Context context,List<ProductDetailsImagePojo> topBanner) {
        this.context = context;

        this.topBanner = topBanner;
    }

    @Override
    public ProductImageSliderAdapterExample.SliderAdapterVH1 onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated without a parent, so its root's layout_ attributes are not turned
        // into layout params here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_image_slider_layout_item, null);
        return new ProductImageSliderAdapterExample.SliderAdapterVH1(inflate);
    }

    @Override
    public void onBindViewHolder(ProductImageSliderAdapterExample.SliderAdapterVH1 viewHolder, final int position) {
        // Any exception from reading the list or starting the Glide load is printed, and that
        // slide keeps whatever image it held before.
        try {
            Glide.with(context).load(topBanner.get(position).getImage())
                    .apply(new RequestOptions().fitCenter()).into(viewHolder.imageViewBackground);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return topBanner.size();
    }

    class SliderAdapterVH1 extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        /**
         * Only the background image view is looked up; the other view fields of this holder stay
         * null.
         */
        public SliderAdapterVH1(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}

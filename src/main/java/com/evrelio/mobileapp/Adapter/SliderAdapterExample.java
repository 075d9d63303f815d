/*
 * Feeds an image slider from a list of Topbanner entries. Each page loads its image with Glide,
 * fitted to the center, and shows ic_splash if the load fails. A tap on the image routes by the
 * banner's tag: "Brand" and "Construction" open ProductlistFragment with a brandid or subcatid and
 * a name, "New Arraivals" opens RecentProductlistFragment, and "Trending Products" opens
 * TrendingProductlistFragment. Every route replaces fl_container and adds the change to the back
 * stack.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductlistFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.RecentProductlistFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.TrendingProductlistFragment;
import com.evrelio.mobileapp.Pojo.Topbanner;
import com.evrelio.mobileapp.R;

import java.util.List;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private final List<Topbanner> topBanner;
    private final FragmentManager manager;

    public SliderAdapterExample(Context context, List<Topbanner> topBanner, FragmentManager supportFragmentManager) {
        this.context = context;
        this.topBanner = topBanner;
        this.manager =supportFragmentManager;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the page root's XML layout parameters are not
        // applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            // Catches failures while starting the image load or setting the listener; the click
            // handler runs later, outside this try, so errors thrown there are not caught here.
            try {
                Glide.with(context)
                        .load(topBanner.get(position).getImage())
                        .apply(new RequestOptions()
                                .fitCenter()
                                .error(R.drawable.ic_splash))
                        .into(viewHolder.imageViewBackground);

                viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The tag must be non-null, and the comparison is exact and
                        // case-sensitive; a tag matching none of the four strings makes the tap do
                        // nothing.
                        if (topBanner.get(position).getTag().equals("Brand")) {
                            ProductlistFragment fragment = new ProductlistFragment();
                            Bundle bundle = new Bundle();
                            // Brand banners pass their tag id as "brandid", while Construction
                            // banners pass the same field as "subcatid".
                            bundle.putString("brandid", topBanner.get(position).getTagid());
                            bundle.putString("name", topBanner.get(position).getTagname());
                            fragment.setArguments(bundle);
                            // commitAllowingStateLoss lets the transaction run even after the
                            // activity has saved its state, at the risk that the change is lost if
                            // that state is later restored.
                            manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                        } else if (topBanner.get(position).getTag().equals("Construction")) {
                            ProductlistFragment fragment = new ProductlistFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("subcatid", topBanner.get(position).getTagid());
                            bundle.putString("name", topBanner.get(position).getTagname());
                            fragment.setArguments(bundle);
                            manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                        } else if (topBanner.get(position).getTag().equals("New Arraivals")) {
                            RecentProductlistFragment fragment = new RecentProductlistFragment();
                            Bundle bundle = new Bundle();
                            // The recent-products screen always gets an empty subcatid, whatever
                            // the banner's own tag id is.
                            bundle.putString("subcatid", "");
                            fragment.setArguments(bundle);
                            manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                        } else if (topBanner.get(position).getTag().equals("Trending Products")) {
                            TrendingProductlistFragment fragment = new TrendingProductlistFragment();
                            Bundle bundle = new Bundle();
                            // The trending screen receives a fixed name instead of the banner's
                            // tagname.
                            bundle.putString("name", "Trending");
                            fragment.setArguments(bundle);
                            manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return topBanner.size();
    }

    /**
     * Only imageViewBackground and itemView are assigned; the other two view fields stay null.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageGifContainer;
        TextView textViewDescription;
        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
             this.itemView = itemView;
        }
    }
}

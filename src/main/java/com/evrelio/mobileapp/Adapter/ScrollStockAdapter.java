/*
 * Binds each News item's text into txt_news inside a layout_scroll_stock row; BaseQuickAdapter
 * inflates the row and calls convert for each item in the list.
 */
package com.evrelio.mobileapp.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrelio.mobileapp.Pojo.News;
import com.evrelio.mobileapp.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class ScrollStockAdapter extends BaseQuickAdapter<News, BaseViewHolder> {

    Random randomGenerator = new Random();
    float min = -.50f;
    float max = 0.50f;
    DecimalFormat df = new DecimalFormat();

    public ScrollStockAdapter(List<News> list) {
        // The layout passed to the superclass is used for every item.
        super(R.layout.layout_scroll_stock, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, News news) {
        // The format is reconfigured on every bind; only the news text is written to the row.
        df.setMaximumFractionDigits(3);
        baseViewHolder.setText(R.id.txt_news,news.getNews());
    }
}

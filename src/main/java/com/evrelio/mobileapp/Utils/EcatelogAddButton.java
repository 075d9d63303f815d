/*
 * Quantity picker like AddButton, but built from the add_button_catelog layout, with an inner
 * container whose enabled state can be toggled. Clicks change the count and then pass the old and
 * new values to an optional listener, while setQuantity changes it without notifying. Unlike
 * AddButton, setQuantity keeps the minus visible at 0, and the minus click will not take the count
 * below 0.
 */
package com.evrelio.mobileapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelio.mobileapp.R;

public class EcatelogAddButton extends LinearLayout {
    private TextView reduceQty, addQty, text_qty;
    private int quantity = 0;
    private boolean loggedOut;
    private final Context context;
    private SharedPreferences prefs;
    private LinearLayout llContainer;

    public int getQuantity() {
        return quantity;
    }

    /**
     * Only the inner container's enabled flag changes; Android does not pass it on to child views,
     * so the three text views keep their click listeners and stay enabled.
     */
    public void setDisable(){
        llContainer.setEnabled(false);
    }
    public void setEnable(){
        llContainer.setEnabled(true);
    }

    /**
     * Any value of 0 or more shows the number with the minus visible, so 0 reads "0" rather than
     * "Add"; only a negative value hides the minus and shows "Add".
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        text_qty.setText(quantity+"");

        if (quantity >=0) {
            reduceQty.setVisibility(VISIBLE);
        } else {
            reduceQty.setVisibility(GONE);
            text_qty.setText("Add");
        }
    }

    public EcatelogAddButton(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public EcatelogAddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public EcatelogAddButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    public EcatelogAddButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initialize();
    }

    public interface QuantityChangeListener{
        void onQuantityChanged(int oldQty, int newQty);
    }

    private QuantityChangeListener quantityChangeListener;

    public QuantityChangeListener getQuantityChangeListener() {
        return quantityChangeListener;
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    public void initialize(){
        View view = View.inflate(context, R.layout.add_button_catelog, null);
        reduceQty = view.findViewById(R.id.text_minus_qty);
        addQty = view.findViewById(R.id.text_add_qty);
        text_qty = view.findViewById(R.id.text_qty);
        llContainer = view.findViewById(R.id.llContainer);

        // Field initializers have run before the constructor body, so when called from a
        // constructor the count is 0 and the minus starts hidden.
        if(quantity == 0){
            reduceQty.setVisibility(GONE);
        }else{
            reduceQty.setVisibility(VISIBLE);
        }

        text_qty.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                // A tap on the count has an effect only at 0, where it moves the count to 1 and
                // reveals the minus.
                if(quantity == 0){

                    int oldQty = quantity;
                    quantity = quantity + 1;
                    text_qty.setText(quantity+"");
                    if (quantity > 0) {
                        reduceQty.setVisibility(VISIBLE);
                    }

                    if(quantityChangeListener != null){
                        quantityChangeListener.onQuantityChanged(oldQty, quantity);
                    }

                }
            }
        });
        reduceQty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //to make prevent -ve when no value in catelog
                if( quantity >0){
                    // From a positive count the result is at least 0, so it always shows as a
                    // number. For example, 1 becomes "0" and the listener gets (1, 0), while a tap
                    // at 0 changes nothing and sends no event.
                    int oldQty = quantity;
                    quantity = quantity - 1;
                    if (quantity >=0) {
                        text_qty.setText(quantity+"");
                    } else {
                        reduceQty.setVisibility(GONE);
                        text_qty.setText("Add");
                    }

                    if(quantityChangeListener != null){
                        quantityChangeListener.onQuantityChanged(oldQty, quantity);
                    }
                }

            }
        });

        addQty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldQty = quantity;
                // No upper bound is checked; past Integer.MAX_VALUE the int wraps to a negative
                // value.
                quantity = quantity + 1;
                text_qty.setText(quantity+"");
                if (quantity > 0) {
                    reduceQty.setVisibility(VISIBLE);
                }

                if(quantityChangeListener != null){
                    quantityChangeListener.onQuantityChanged(oldQty, quantity);
                }


            }
        });
        addView(view);
    }
}

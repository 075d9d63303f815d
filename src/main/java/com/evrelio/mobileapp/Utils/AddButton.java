/*
 * Compound quantity picker that inflates a layout with minus, count and plus text views and keeps
 * the count in an int. Whenever the count is not positive it shows "Add" and hides the minus.
 * Clicks on the three views change the count and then report the old and new values to an optional
 * listener, while setQuantity changes it without notifying. Views are bound in initialize, which
 * every constructor calls, so setQuantity can be used once construction ends.
 */
package com.evrelio.mobileapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelio.mobileapp.R;

public class AddButton extends LinearLayout {
    private TextView reduceQty, addQty, text_qty;
    private int quantity = 0;
    private boolean loggedOut;
    private final Context context;
    private SharedPreferences prefs;

    public int getQuantity() {
        return quantity;
    }

    /**
     * Updates only the display and does not notify the listener. For example, 3 shows "3" with the
     * minus visible, while 0 or -2 shows "Add" with the minus hidden.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        text_qty.setText(quantity+"");

        if (quantity > 0) {
            reduceQty.setVisibility(VISIBLE);
        } else {
            reduceQty.setVisibility(GONE);
            text_qty.setText("Add");
        }
    }

    public AddButton(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public AddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public AddButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    public AddButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initialize();
    }

    /**
     * Called after the count and its display are updated, with the values from before and after
     * the click.
     */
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

    /**
     * Calling this again inflates and appends another copy of the layout and rebinds the fields to
     * the new views.
     */
    public void initialize(){
        View view = View.inflate(context, R.layout.add_button, null);
        reduceQty = view.findViewById(R.id.text_minus_qty);
        addQty = view.findViewById(R.id.text_add_qty);
        text_qty = view.findViewById(R.id.text_qty);

        // Field initializers have run before the constructor body, so when called from a
        // constructor the count is 0 here and the minus starts hidden.
        if(quantity == 0){
            reduceQty.setVisibility(GONE);
        }else{
            reduceQty.setVisibility(VISIBLE);
        }

        text_qty.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                // Tapping the count acts only while it reads "Add" at 0, raising it to 1; at any
                // other count the tap does nothing.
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
                int oldQty = quantity;
                // The minus is hidden at 0, so in normal use this runs from a positive count; 1
                // drops to 0, which hides the minus again and restores "Add".
                quantity = quantity - 1;
                if (quantity > 0) {
                    text_qty.setText(quantity+"");
                } else {
                    reduceQty.setVisibility(GONE);
                    text_qty.setText("Add");
                }

                if(quantityChangeListener != null){
                    quantityChangeListener.onQuantityChanged(oldQty, quantity);
                }

            }
        });

        addQty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        });
        addView(view);
    }
}

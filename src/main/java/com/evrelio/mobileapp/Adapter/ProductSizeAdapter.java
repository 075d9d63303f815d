/*
 * Lists the sizes of one product colour as RecyclerView rows and turns the quantities typed into
 * them into cart rows in Realm. Binding a row labels it with size and MRP, ticks its checkbox when
 * a selected cart row with the same size_id, color_id and ArtNo exists, and attaches a watcher
 * that saves each edit of the quantity field into that productDetails object in its own Realm
 * transaction. Only the last row shows the add-to-cart control. Its click walks every product, and
 * each one with a stored count is written into the matching cart row or a new one. The counts kept
 * in Realm are thus the state shared between typing and that click.
 */
package com.evrelio.mobileapp.Adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Realm.productDetails;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Each row holds a checkbox label, a quantity field and an add-to-cart text that is visible on the
 * last row only.
 */
public class ProductSizeAdapter extends RecyclerView.Adapter<ProductSizeAdapter.cartViewHolder> {

    private final FragmentActivity context;
    /**
     * Realm-managed results, so setCount on an element needs an open transaction on realmObj, and
     * the size read by getItemCount follows the query.
     */
    private final RealmResults<productDetails> products;
    /**
     * Scratch reference overwritten by every bind and every loop pass, so it only ever holds the
     * latest cart lookup.
     */
    private cartDetails cartdatabaseObj;
    private final Realm realmObj;
    private Success confirmObj;
    private Success deleteObj;
    private String status = "";
    private final cartDetails cartDataObj;

    /**
     * The products and the cart rows are both written through realmObj, so the results passed in
     * must belong to that Realm.
     */
    public ProductSizeAdapter(FragmentActivity context, RealmResults<productDetails> products, Realm realmObj, cartDetails cartDataObj) {
        this.context = context;
        this.products = products;
        this.realmObj = realmObj;
        this.cartDataObj = cartDataObj;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_row, parent, false);
        return new cartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final cartViewHolder holder, final int position) {

        // The watcher of the row's earlier product goes first, so that neither this text nor
        // later keystrokes reach that product. The field shows this product's stored count.
        holder.etCount.removeTextChangedListener(holder.countWatcher);
        holder.etCount.setText(products.get(position).getCount());

        // A size "M" with MRP "499" is labelled "M  -  RS. 499".
        holder.cbsize.setText(products.get(position).getSize() + "  -  RS. "+products.get(position).getMrp());



        // Unselected cart rows are ignored, and findFirst returns null when nothing matches, so
        // the checkbox is ticked only for a size already selected in the cart.
        cartdatabaseObj = realmObj.where(cartDetails.class)
                .equalTo("size_id", products.get(position).getSize_id())
                .equalTo("color_id", products.get(position).getColor_id())
                .equalTo("ArtNo", products.get(position).getArtNo())
                .equalTo("selected", true)
                .findFirst();
        if(cartdatabaseObj != null){
            holder.cbsize.setChecked(true);

        }else {
            holder.cbsize.setChecked(false);
        }

        // The button is shown on one row only, so a single click sends the counts of the whole
        // list; an empty list binds no row and shows no button.
        if(position == products.size()-1){
            holder.tvAddcart.setVisibility(View.VISIBLE);
        }else {
            holder.tvAddcart.setVisibility(View.GONE);
        }

        holder.tvAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every product is visited, including rows that are off screen, because the counts
                // were saved into the Realm objects as they were typed.
                for(int i=0;i<products.size();i++){
                    // A product is written only when its stored count has at least one character,
                    // so an untouched size is skipped while a typed "0" is still added.
                    if(products.get(i).getCount()  != null && products.get(i).getCount() != ""&&products.get(i).getCount().length()>0){
                        System.out.println("count......"+products.get(i).getCount());
                        // Looking up the same three keys again means a second click updates the
                        // existing selected row instead of adding a duplicate.
                        cartdatabaseObj = realmObj.where(cartDetails.class)
                                .equalTo("size_id", products.get(i).getSize_id())
                                .equalTo("color_id", products.get(i).getColor_id())
                                .equalTo("ArtNo", products.get(i).getArtNo())
                                .equalTo("selected", true)
                                .findFirst();
                        // An already open transaction is reused and committed here; otherwise the
                        // other branch opens one. Either way each product gets its own commit, so
                        // if a later product fails, earlier ones stay in the cart.
                        if(realmObj.isInTransaction()){
                            cartDetails cartRow;
                            if(cartdatabaseObj != null){
                                cartRow = cartdatabaseObj;

                                // The image comes from index 1 of the image list, the second
                                // image; a product without one is added without an image.
                                if(products.get(i).getImages()!=null&&products.get(i).getImages().size()>1&&products.get(i).getImages().get(1)!=null)
                                    cartRow.setImage(products.get(i).getImages().get(1).getImage());
                                // The price stored in the cart is the product's MRP, and the
                                // quantity is the count string as typed.
                                cartRow.setProduct_id(products.get(i).getProduct_id());
                                cartRow.setAttribute_id(products.get(i).getAttributes_id());
                                cartRow.setArtNo(products.get(i).getArtNo());
                                cartRow.setColor(products.get(i).getColor());
                                cartRow.setColor_id(products.get(i).getColor_id());
                                cartRow.setSize_id(products.get(i).getSize_id());
                                cartRow.setSize(products.get(i).getSize());
                                cartRow.setPrice(products.get(i).getMrp());
                                cartRow.setColor_code(products.get(i).getColor_code());
                                cartRow.setCount(products.get(i).getCount());
                                cartRow.setSelected(true);
                            }else {
                                // createObject runs only while a transaction is open, which both
                                // branches ensure before reaching it.
                                cartRow = realmObj.createObject(cartDetails.class);

                                if(products.get(i).getImages()!=null&&products.get(i).getImages().size()>1&&products.get(i).getImages().get(1)!=null)
                                    cartRow.setImage(products.get(i).getImages().get(1).getImage());
                                cartRow.setProduct_id(products.get(i).getProduct_id());
                                cartRow.setAttribute_id(products.get(i).getAttributes_id());
                                cartRow.setArtNo(products.get(i).getArtNo());
                                cartRow.setColor(products.get(i).getColor());
                                cartRow.setColor_id(products.get(i).getColor_id());
                                cartRow.setSize_id(products.get(i).getSize_id());
                                cartRow.setSize(products.get(i).getSize());
                                cartRow.setPrice(products.get(i).getMrp());
                                cartRow.setColor_code(products.get(i).getColor_code());
                                cartRow.setCount(products.get(i).getCount());
                                cartRow.setSelected(true);
                            }

                            // One toast per product written, so three filled sizes give three
                            // toasts.
                            if(context != null)
                                Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
                            realmObj.commitTransaction();
                        }else {
                            // Same writes as the branch above, wrapped in a transaction begun
                            // here.
                            realmObj.beginTransaction();

                            cartDetails cartRow;
                            if(cartdatabaseObj != null){
                                cartRow = cartdatabaseObj;

                                if(products.get(i).getImages()!=null&&products.get(i).getImages().size()>1&&products.get(i).getImages().get(1)!=null)
                                    cartRow.setImage(products.get(i).getImages().get(1).getImage());
                                cartRow.setProduct_id(products.get(i).getProduct_id());
                                cartRow.setAttribute_id(products.get(i).getAttributes_id());
                                cartRow.setArtNo(products.get(i).getArtNo());
                                cartRow.setColor(products.get(i).getColor());
                                cartRow.setColor_id(products.get(i).getColor_id());
                                cartRow.setSize_id(products.get(i).getSize_id());
                                cartRow.setSize(products.get(i).getSize());
                                cartRow.setPrice(products.get(i).getMrp());
                                cartRow.setColor_code(products.get(i).getColor_code());
                                cartRow.setCount(products.get(i).getCount());
                                cartRow.setSelected(true);
                            }else {
                                cartRow = realmObj.createObject(cartDetails.class);

                                if(products.get(i).getImages()!=null&&products.get(i).getImages().size()>1&&products.get(i).getImages().get(1)!=null)
                                    cartRow.setImage(products.get(i).getImages().get(1).getImage());
                                cartRow.setProduct_id(products.get(i).getProduct_id());
                                cartRow.setAttribute_id(products.get(i).getAttributes_id());
                                cartRow.setArtNo(products.get(i).getArtNo());
                                cartRow.setColor(products.get(i).getColor());
                                cartRow.setColor_id(products.get(i).getColor_id());
                                cartRow.setSize_id(products.get(i).getSize_id());
                                cartRow.setSize(products.get(i).getSize());
                                cartRow.setPrice(products.get(i).getMrp());
                                cartRow.setColor_code(products.get(i).getColor_code());
                                cartRow.setCount(products.get(i).getCount());
                                cartRow.setSelected(true);
                            }

                            if(context != null)
                                Toast.makeText(context, "Added to Cart", Toast.LENGTH_SHORT).show();
                            realmObj.commitTransaction();
                        }
                    }
                }
            }
        });

        // A new watcher is made on each bind, capturing this position and holder, and kept on the
        // holder so the next bind can detach it.
        holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke commits a transaction: typing "12" stores "1" and then "12". The
                // index is the one from bind time, so the edit goes to whatever product now sits
                // at that index.
                realmObj.beginTransaction();
                products.get(position).setCount(holder.etCount.getText().toString());
                realmObj.commitTransaction();
            }
        };
        // The watcher is attached only after setText, so showing the stored count does not write
        // it back.
        holder.etCount.addTextChangedListener(holder.countWatcher);

    }


    @Override
    public int getItemCount() {
        // Read from the live results on each call, so it follows the current query size.
        return products.size();
    }

    /**
     * Views are looked up once per inflated row and reused across binds.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final TextView ivProduct;
        private final TextView tvTitle;
        private final CheckBox cbsize;
        private final EditText etCount;
        private final TextView tvAddcart;
        /**
         * Null until the row is first bound; replaced on every bind.
         */
        private TextWatcher countWatcher;

        public cartViewHolder(@NonNull View itemView) {
            super(itemView);

            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            cbsize = itemView.findViewById(R.id.cbsize);
            etCount = itemView.findViewById(R.id.etCount);
            tvAddcart = itemView.findViewById(R.id.tvAddcart);

        }
    }
}

/*
 * Lists one row per subcategory of a product attribute, each row showing the subcategory name, its
 * MRP, a collapsible two-column grid of its distinct sizes (handled by ProductDetailsSizeAdapter)
 * and an add-to-cart control. Pressing add-to-cart in any row saves the whole attribute to Realm.
 * It first creates or refreshes the product's cartList record, then walks every subcategory row,
 * reads the quantity picked for each size from that row's grid and writes a cartDetails record
 * holding a "size~quantity&" string. That record is then linked into the cartList's cart data.
 * Each write runs inside a Realm transaction: one that is already open is reused and committed,
 * otherwise a new one is begun.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.ProductDetailsAttributePojo;
import com.evrelio.mobileapp.Pojo.ProductDetailsDataPojo;
import com.evrelio.mobileapp.Pojo.ProductDetailsSubcategoryPojo;
import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Realm.cartList;
import com.evrelio.mobileapp.Utils.EcatelogAddButton;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsTypeAdapter extends RecyclerView.Adapter<ProductDetailsTypeAdapter.cartViewHolder> {

    /**
     * Source of the product id, brand name, art number and name copied onto every cartList and
     * cartDetails record written by the add-to-cart handler.
     */
    private final ProductDetailsDataPojo productData;


    private final FragmentActivity context;
    /**
     * One colour of the product: its subcategory list drives the rows and the item count, and its
     * colour, colour id and colour code are stored on each cartDetails record.
     */
    private final ProductDetailsAttributePojo products;
    private final Realm realmObj;
    private final cartDetails cartDataObj;
    private Success confirmObj;
    private cartDetails cartdatabaseObj;
    private Success deleteObj;
    private cartList cartlistObj;
    private cartList cartlistdata;
    private String artno = "";
    /**
     * Colour id used as the lookup key for an existing cartDetails record and for matching entries
     * in the cart list, while the record itself is stamped with products.getColorId().
     */
    private String selectedColorId = "";
    private String type = "";
    private String status = "";
    private ProductDetailsSizeAdapter sizes;

    /**
     * Keeps references only; the Realm instance and cart record are shared with every size adapter
     * created during binding.
     */
    public ProductDetailsTypeAdapter(FragmentActivity context, ProductDetailsAttributePojo products, Realm realmObj, cartDetails cartDataObj, String type, String colorId, String artNo, ProductDetailsDataPojo productData) {
        this.context = context;
        this.products = products;
        this.realmObj = realmObj;
        this.cartDataObj = cartDataObj;
        this.type = type;
        this.selectedColorId = colorId;
        this.artno = artNo;
        this.productData = productData;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_row, parent, false);
        return new cartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Position indexes straight into the subcategory list, which getItemCount uses as its
        // size, so position is always within range.
        holder.tvType.setText(products.getSubcategory().get(position).getSubcategoryname());
        sizeList = new ArrayList<>();
        holder.tvMrp.setText("Rs. " + products.getSubcategory().get(position).getMrp());


        // The open or closed state lives only in the grid's visibility: a tap hides a visible grid
        // and shows the plus icon, otherwise shows it with the minus icon.
        holder.rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.rvSize.getVisibility() == View.VISIBLE) {
                    holder.rvSize.setVisibility(View.GONE);
                    holder.ivIcon.setImageResource(R.drawable.ic_baseline_add_grey);
                } else {
                    holder.rvSize.setVisibility(View.VISIBLE);
                    holder.ivIcon.setImageResource(R.drawable.ic_baseline_remove_24);
                }
            }
        });
        // Drops repeated sizes and keeps the first occurrence in order, e.g. ["S","M","S","L"]
        // becomes ["S","M","L"]; List.contains makes each check a linear scan.
        List<String> listDistinct = new ArrayList<>();
        for (int i = 0; i < products.getSubcategory().get(position).getSize().size(); i++) {
            if (!listDistinct.contains(products.getSubcategory().get(position).getSize().get(i))) {
                System.out.println("products.get(position).getSize().get(i)" + products.getSubcategory().get(position).getSize().get(i));
                listDistinct.add(products.getSubcategory().get(position).getSize().get(i));
            }

        }

        // A fresh size adapter is built on every bind and set on this row's grid; the sizes field
        // holds only the most recently bound one.
        sizes = new ProductDetailsSizeAdapter(context, listDistinct, realmObj, cartDataObj);
        holder.rvSize.setAdapter(sizes);

        holder.tvAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One cartList record per product id; findFirst returns null when the product has
                // no record yet, which selects the create branch below.
                cartlistdata = realmObj.where(cartList.class).equalTo("product_id", productData.getId()).findFirst();
                RealmList<cartDetails> details = new RealmList<>();

                if (cartlistdata == null) {
                    // Realm only allows writes inside a transaction, so an open one is joined and
                    // committed here, and otherwise one is begun first.
                    if (realmObj.isInTransaction()) {
                        cartlistdata = realmObj.createObject(cartList.class);
                        cartlistdata.setProduct_id(productData.getId());
                        cartlistdata.setProduct_name(productData.getBrandname());
                        cartlistdata.setProduct_artno(productData.getArtNo());
                        cartlistdata.setProduct_title(productData.getName());
                        realmObj.commitTransaction();
                    } else {
                        realmObj.beginTransaction();
                        cartlistdata = realmObj.createObject(cartList.class);
                        cartlistdata.setProduct_id(productData.getId());
                        cartlistdata.setProduct_name(productData.getBrandname());
                        cartlistdata.setProduct_artno(productData.getArtNo());
                        cartlistdata.setProduct_title(productData.getName());
                        realmObj.commitTransaction();
                    }


                } else {
                    // Refreshing an existing record also writes the colour code, which the create
                    // branch above leaves unset.
                    if (realmObj.isInTransaction()) {
                        cartlistdata.setProduct_id(productData.getId());
                        cartlistdata.setProduct_name(productData.getBrandname());
                        cartlistdata.setProduct_artno(productData.getArtNo());
                        cartlistdata.setProduct_title(productData.getName());
                        cartlistdata.setColor_code(products.getColorCode());
                        realmObj.commitTransaction();
                    } else {
                        realmObj.beginTransaction();
                        cartlistdata.setProduct_id(productData.getId());
                        cartlistdata.setProduct_name(productData.getBrandname());
                        cartlistdata.setProduct_artno(productData.getArtNo());
                        cartlistdata.setProduct_title(productData.getName());
                        cartlistdata.setColor_code(products.getColorCode());
                        realmObj.commitTransaction();
                    }

                }

                // For every subcategory, the sizes are de-duplicated by the same first-seen rule
                // used when binding. That keeps index k in line with the k-th size shown in row
                // i's grid.
                for (int i = 0; i < products.getSubcategory().size(); i++) {
                    // Row i's size grid is taken as child i of the list this row belongs to, so
                    // every subcategory row must be laid out as a child at the index matching its
                    // subcategory.
                    RecyclerView rvSize = ((RecyclerView) holder.itemView.getParent()).getChildAt(i).findViewById(R.id.rvType);
                    String typeName = products.getSubcategory().get(i).getSubcategoryname();
                    List<String> listDistinct = new ArrayList<>();
                    for (int j = 0; j < products.getSubcategory().get(i).getSize().size(); j++) {
                        if (!listDistinct.contains(products.getSubcategory().get(i).getSize().get(j))) {
                            listDistinct.add(products.getSubcategory().get(i).getSize().get(j));
                        }
                    }
                    System.out.println("listDistinct.size()" + listDistinct.size());
                    cartDetails cartdatabaseObj;
                    // Collects "size~quantity&" entries for every size with a quantity above zero
                    String cartvalues = "";
                    for (int k = 0; k < listDistinct.size(); k++) {
                        System.out.println("listDistinct" + listDistinct.get(k));
                        // The child count is only printed; the loop below is bounded by the
                        // distinct size count instead.
                        int childCount = rvSize.getChildCount();
                        System.out.println("childCount,,,,,,"+childCount);
                        // Quantities are read by child position in row i's size grid. Size k and
                        // grid child k must refer to the same size.
                        EcatelogAddButton addButton = rvSize.getChildAt(k).findViewById(R.id.addbtn);
                        System.out.println("cbSelect" + addButton.getQuantity());
                        // Sizes with zero quantity are left out, e.g. S=2, M=0, L=1 gives
                        // "S~2&L~1&"; if no size has a quantity the string stays empty and is
                        // still saved.
                        if (addButton.getQuantity() > 0) {
                            cartvalues = cartvalues + listDistinct.get(k) + "~" + addButton.getQuantity() + "&";
                        }
                    }

                    // The lookup key is the product, the colour id passed to the constructor and
                    // the subcategory of this pass.
                    cartdatabaseObj = realmObj.where(cartDetails.class).equalTo("product_id", productData.getId()).equalTo("color_id", selectedColorId).equalTo("type", typeName).findFirst();

                    // Upsert by product, colour id and type: a found record is overwritten,
                    // otherwise a new one is created, and both paths write the same seven fields
                    // before the commit.
                    if (realmObj.isInTransaction()) {
                        if (cartdatabaseObj != null) {

                            cartdatabaseObj.setProduct_id(productData.getId());
                            cartdatabaseObj.setArtNo(productData.getArtNo());
                            cartdatabaseObj.setColor(products.getColor());
                            cartdatabaseObj.setColor_id(products.getColorId());
                            cartdatabaseObj.setType(typeName);
                            cartdatabaseObj.setColor_code(products.getColorCode());
                            cartdatabaseObj.setSize(cartvalues);
                        } else {
                            cartdatabaseObj = realmObj.createObject(cartDetails.class);

                            cartdatabaseObj.setProduct_id(productData.getId());
                            cartdatabaseObj.setArtNo(productData.getArtNo());
                            cartdatabaseObj.setColor(products.getColor());
                            cartdatabaseObj.setColor_id(products.getColorId());
                            cartdatabaseObj.setColor_code(products.getColorCode());
                            cartdatabaseObj.setType(typeName);
                            cartdatabaseObj.setSize(cartvalues);
                        }
                        realmObj.commitTransaction();
                    } else {
                        realmObj.beginTransaction();
                        if (cartdatabaseObj != null) {

                            cartdatabaseObj.setProduct_id(productData.getId());
                            cartdatabaseObj.setArtNo(productData.getArtNo());
                            cartdatabaseObj.setColor(products.getColor());
                            cartdatabaseObj.setColor_id(products.getColorId());
                            cartdatabaseObj.setType(typeName);
                            cartdatabaseObj.setColor_code(products.getColorCode());
                            cartdatabaseObj.setSize(cartvalues);
                        } else {
                            cartdatabaseObj = realmObj.createObject(cartDetails.class);

                            cartdatabaseObj.setProduct_id(productData.getId());
                            cartdatabaseObj.setArtNo(productData.getArtNo());
                            cartdatabaseObj.setColor(products.getColor());
                            cartdatabaseObj.setColor_id(products.getColorId());
                            cartdatabaseObj.setType(typeName);
                            cartdatabaseObj.setColor_code(products.getColorCode());
                            cartdatabaseObj.setSize(cartvalues);
                        }
                        realmObj.commitTransaction();
                    }
                    // Collected per pass of the subcategory loop; the cart list link below is made
                    // separately.
                    details.add(cartdatabaseObj);



                    // A cart entry whose colour id equals selectedColorId and whose type is this
                    // subcategory is removed and the record just written is appended. With no
                    // match, the record is simply appended.
                    if (realmObj.isInTransaction()) {
                        boolean exist = false;
                        // Removing at l and then appending leaves the list length unchanged, so
                        // the loop bound stays the same while matching entries are replaced.
                        for (int l = 0; l < cartlistdata.getCartdata().size(); l++) {
                            if (cartlistdata.getCartdata().get(l).getColor_id().equals(selectedColorId) && typeName.equals(cartlistdata.getCartdata().get(l).getType())) {
                                cartlistdata.getCartdata().remove(l);
                                exist = true;
                                cartlistdata.getCartdata().add(cartdatabaseObj);
                            }
                        }
                        // With no match, the record is appended, so each subcategory adds at most
                        // one new entry per add-to-cart press.
                        if (!exist) {
                            cartlistdata.getCartdata().add(cartdatabaseObj);
                        }

                        realmObj.commitTransaction();
                    }
                    else {
                        realmObj.beginTransaction();
                        boolean exist = false;
                        for (int l = 0; l < cartlistdata.getCartdata().size(); l++) {
                            if (cartlistdata.getCartdata().get(l).getColor_id().equals(selectedColorId) && typeName.equals(cartlistdata.getCartdata().get(l).getType())) {
                                cartlistdata.getCartdata().remove(l);
                                exist = true;
                                cartlistdata.getCartdata().add(cartdatabaseObj);
                            }
                        }
                        if (!exist) {
                            cartlistdata.getCartdata().add(cartdatabaseObj);
                        }

                        realmObj.commitTransaction();
                    }

                }

            }
        });


    }

    private ArrayList<String> sizeList;


    /**
     * One row per subcategory of the attribute.
     */
    @Override
    public int getItemCount() {
        return products.getSubcategory().size();
    }

    /**
     * Inner (non-static) class because it reads the adapter's context to build the grid's layout
     * manager.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvMrp;
        private final ImageView ivIcon;
        private final RelativeLayout rlType;
        private final TextView tvType;
        private final TextView tvAddcart;
        private final RecyclerView rvSize;


        public cartViewHolder(View v) {
            super(v);
            tvMrp = v.findViewById(R.id.tvMrp);
            ivIcon = v.findViewById(R.id.ivIcon);
            rlType = v.findViewById(R.id.rlType);
            tvType = v.findViewById(R.id.tvType);
            tvAddcart = v.findViewById(R.id.tvAddcart);
            rvSize = v.findViewById(R.id.rvType);
            // Two columns per grid row; the grid is found by the rvType id, the same id the
            // add-to-cart handler searches for in sibling rows.
            rvSize.setLayoutManager(new GridLayoutManager(context, 2));

        }

    }

}

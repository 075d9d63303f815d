/*
 * Shows the signed-in user's wish list of catalogue products as a paged list and builds a PDF
 * catalogue from images on external storage. On every resume it clears the entries of the ecatalog
 * folder and, when storage permission is granted, reloads page 0 of the wish list. While the
 * adapter shows the products, the front and back cover images are saved into ecatalog/coverimages.
 * Scrolling fetches further pages into the same list object the adapter holds. The download button
 * joins the front cover, every loose image in ecatalog and the back cover into a PDF, stamps the
 * user's name and address on page 1 and opens the result in a PDF viewer.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Adapter.WishlistAdapter;
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.AppPermission;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WishtlistFragment extends Fragment {

    /**
     * List view whose adapter is replaced on each full reload in getHistory.
     */
    private RecyclerView rvProduct;
    /**
     * Adapter built from receivedObj's data list, so adding to or removing from that list changes
     * what it shows after a notify.
     */
    private WishlistAdapter _productlistAdapter;
    /**
     * Response of the page 0 request; later pages are appended to its data list rather than kept
     * separately.
     */
    private CatelogProducts receivedObj;

    /**
     * Zero-based page index sent to the wish list API; reset to 0 by getHistory and raised by one
     * on each load-more.
     */
    private int currentPage;
    /**
     * Progress dialog shared by showDialog and dismissDialog; only the page 0 load uses it.
     */
    private Dialog dialog;
    private AppPermission permission;


    /**
     * Source of the user's identity, location and cover text, read once in onCreateView before any
     * request is made.
     */
    private SharedPreferences prefs;
    private String userId = "";
    private String type;
    private String state;
    private String usercode;
    private String usertype;


    private Button tvDownload;
    /**
     * Printed on the first PDF page and used to estimate the x positions of the two centred lines.
     */
    private String name, address;
    private PdfWriter writer;
    /**
     * Path of the unstamped PDF in the app's external files directory, written by the writer and
     * then read back by the stamper.
     */
    private String mFilePath;
    /**
     * Document that is reopened on each click; pages are added in the order front cover, product
     * images, back cover.
     */
    private Document document;
    private String pincode;
    private int ivalue;
    /**
     * ecatalog/coverimages, where the getHistory image callbacks save frontImage.jpg and
     * backImage.jpg.
     */
    private File coverstorageDir;


    @Override
    public void onResume() {
        super.onResume();

        File folder = Environment.getExternalStorageDirectory();
        File file = new File(folder, "ecatalog");
        // Removes the product images of an earlier visit, so that the catalogue holds only the
        // products listed now; the subfolders stay and their files are overwritten.
        if (file.exists()) {
            for (File old : file.listFiles()) {
                old.delete();
            }
        }
        // The list, and with it the cover images, is loaded only with storage permission, because
        // the cover callbacks write to external storage.
        if (AppPermission.checkPermission(getActivity(), "storage")) {
            getHistory();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title, menu icon and bars set below assume the host is an eCatelogContainer; another
        // activity would make these casts throw.
        View view = inflater.inflate(R.layout.fragment_wishlist, null);

        ((eCatelogContainer) getActivity()).setTopTitle("Wish List");
        ((eCatelogContainer) getActivity()).setImage("na");

        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // type and usertype read the same key; usertype is the one passed to the API and the
        // adapter.
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);
        // May be null if the key was never stored; it is sent as is to the API.
        userId = prefs.getString("userid", null);

        name = prefs.getString("name", null);
        address = prefs.getString("address", null);
        pincode = prefs.getString("pincode", null);

        tvDownload = view.findViewById(R.id.tvDownload);

        rvProduct = view.findViewById(R.id.rvProduct);
        // Vertical list; paging is driven by the adapter's load-more callback set in getHistory.
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Empty VM policy so the generated PDF can be handed to a viewer as a file:// URI
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File folder = Environment.getExternalStorageDirectory();
                // Click flow: build the temporary PDF, stamp it into
                // ecatalog/pdffiles/Catalog.pdf, then open that file.
                coverstorageDir = new File(folder, "ecatalog/coverimages");

                if (coverstorageDir.exists()) {
                    File file = new File(folder, "ecatalog/coverimages/backImage.jpg");
                    // Nothing happens unless the cover folder has at least one file and
                    // backImage.jpg is present, so the button is silent until the back cover has
                    // been saved.
                    if (coverstorageDir.listFiles().length > 0 && file.exists()) {
                        try {
                            // The first page is 1024 by 2048 with no margins, matching the scaled
                            // size of the front cover image.
                            document = new Document(new com.itextpdf.text.Rectangle(1024, 2048), 0, 0, 0, 0);
                            mFilePath = getActivity().getExternalFilesDir(null).toString() + "/" + "aaaaaaaa.pdf";
                            // Opening the stream creates or overwrites the temporary file; if this
                            // fails, the exceptions are only printed and document has no writer
                            // attached.
                            writer = PdfWriter.getInstance(document, new FileOutputStream(mFilePath));
                            // Open is guarded here, and the calls to open() before each page are
                            // repeated below.
                            if (!document.isOpen()) {
                                document.open();
                            }
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (coverstorageDir.exists()) {
                            // Always true when reached, since the gate above needs at least one
                            // file.
                            if (coverstorageDir.listFiles().length > 0) {
                                try {
                                    File frontCover = new File(folder, "ecatalog/coverimages/frontImage.jpg");
                                    document.newPage();
                                    document.open();
                                    // A missing or unreadable frontImage.jpg throws and is
                                    // swallowed, and the PDF then starts with the first product
                                    // page.
                                    Image img = Image.getInstance(frontCover.getPath());
                                    // Stretched to exactly fill the 1024 by 2048 page, whatever
                                    // the bitmap's own ratio.
                                    img.scaleAbsoluteWidth(1024);
                                    img.scaleAbsoluteHeight(2048);
                                    document.add(img);

                                } catch (Exception e) {

                                }
                            }
                        }

                        File dir = new File(folder, "ecatalog");

                        if (dir.exists()) {

                            // File.listFiles gives no fixed order, so the product pages follow the
                            // directory listing rather than the wish list order.
                            File[] files = dir.listFiles();
                            for (int i = 0; i < files.length; i++) {
                                // Skips the coverimages and pdffiles subfolders, so only loose
                                // files directly in ecatalog become product pages; an unreadable
                                // file throws and is skipped.
                                if (!files[i].isDirectory()) {
                                    try {
                                        File pageFile = new File(files[i].getAbsolutePath());
                                        // Product pages are square at 1024 by 1024. Each image is
                                        // stretched to that size whatever its aspect ratio. The
                                        // size applies to the pages begun after it is set.
                                        document.setPageSize(new com.itextpdf.text.Rectangle(1024, 1024));
                                        document.newPage();
                                        document.open();
                                        Image img = Image.getInstance(pageFile.getPath());
                                        img.scaleAbsoluteWidth(1024);
                                        img.scaleAbsoluteHeight(1024);
                                        document.add(img);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        if (coverstorageDir.exists()) {
                            // The back cover is added only when two or more files exist in
                            // coverimages, for example both frontImage.jpg and backImage.jpg.
                            if (coverstorageDir.listFiles().length > 1) {
                                try {
                                    File backCover = new File(folder, "ecatalog/coverimages/backImage.jpg");
                                    // Switches back to the tall cover size for the last page.
                                    document.setPageSize(new com.itextpdf.text.Rectangle(1024, 2048));
                                    document.newPage();
                                    document.open();
                                    Image img = Image.getInstance(backCover.getPath());
                                    img.scaleAbsoluteWidth(1024);
                                    img.scaleAbsoluteHeight(2048);
                                    document.add(img);
                                } catch (Exception e) {

                                }
                            }

                        }

                        // Closing writes the PDF to mFilePath, which the reader below needs before
                        // it can stamp it.
                        document.close();

                        try {
                            // Output goes to ecatalog/pdffiles, which the loop above skips because
                            // it is a directory.
                            File pdfDir = new File(dir, "pdffiles");
                            if (!pdfDir.exists()) {
                                pdfDir.mkdirs();
                            }
                            // Fixed name, so each download overwrites the previous Catalog.pdf.
                            String outPutFilePath = pdfDir.toString() + "/Catalog" + ".pdf";
                            PdfReader reader = new PdfReader(mFilePath);
                            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(outPutFilePath));
                            // Draws over page 1, which is the front cover when that page was
                            // added.
                            PdfContentByte watermark = stamper.getOverContent(1);
                            // Fonts are loaded by path from the app package's assets and embedded
                            // in the PDF.
                            BaseFont bf = BaseFont.createFont("assets/montserrat_bold.ttf", "UTF-8", true);
                            Font ffont = new Font(bf, 20);
                            Phrase p1 = new Phrase(name, ffont);
                            Font ffont2;
                            float myx = 0, myx2 = 0;
                            BaseFont bf2 = BaseFont.createFont("assets/montserrat_regular.ttf", "UTF-8", true);

                            ffont2 = new Font(bf2, 13);
                            // Rough horizontal placement of the centred name and address on the cover page
                            if (name != null && !name.isEmpty()) {
                                int nameLength = name.length();
                                // x is the centre of the text because of ALIGN_CENTER; a
                                // 21-character name gives 500 - 21/2 = 500 - 10 = 490 by integer
                                // division.
                                myx = 500 - (nameLength / 2);
                                if (address != null && !address.isEmpty()) {
                                    int addressLength = address.length();
                                    if (addressLength > nameLength) {
                                        // Integer ratio of the lengths: address 35 and name 10
                                        // give 35/10 = 3, so x = 500 - 30 = 470.
                                        myx2 = 500 - ((addressLength / nameLength) * 10);
                                    } else {
                                        // Name 20 and address 8 give 20/8 = 2, so x = 480;
                                        // addressLength cannot be 0 here, as an empty address is
                                        // excluded above. Without an address, myx2 stays 0.
                                        myx2 = 500 - ((nameLength / addressLength) * 10);
                                    }
                                }
                            }
                            // The name line sits 150 points above the page bottom, and the address
                            // line sits 30 points below it.
                            ColumnText.showTextAligned(watermark, Element.ALIGN_CENTER, p1, myx, 150, 0);
                            Phrase p2 = new Phrase(address, ffont2);
                            ColumnText.showTextAligned(watermark, Element.ALIGN_CENTER, p2, myx2, 120, 0);
                            // The stamper is closed before the reader so that the stamped output
                            // is fully written.
                            stamper.close();
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Opens the path that the stamping step writes; if stamping failed,
                            // this may be a Catalog.pdf left from an earlier download.
                            File pdfDir = new File(dir, "pdffiles");
                            String pdfPath = pdfDir.toString() + "/Catalog.pdf";
                            File pdfFile = new File(pdfPath);
                            Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.fromFile(pdfFile);
                            pdfOpenIntent.setDataAndType(uri, "application/pdf");
                            // The viewer is not kept in the back stack after the user leaves it.
                            pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(pdfOpenIntent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The usual failure here is that no app can handle application/pdf,
                            // and the message is shown for any exception.
                            Toast.makeText(getActivity(), "Please install PDF Reader", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });


        return view;
    }

    /**
     * Full reload: resets paging, loads page 0, starts the two cover downloads and installs a new
     * adapter with its load-more handler.
     */
    private void getHistory() {
        currentPage = 0;
        // Dismissed in the callback whatever the outcome, so a failed request does not leave the
        // dialog showing.
        showDialog(getActivity());
        // The page index is sent as a string.
        Api.getInstance().catlog_view_wishlist(userId, usertype, "" + currentPage, state, new Api.ApiCallback() {
            @Override
            public void done(Object json, ServerError error) {
                dismissDialog();
                if (json != null && error == null) {
                    try {
                        // The fragment may have been detached before the response arrived; then
                        // the result is dropped.
                        if (getActivity() != null) {
                            receivedObj = GsonUtils.getInstance().fromJson(json.toString(), CatelogProducts.class);
                            // A false status leaves the old adapter, if any, in place; parse
                            // errors are swallowed by the catch below.
                            if (receivedObj.getStatus()) {

                                // Both cover downloads run asynchronously and in parallel, so
                                // which file is written first is not fixed.
                                Glide.with(getActivity()).asBitmap().load(receivedObj.getFrontimage()).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        try {
                                            File folder = Environment.getExternalStorageDirectory();
                                            File dir = new File(folder, "ecatalog");
                                            // File.delete removes a directory only when it is
                                            // empty, so a folder that still holds files stays as
                                            // it is.
                                            if (dir.exists()) {
                                                System.out.println("deleted");
                                                dir.delete();
                                            }

                                            boolean result = true;

                                            if (!dir.exists()) {
                                                result = dir.mkdirs();
                                            }

                                            System.out.println("successs" + result);

                                            // result is false only when the folder was missing and
                                            // mkdirs failed; then no cover is written.
                                            if (result) {

                                                String fileName = "frontImage.jpg";

                                                File myDir = new File(folder, "ecatalog/coverimages");
                                                if (!myDir.exists()) {
                                                    myDir.mkdirs();
                                                }

                                                File coverFile = new File(myDir, fileName);
                                                try {
                                                    OutputStream fOutputStream = new FileOutputStream(coverFile);
                                                    // Saved as JPEG at quality 100 under the name the
                                                    // download button checks for.
                                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                                                    fOutputStream.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                                // Same steps as the front cover, without the attempt to delete the
                                // folder, saving to backImage.jpg.
                                Glide.with(getActivity()).asBitmap().load(receivedObj.getBackimage()).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        try {
                                            File folder = Environment.getExternalStorageDirectory();
                                            File dir = new File(folder, "ecatalog");


                                            boolean result = true;

                                            if (!dir.exists()) {
                                                result = dir.mkdirs();
                                            }

                                            System.out.println("successs" + result);

                                            if (result) {

                                                String fileName = "backImage.jpg";

                                                File myDir = new File(folder, "ecatalog/coverimages");
                                                if (!myDir.exists()) {
                                                    myDir.mkdirs();
                                                }

                                                File coverFile = new File(myDir, fileName);
                                                try {
                                                    OutputStream fOutputStream = new FileOutputStream(coverFile);
                                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                                                    fOutputStream.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                                // The adapter gets receivedObj's own data list, so the appends in
                                // getmoreReceived show up after notifyDataSetChanged.
                                _productlistAdapter = new WishlistAdapter(getActivity(), rvProduct, WishtlistFragment.this.getFragmentManager(), receivedObj.getData(), usertype, usercode, userId);
                                rvProduct.setAdapter(_productlistAdapter);
                                _productlistAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // At most one null is kept in the list: it is added only
                                        // when none is present, and both branches then fetch the
                                        // next page.
                                        if (!receivedObj.getData().contains(null)) {
                                            receivedObj.getData().add(null);
                                            // The notify is posted to run after the current
                                            // callback, not called directly inside it.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    _productlistAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        } else {
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        }

                                    }
                                });
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });
    }


    /**
     * Fetches one more page and appends its items to the list the adapter shows.
     */
    private void getmoreReceived(int currentpg) {
        // Removes every null marker before the request is sent, since List.remove(null) drops only
        // one at a time.
        while (receivedObj.getData().contains(null)) {
            receivedObj.getData().remove(null);
        }
        // Same user, type and state as the first load; only the page number differs.
        Api.getInstance().catlog_view_wishlist(userId, usertype, "" + currentpg, state, new Api.ApiCallback() {
            @Override
            public void done(Object json, ServerError error) {
                if (json != null && error == null) {
                    if (getActivity() != null) {
                        CatelogProducts moreReceivedObj = GsonUtils.getInstance().fromJson(json.toString(), CatelogProducts.class);
                        if (moreReceivedObj != null) {
                            if (moreReceivedObj.getStatus() && moreReceivedObj.getData() != null) {
                                // Items are appended in response order; a page with a false status
                                // or null data adds nothing.
                                receivedObj.getData().addAll(moreReceivedObj.getData());
                                _productlistAdapter.notifyDataSetChanged();
                                // Called only after a page with data has been added; on an error
                                // or empty result the adapter is not told the load ended.
                                _productlistAdapter.setLoaded();
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Shows a cancelable progress dialog with no title; any failure, such as a null context, is
     * ignored.
     */
    public void showDialog(Context context) {

        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {
        try {
            // The isShowing check makes repeated calls harmless, for example after the user has
            // cancelled the dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Shows catalogs from the Api as a two-column grid that loads more pages on demand, with an
 * optional brand filter and a PDF download for each item. onCreateView sets up the host activity's
 * chrome and PRDownloader, builds the listeners and loads page 0 with no filter. Choosing a brand
 * in the dialog opened from the filter row calls getDownloadData, which restarts paging and builds
 * a new adapter. The adapter's load-more callback adds a null placeholder to receivedObj's list
 * and moves currentPage on, then getmoreReceived removes placeholders and appends the next page. A
 * download tap enqueues a DownloadManager request and opens the PDF when that download's
 * completion broadcast arrives.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Dialog.catelogbrandDialog;
import com.evrelio.mobileapp.Ecatelog.Adapter.CatalogDownloadlistAdapter;
import com.evrelio.mobileapp.Pojo.CatBrand;
import com.evrelio.mobileapp.Pojo.Catelogcatbrand;
import com.evrelio.mobileapp.Pojo.CatelogcatbrandData;
import com.evrelio.mobileapp.Pojo.catelog_upload;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.io.File;

public class CatalogDownloadFragment extends Fragment {

    private RecyclerView rvDownload;
    private LinearLayout llfilter;
    private CatalogDownloadlistAdapter _downloadAdapter;
    private CatalogDownloadlistAdapter.downloadFile downloadFileObj;
    private catelog_upload receivedObj;
    /**
     * Zero-based page index, sent to the Api as a string; getDownloadData resets it to 0 and each
     * load-more adds one.
     */
    private int currentPage = 0;
    private String dirPath;
    /**
     * Brand chosen in the dialog, set only by brandSubmitListenerObj; getmoreReceived filters
     * later pages by it.
     */
    private String brandId="";
    /**
     * Only the dialog from the most recent showDialog call is referenced, so dismissDialog closes
     * just that one.
     */
    private Dialog dialogval;

    private CatalogDownloadlistAdapter.downloadFile downloadfileObj;
    private Catelogcatbrand searchObj;
    private catelogbrandDialog catbrandObj;
    private catelogbrandDialog.brandSubmitListener brandSubmitListenerObj;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The casts that follow require the host activity to be an eCatelogContainer; any other
        // host throws ClassCastException.
        final View view = inflater.inflate(R.layout.fragment_downloadlist, null);

        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).setTopTitle("Catalog");
        ((eCatelogContainer) getActivity()).setImage("na");
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        PRDownloader.initialize(getActivity());

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build();
        // Second initialization, this time with a config that turns on PRDownloader's database.
        PRDownloader.initialize(getActivity(), config);

        // Empty VM policy so file:// URIs can be handed to the PDF viewer
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        llfilter = view.findViewById(R.id.llfilter);
        rvDownload = view.findViewById(R.id.rvDownload);
        rvDownload.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // position indexes the brand list of the first data entry of searchObj. searchObj is
        // assigned before the dialog is shown, so it is set whenever this fires. The chosen id is
        // kept in brandId so that later pages use the same filter.
        brandSubmitListenerObj= new catelogbrandDialog.brandSubmitListener() {
            @Override
            public void brandSubmit(int position) {

                brandId = searchObj.getData().get(0).getBrand().get(position).getId();
                // Restarts the list at page 0 with the chosen brand as filter.
                getDownloadData(brandId);

            }
        };

        // Saves to the public Downloads folder under "vkcfile" + fileId + ".pdf". For example,
        // fileId "12" gives vkcfile12.pdf.
        downloadfileObj = new CatalogDownloadlistAdapter.downloadFile() {
            @Override
            public void onDownload(String pdf_link , String fileId) {

                Uri pdfUri = Uri.parse(pdf_link);
                DownloadManager.Request request = new DownloadManager.Request(pdfUri);
                request.setDescription("Some descrition");
                request.setTitle("Some title");

//set destination
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "vkcfile" +fileId+".pdf" );

//get download service and enqueue file
                final DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                // The returned id is what the receiver below compares against EXTRA_DOWNLOAD_ID.
                final long downloadId = manager.enqueue(request);

                Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (c != null && c.moveToNext()) {
                    c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    c.close();
                }

                // Open the PDF once the download has finished
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // A new receiver is registered for every download request, and unregistered once
                // that download has ended.
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        // Each receiver handles only its own download.
                        if (id != downloadId) {
                            return;
                        }
                        // Unregistered before the status is checked, so the receiver is removed
                        // even when the download did not succeed.
                        context.unregisterReceiver(this);

                        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                        // If the download's row is missing, no viewer is opened.
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor
                                    .getColumnIndex(DownloadManager.COLUMN_STATUS);
                            // Any status other than successful, such as failed, ends here without
                            // a message.
                            if (DownloadManager.STATUS_SUCCESSFUL != cursor.getInt(columnIndex)) {
                                return;
                            }

                            String uriString = cursor.getString(cursor
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            File mFile = new File(Uri.parse(uriString).getPath());

                            try {
                                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                pdfIntent.setDataAndType(Uri.fromFile(mFile),"application/pdf");
                                // NO_HISTORY keeps the viewer off the back stack once the user
                                // leaves it.
                                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                // If no app handles application/pdf, or the fragment is no longer
                                // attached, the exception is caught below and no toast is shown.
                                startActivity(pdfIntent);

                                Toast.makeText(getActivity(),"Successfully Downloaded",Toast.LENGTH_LONG).show();
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                };
                // Registered on the activity, so the context passed to onReceive is the one used
                // to unregister it.
                getActivity().registerReceiver(receiver, filter);

            }
        };

        llfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSearchDialog();
            }
        });

        // Initial load with no brand filter.
        getDownloadData("");
        return view;
    }

    /**
     * Fetches the brand data and opens catelogbrandDialog with the first data entry passed as the
     * "brand" argument; the dialog reports the chosen index through brandSubmitListenerObj.
     */
    public void getSearchDialog() {

        showDialog(getActivity());

        Api.getInstance().catlog_category_brand(new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {

                dismissDialog();
                // A null result or an error closes the progress dialog and shows nothing.
                if (result == null || error != null) {

                } else {
                    try {
                        if (getActivity() != null) {
                            // searchObj is kept because the brand listener later indexes into it
                            // by position.
                            searchObj = GsonUtils.getInstance().fromJson(result.toString(), Catelogcatbrand.class);
                            if (searchObj.getStatus()) {
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("brand",searchObj.getData().get(0));

                                catbrandObj = new catelogbrandDialog();
                                catbrandObj.setbrandSubmitListener(brandSubmitListenerObj);
                                catbrandObj.setArguments(bundle);
                                catbrandObj.show(getFragmentManager(),"carrer");
                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * Starts a fresh list for brandFilter. The page is reset to 0 and the old adapter is
     * removed before the request.
     */
    private void getDownloadData(String brandFilter) {

        // Paging restarts from 0 on each fresh load, for example after a new brand is chosen.
        currentPage = 0;

        showDialog(getActivity());
        // The old grid is cleared first, so it stays empty if the new request fails or returns no
        // items.
        rvDownload.setAdapter(null);

        Api.getInstance().getCatelogDownload(currentPage + "", brandFilter, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                if (result == null || error != null) {
                    dismissDialog();
                } else {
                    try {
                        dismissDialog();
                        if (getActivity() != null) {
                            receivedObj = GsonUtils.getInstance().fromJson(result.toString(), catelog_upload.class);
                            // Only a true status with at least one item builds the adapter;
                            // otherwise a toast is shown and the grid stays empty.
                            if (receivedObj.getStatus() && receivedObj.getData() != null && receivedObj.getData().size() > 0) {
                                _downloadAdapter = new CatalogDownloadlistAdapter(getActivity(), rvDownload, getFragmentManager(), receivedObj.getData(), downloadfileObj);
                                rvDownload.setAdapter(_downloadAdapter);

                                _downloadAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // A null entry marks a pending page; only one is added
                                        // even if load-more fires again before the page arrives.
                                        if (!receivedObj.getData().contains(null)) {
                                            receivedObj.getData().add(null);

                                            // The adapter is notified on a later pass of the
                                            // current thread's looper, not inside the load-more
                                            // callback.
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    _downloadAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Example: after page 0 is shown, the first load-more
                                            // asks for page 1, and the next one for page 2.
                                            currentPage = currentPage + 1;

                                            getmoreReceived(currentPage);
                                        } else {
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);

                                        }
                                    }
                                });

                            } else {
                                Toast.makeText(getActivity(), "No items found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * Appends page page of the brandId-filtered list to receivedObj's data and refreshes the
     * adapter.
     */
    private void getmoreReceived(final int page) {

        // remove(null) drops only the first null, so the loop runs until every placeholder is
        // gone; this happens before the request returns.
        while (receivedObj.getData().contains(null)) {
            receivedObj.getData().remove(null);
        }

        Api.getInstance().getCatelogDownload(page+"", brandId, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                // On failure nothing is appended and setLoaded is not called.
                if (result == null || error != null) {

                } else {
                    if (getActivity() != null) {

                        catelog_upload object = GsonUtils.getInstance().fromJson(result.toString(), catelog_upload.class);
                        // An empty data list still counts as success: nothing is added, but the
                        // adapter is notified and marked loaded.
                        if (object != null && object.getStatus() && object.getData() != null) {
                            receivedObj.getData().addAll(object.getData());
                            _downloadAdapter.notifyDataSetChanged();
                            _downloadAdapter.setLoaded();
                        }
                    }

                }
            }
        });

    }

    /**
     * Builds a new cancelable progress dialog on each call; any exception while building or
     * showing it, for example from a null context, is swallowed.
     */
    public void showDialog(Context context) {
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {

        }
    }

    public void dismissDialog() {
        try {
            // Dismisses only when the dialog exists and is still showing, so calling this twice or
            // before showDialog does nothing.
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

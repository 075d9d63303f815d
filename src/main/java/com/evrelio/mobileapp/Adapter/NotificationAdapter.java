/*
 * Lists notification messages, cutting the raw text of any message longer than 50 characters with
 * a "Read More" link, and greying out messages whose status is "1". The user id and scheme id are
 * read once from the default shared preferences when the adapter is built. Each tap on the link
 * toggles between the short and full text and also sends the message id and user id to
 * Api.getInsertNotification behind a progress dialog. On a successful reply the hosting activity,
 * which must be a HomeContainer, is asked to refresh its count for the stored scheme id.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Pojo.MessageList;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private List<MessageList> messagelist;
    private Context context;
    private final SharedPreferences prefs;
    private final String userid;
    private final String scheme_id;
    private FragmentManager fm;
    private int position;
    public NotificationAdapter(FragmentActivity context, FragmentManager supportFragmentManager, List<MessageList> messageLists) {

        this.messagelist = messageLists;
        this.context = context;
        this.fm = supportFragmentManager;
        // Either value is null when the key was never stored, and that null is passed on unchanged
        // to the API call and to show_count.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        userid = prefs.getString("userid", null);
        scheme_id = prefs.getString("scheme_id", null);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            // The 50-character limit counts the raw markup, tags included, before Html.fromHtml
            // runs; a 60-character message shows its first 50 characters followed by " ....".
            if (messagelist.get(position).getMessage().length() > 50) {
                String shortMessage = messagelist.get(position).getMessage().substring(0, 50);
                Spanned mySpannedMsg =Html.fromHtml(shortMessage);
                // Adding " ...." to a Spanned turns it into a plain String, so the shortened text
                // loses any HTML styling.
                viewHolder._tv_message.setText(mySpannedMsg + " ....");
                viewHolder.text_readmore.setVisibility(View.VISIBLE);
                viewHolder.text_readmore.setText("Read More");

            } else {
                Spanned mySpannedMsg =Html.fromHtml(messagelist.get(position).getMessage());
                viewHolder._tv_message.setText(mySpannedMsg);
                // Short messages clear and hide the link, because a recycled holder may still show
                // it from a longer message.
                viewHolder.text_readmore.setText("");
                viewHolder.text_readmore.setVisibility(View.GONE);
            }
            // Any status other than "1", including an empty one, gets black text; a null status
            // would throw here.
            if (messagelist.get(position).getStatus().equals("1")){
                viewHolder._tv_message.setTextColor(context.getResources().getColor(R.color.greycolor));
            }else {
                viewHolder._tv_message.setTextColor(context.getResources().getColor(R.color.black));
            }
            viewHolder.text_readmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link's own text serves as the toggle state, so the label written in
                    // onBindViewHolder decides which branch runs.
                    if (viewHolder.text_readmore.getText().equals("Read More")) {
                        Spanned mySpannedMsg =Html.fromHtml(messagelist.get(position).getMessage());
                        viewHolder._tv_message.setText(mySpannedMsg);
                        viewHolder.text_readmore.setText("Read Less");
                    } else if (viewHolder.text_readmore.getText().equals("Read Less")) {
                        // Here " ...." is added before Html.fromHtml, so unlike the first bind the
                        // shortened text keeps its styling.
                        String shortMessage = messagelist.get(position).getMessage().substring(0, 50);
                        Spanned mySpannedMsg =Html.fromHtml(shortMessage+" ....");
                        viewHolder._tv_message.setText(mySpannedMsg);
                        viewHolder.text_readmore.setText("Read More");
                    }


                    // The request below is sent on every tap, whether the user is expanding or
                    // collapsing the text.
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Loading...");
                    dialog.show();
                    // Mark the notification as read, then refresh the unread count
                    Api.getInstance().getInsertNotification( messagelist.get(position).getId(),userid,new Api.ApiCallback() {

                        @Override
                        public void done(Object result, ServerError error) {
                            // The dialog is dismissed before the result is checked, so it also
                            // closes when the call fails.
                            dialog.dismiss();
                            // The count is refreshed only when a result arrived and no error was
                            // reported; any other outcome is dropped silently.
                            if (result != null) {
                                if (error == null) {
                                    if (context != null) {
                                        ((HomeContainer) context).show_count(scheme_id);

                                    }
                                }}
                        }
                    });
                }
            });



    }

    @Override
    public int getItemCount() {
        return messagelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout _ll_message;
        private TextView _tv_message;
        private TextView text_readmore;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            _ll_message = itemView.findViewById(R.id.ll_message);
            _tv_message = itemView.findViewById(R.id.tv_message);
            text_readmore = itemView.findViewById(R.id.text_readmore);
        }
    }
}

/*
 * Lists notifications, one row per NotificationsResponse.data entry. Each row reuses the
 * item_question layout: the title goes into its Question view and the message into its Answer
 * view.
 */
package com.renvivex.lahm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.R;
import com.renvivex.lahm.model.NotificationsResponse;

import java.util.List;

public class ShowNotificationsReponse extends RecyclerView.Adapter<ShowNotificationsReponse.MyViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied. To change the rows, edit that list and
     * call a notify method.
     */
    private List<NotificationsResponse.data> Notifications;

    public ShowNotificationsReponse(Context context, List<NotificationsResponse.data> notifications) {
        this.context = context;
        Notifications = notifications;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Appending "" turns the value into text; a null value shows as "null".
        holder.Title.setText(Notifications.get(position).getTitle() +"" );
        holder.Message.setText(Notifications.get(position).getMessage()+"");
    }

    @Override
    public int getItemCount() {
        return Notifications.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Title,Message;
        public MyViewHolder(View itemView) {
            super(itemView);
            Title = itemView.findViewById(R.id.Question);
            Message = itemView.findViewById(R.id.Answer);
        }
    }
}

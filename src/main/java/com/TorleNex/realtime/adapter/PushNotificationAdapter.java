/*
 * Lists stored notification entities in a RecyclerView, each row showing user id, title, message
 * and an image decoded from a Base64 string, or a default profile drawable when that string is
 * empty. Binding for a row runs inside one try block, so any failure prints a stack trace and
 * leaves the rest of that row unbound. Tapping a row's image opens a PhotoFullPopupWindow with the
 * entity's Base64 image and user id and records that row's ImageView in the imageView field.
 */
package com.TorleNex.realtime.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TorleNex.realtime.R;
import com.TorleNex.realtime.RoomDb.NotificationEntity;
import com.TorleNex.realtime.utils.PhotoFullPopupWindow;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PushNotificationAdapter extends RecyclerView.Adapter<PushNotificationAdapter.PushNotiViewHolder> {
    private static final String TAG = "PushNotificationAdapter";
    List<NotificationEntity> notificationEntities;
    Context mContext;
    ProgressDialog pDialog;
    ImageView imageView;
    private String resultsPic;
    private SoapObject response;

    public PushNotificationAdapter(List<NotificationEntity> notificationEntities, Context context) {
        this.notificationEntities = notificationEntities;
        this.mContext = context;
    }

    @Override
    public PushNotiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is fixed and inflated with the parent's own Context, not the one passed
        // to the constructor.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_notification_whatsapp, parent, false);

        return new PushNotiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PushNotiViewHolder holder, final int position) {
        try {

            holder.tvUserId.setText(notificationEntities.get(position).getUser_id());
            holder.tvTitle.setText(notificationEntities.get(position).getTitle());
            holder.tvMessage.setText(notificationEntities.get(position).getMessage());
            Log.e(TAG, "onBindViewHolder: " + notificationEntities.get(position).getImageBase());
            // A null image string throws NullPointerException on this call; the catch swallows it,
            // so that row gets neither an image nor a click listener.
            if (notificationEntities.get(position).getImageBase().equalsIgnoreCase("")) {
                holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile));
            } else {// decode the Base64 image into a bitmap
                // Malformed input throws IllegalArgumentException, which is caught below.
                byte[] imageAsBytes = Base64.decode(notificationEntities.get(position).getImageBase(), Base64.DEFAULT);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image, and setImageBitmap(null) then leaves the view blank.
                Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0, (imageAsBytes.length));
                holder.imageView.setImageBitmap(bmp);
            }

            // The listener reads the entity at the position captured at bind time; every rebind
            // replaces it with one for the new position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PhotoFullPopupWindow(mContext, R.layout.popup_photo_full, view, notificationEntities.get(position).getImageBase(), null, notificationEntities.get(position).user_id);
                    imageView = holder.imageView;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return notificationEntities.size();
    }

    class PushNotiViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserId;
        TextView tvTitle;
        TextView tvMessage;
        ImageView imageView;

        public PushNotiViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(R.id.tv_title);
            tvUserId = v.findViewById(R.id.tv_user_id);
            tvMessage = v.findViewById(R.id.tv_message);
            imageView = v.findViewById(R.id.whatsaImage);
        }
    }


}

/*
 * Lists the SMS items of MySmsPresenter, one row per entry of its SMS list. Each row shows the
 * content, the recipient after a "To: " prefix, and the remind time. A tap anywhere on the row
 * opens that entry through openSms. A tap on the delete text hands the position to setPosition on
 * the presenter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.module.protocol.bean.MySms;

import cn.cyvelor.birthday.R;

import app.helper.DateUtils;
import app.presenter.MySmsPresenter;

public class MySmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private MySmsPresenter presenter;

    public MySmsAdapter(Context context, MySmsPresenter presenter) {
        this.context = context;

        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getSmsList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MySmsViewHolder viewHolder = (MySmsViewHolder) holder;
        // Items are read by position from the same presenter list that getItemCount measures.
        MySms item = presenter.getSms(position);

        MySmsViewHolder.getContentText(viewHolder).setText(item.getContent());
        MySmsViewHolder.getToNameText(viewHolder).setText("To: " + item.getToName());
        // The remind time is formatted as year-month-day followed by 24-hour hours and minutes, so
        // 9:05 in the evening shows as 21:05 after the date.
        MySmsViewHolder.getTimeText(viewHolder).setText(DateUtils.format("yyyy-MM-dd HH:mm", item.getRemindTime()));


        // The captured position comes from this bind, so the adapter must be rebound after the
        // presenter's list changes for taps to hit the right entry.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSms(position);
            }
        });

        // The delete view has its own listener, so a tap on it is handled there and does not also
        // run the row's openSms listener.
        MySmsViewHolder.getDeleteText(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setPosition(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_sms_list, parent, false);
        return new MySmsViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once when the row is created; the static getters hand them
     * to binding.
     */
    public class MySmsViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private TextView toNameText;
        private TextView timeText;

        private TextView deleteText;

        public MySmsViewHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.content_text);
            toNameText = itemView.findViewById(R.id.to_name_text);
            timeText = itemView.findViewById(R.id.time_text);

            itemView.findViewById(R.id.send_icon);
            deleteText = itemView.findViewById(R.id.delete_text);
        }

        public static TextView getContentText(MySmsViewHolder viewHolder) {
            return viewHolder.contentText;
        }

        public static TextView getToNameText(MySmsViewHolder viewHolder) {
            return viewHolder.toNameText;
        }

        public static TextView getTimeText(MySmsViewHolder viewHolder) {
            return viewHolder.timeText;
        }

        public static TextView getDeleteText(MySmsViewHolder viewHolder) {
            return viewHolder.deleteText;
        }
    }
}

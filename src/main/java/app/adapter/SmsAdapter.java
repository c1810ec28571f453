/*
 * Shows the presenter's SMS list in a RecyclerView, one row per message with its content,
 * recipient, reminder time and an action view. The adapter keeps no list of its own: the item
 * count and each row's data are read from the presenter at the moment RecyclerView asks for them.
 * Taps on a row and on its action view go back to the presenter by position. onCreateViewHolder
 * inflates a row layout and onBindViewHolder fills it.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.MySms;

import app.helper.DateUtils;
import app.presenter.MySmsDeletePresenter;

public class SmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public MySmsDeletePresenter presenter;

    public SmsAdapter(Context context, MySmsDeletePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the presenter, so changes to that list show only after
        // RecyclerView is notified of them.
        return presenter.getSmsList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns an SmsViewHolder.
        SmsViewHolder smsViewHolder = (SmsViewHolder) holder;
        MySms sms = presenter.getSms(position);
        smsViewHolder.contentView.setText(sms.getContent());
        if (TextUtils.isEmpty(sms.getToName())) {
            // INVISIBLE keeps the recipient line's space, so rows with and without a recipient
            // keep the same layout.
            smsViewHolder.toView.setVisibility(View.INVISIBLE);
        } else {
            smsViewHolder.toView.setText("To: " + sms.getToName());
            smsViewHolder.toView.setVisibility(View.VISIBLE);
        }
        // The reminder time is shown as year-month-day with 24-hour hours and minutes.
        smsViewHolder.timeView.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm", sms.getRemindTime()));
        // Both listeners are set again on every bind, so a recycled row never keeps the click
        // target of the item it showed before.
        smsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSms(position);
            }
        });
        smsViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action view hands the row position to presenter.setPosition instead of
                // opening the message.
                presenter.setPosition(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_recycled_sms_item, parent, false);
        return new SmsViewHolder(view);
    }

    public class SmsViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView toView;
        public TextView timeView;
        public TextView actionView;

        public SmsViewHolder(View view) {
            super(view);
            this.contentView = view.findViewById(R.id.content_view);
            this.toView = view.findViewById(R.id.to_view);
            this.timeView = view.findViewById(R.id.time_view);
            this.actionView = view.findViewById(R.id.action_view);
            View dayTypeIconView = view.findViewById(R.id.day_type_icon_view);
        }
    }
}

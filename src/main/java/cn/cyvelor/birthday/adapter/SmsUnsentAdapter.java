/*
 * Lists not-yet-sent SMS from the presenter, showing content, an optional recipient and the remind
 * time, and sends row taps and action taps back by position. getSms(position) gives each row and
 * getSmsList().size() the count. A row tap calls openSms, and a tap on the action view only calls
 * setPosition. The recipient line hides when the name is empty.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.MySms;

import app.presenter.MySmsPresenter;

import app.helper.DateUtils;

public class SmsUnsentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public MySmsPresenter presenter;

    public SmsUnsentAdapter(Context context, MySmsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sms_unsent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        MySms sms = presenter.getSms(position);
        viewHolder.getContentView().setText(sms.getContent());
        // TextUtils.isEmpty is true for both null and an empty name. INVISIBLE keeps the line's
        // space, so the layout does not shift between rows with and without a recipient.
        if (TextUtils.isEmpty(sms.getToName())) {
            viewHolder.getToView().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getToView().setText("To: " + sms.getToName());
            // Visibility must be set back here, because a recycled holder may have been hidden by
            // an earlier row with no recipient.
            viewHolder.getToView().setVisibility(View.VISIBLE);
        }
        // Formats the remind time as year-month-day with 24-hour hours and minutes through
        // DateUtils.
        viewHolder.getTimeView().setText(
                DateUtils.format("yyyy-MM-dd HH:mm", sms.getRemindTime()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSms(position);
            }
        });
        // The action view's own listener takes its taps, so they do not also call openSms.
        viewHolder.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getSmsList().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView contentView, toView, timeView, actionView;

        public View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            toView = itemView.findViewById(R.id.tv_to);
            timeView = itemView.findViewById(R.id.tv_time);
            actionView = itemView.findViewById(R.id.tv_action);
            rootView = itemView.findViewById(R.id.v_root);
        }

        /**
         * Package-private getters that the adapter uses during binding.
         */
        TextView getContentView() {
            return contentView;
        }

        TextView getToView() {
            return toView;
        }

        TextView getTimeView() {
            return timeView;
        }

        TextView getActionView() {
            return actionView;
        }

    }
}

/*
 * Lists SMS messages that a delete presenter holds, showing content, recipient and remind time,
 * and sends two kinds of taps back to it by position. The presenter owns the data:
 * getSms(position) gives each row and getSmsList().size() gives the count. A tap on the row calls
 * openSms, and a tap on the action view only calls setPosition with the row's position.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.module.protocol.bean.MySms;

import app.presenter.MySmsDeletePresenter;

import app.helper.DateUtils;

public class SmsAlreadySendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public MySmsDeletePresenter presenter;

    public SmsAlreadySendAdapter(Context context, MySmsDeletePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sms_already_send, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        MySms sms = presenter.getSms(position);
        viewHolder.getContentView().setText(sms.getContent());
        // The recipient line is always shown with a "To: " prefix. A null name would show as "To:
        // null", because string concatenation turns null into that text.
        viewHolder.getToView().setText("To: " + sms.getToName());
        // Formats the remind time as year-month-day with 24-hour hours and minutes. How the raw
        // value is read is up to DateUtils.
        viewHolder.getTimeView().setText(
                DateUtils.format("yyyy-MM-dd HH:mm", sms.getRemindTime()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSms(position);
            }
        });
        // The action view has its own listener, so a tap on it is handled there and does not reach
        // the row's openSms listener.
        viewHolder.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is handed over here. What happens next depends on the
                // presenter.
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
            rootView = itemView.findViewById(R.id.v_root);
            actionView = itemView.findViewById(R.id.tv_action);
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

/*
 * Shows the day labels of a DayPickerPresenter as a list of text items and reports a tapped item
 * to selectDay by position. Both the item count and each label come from the presenter, so it must
 * notify the adapter when its day list changes.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.DayPickerPresenter;

import cn.cyvelor.birthday.R;

/**
 * 标签适配器
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    public Context context;
    public DayPickerPresenter listener;

    public LabelAdapter(Context context, DayPickerPresenter listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, final int position) {
        String day=listener.getDay(position);
        LabelViewHolder.getLabelView(holder).setText(day);
        // The tap handler captures the position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectDay(position);
            }
        });
    }

    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the root's layout_ attributes are dropped and
        // the layout manager supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_label,null);
        LabelViewHolder holder=new LabelViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return listener.getDays().size();
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder{
        public TextView labelView;

        public static TextView getLabelView(LabelViewHolder holder) {
            return holder.labelView;
        }

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tvCurrentStatus);
        }
    }
}

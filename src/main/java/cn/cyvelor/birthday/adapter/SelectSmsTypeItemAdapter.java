/*
 * Shows the SMS types that the presenter returns for one tag as a tappable list, and reports the
 * tapped index back to that presenter. The constructor fetches the list once, using the tag. The
 * row count and every bound row read that same reference. A tap sends the same tag and the row
 * position to saveType.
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

import com.app.module.protocol.bean.SmsType;

import app.presenter.SmsTypePresenter;

import java.util.List;

public class SelectSmsTypeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public String tag;

    public SmsTypePresenter presenter;

    public List<SmsType> smsTypes;

    public SelectSmsTypeItemAdapter(Context context, String tag, SmsTypePresenter presenter) {
        this.context = context;
        this.tag = tag;
        this.presenter = presenter;
        // The list is fetched only here, so getItemCount and onBindViewHolder both read this
        // reference and never ask the presenter again.
        this.smsTypes = presenter.getTypes(tag);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_select_sms_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes straight into the list fetched at construction, so it must stay
        // below smsTypes.size().
        final SmsType type = smsTypes.get(position);
        viewHolder.nameView.setText(type.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time goes with the adapter's tag, so the presenter
                // gets both which tag's list was shown and which entry in it was chosen.
                presenter.saveType(tag, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return smsTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
        }
    }
}

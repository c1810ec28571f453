/*
 * Shows the SMS types of one category as cells inside a section built by SmsGroupAdapter. The type
 * list is fetched from SmsTypePresenter once, in the constructor. A tap reports the category name
 * and the cell's position through saveType.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.module.protocol.bean.SmsType;

import cn.cyvelor.birthday.R;

import app.presenter.SmsTypePresenter;

import java.util.List;

public class SmsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private SmsTypePresenter presenter;

    private String groupName;
    private List<SmsType> types;

    public SmsTypeAdapter(Context context, String groupName, SmsTypePresenter presenter) {
        this.context = context;
        this.groupName = groupName;
        this.presenter = presenter;

        // Fetched only here. The count and every bind read this reference and never ask the
        // presenter again.
        this.types = presenter.getTypes(groupName);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SmsTypeViewHolder viewHolder = (SmsTypeViewHolder) holder;
        SmsType type = types.get(position);

        SmsTypeViewHolder.getNameText(viewHolder).setText(type.getName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group name plus the position inside this group identifies the type; the
                // third cell of a group reports position 2.
                presenter.saveType(groupName, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_type_list, parent, false);
        return new SmsTypeViewHolder(view);
    }


    /**
     * Caches the cell's name view, looked up once when the cell is inflated.
     */
    public class SmsTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public SmsTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name_text);
        }

        public static TextView getNameText(SmsTypeViewHolder viewHolder) {
            return viewHolder.nameText;
        }
    }
}

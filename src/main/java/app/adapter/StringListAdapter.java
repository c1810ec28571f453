/*
 * Shows the strings of a StringListPresenter with one label per row, painting the entry equal to
 * birth_select in ansen_blue_screen and every other entry in common_content_color. Clicking a row
 * passes its position to the presenter's removeItem.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.presenter.StringListPresenter;

public class StringListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private StringListPresenter presenter;

    public StringListAdapter(Context context, StringListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns a StringHolder, so this cast always matches.
        StringHolder stringHolder = (StringHolder) holder;
        String day = presenter.getItem(position);
        stringHolder.getLabel().setText(day);
        // TextUtils.equals also accepts null; both branches set a colour so a recycled label never
        // keeps the other one.
        if (TextUtils.equals(day, context.getString(R.string.birth_select))) {
            stringHolder.getLabel().setTextColor(context.getResources().getColor(R.color.ansen_blue_screen));
        } else {
            stringHolder.getLabel().setTextColor(context.getResources().getColor(R.color.common_content_color));
        }
        // Replaced on each bind, so the click removes the item at the position from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeItem(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_string_layout,
                parent, false);
        StringHolder holder = new StringHolder(view);
        return holder;
    }

    public class StringHolder extends RecyclerView.ViewHolder {

        /**
         * The row's only view, found once under string_text.
         */
        private TextView label;

        public StringHolder(@NonNull View view) {
            super(view);
            label = view.findViewById(R.id.string_text);
        }

        public TextView getLabel() {
            return label;
        }
    }
}

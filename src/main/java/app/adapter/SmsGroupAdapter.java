/*
 * Shows the SMS categories of SmsTypePresenter as titled sections, each holding its own nested
 * RecyclerView of that category's types. Binding a section sets the title and gives the inner list
 * a three-column vertical grid. It also creates a new SmsTypeAdapter for that category with the
 * same presenter, so taps inside the grid reach the presenter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.presenter.SmsTypePresenter;

public class SmsGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private SmsTypePresenter presenter;

    public SmsGroupAdapter(Context context, SmsTypePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getCategories().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        // The category string is both the section title and the key the inner adapter uses to
        // fetch its types.
        final String group = presenter.getCategory(position);

        GroupViewHolder.getTitleText(viewHolder).setText(group);

        // A new layout manager and adapter are created on every bind, so a recycled section drops
        // the previous category's grid entirely. With 3 columns, 7 types fill rows of 3, 3 and 1.
        GroupViewHolder.getListView(viewHolder).setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        SmsTypeAdapter adapter = new SmsTypeAdapter(context, group, presenter);
        GroupViewHolder.getListView(viewHolder).setAdapter(adapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_type, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * Holds the section's title and inner list view, found once per inflated row.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private RecyclerView listView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title_text);
            listView = itemView.findViewById(R.id.list_view);
        }

        public static TextView getTitleText(GroupViewHolder viewHolder) {
            return viewHolder.titleText;
        }

        public static RecyclerView getListView(GroupViewHolder viewHolder) {
            return viewHolder.listView;
        }
    }
}

/*
 * Lists SMS message categories from SmsTypePresenter, each row holding a title and a nested grid
 * of that category's options. On every bind the inner RecyclerView gets a fresh three-column
 * vertical GridLayoutManager. It also gets a new SelectSmsTypeItemAdapter built from the category
 * title and the same presenter.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.presenter.SmsTypePresenter;

public class SelectSmsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SmsTypePresenter presenter;

    public SelectSmsTypeAdapter(Context context, SmsTypePresenter presenter){
        this.context = context;
        this.presenter = presenter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RecyclerView optionList;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            optionList = itemView.findViewById(R.id.option_list);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getCategories().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The category string serves both as the row title and as the key passed to the inner
        // adapter.
        String title = presenter.getCategory(position);
        viewHolder.titleText.setText(title);
        // Replacing the layout manager and the adapter on each bind makes a recycled row show only
        // the options for its new category.
        viewHolder.optionList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        SelectSmsTypeItemAdapter adapter = new SelectSmsTypeItemAdapter(context, title, presenter);
        viewHolder.optionList.setAdapter(adapter);
    }
}

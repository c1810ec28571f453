/*
 * Lists category names from CategoryDataSource, one per row, and passes row taps to its
 * onItemClick by position. A name equal to one particular string resource gets its own text color,
 * and every other name gets a second color. The comparison is made against the string resolved
 * from the context, so it follows the current locale's text for that resource.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import datasource.CategoryDataSource;

public class CategorySelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public CategoryDataSource categoryDataSource;

    public CategorySelectAdapter(Context context, CategoryDataSource categoryDataSource) {
        this.context = context;
        this.categoryDataSource = categoryDataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The numeric layout id is inflated without attaching, and ViewHolder expects a
        // category_text view in it.
        View view = LayoutInflater.from(context).inflate(2131493002, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        String categoryName = categoryDataSource.getCategory(position);
        viewHolder.getCategoryText().setText(categoryName);

        // TextUtils.equals tolerates null, so a null category name simply takes the second color.
        // Both branches set a color, so a recycled row never keeps the highlight color from a
        // previous name.
        if (TextUtils.equals(categoryName, context.getString(2131820666))) {
            viewHolder.getCategoryText().setTextColor(context.getResources().getColor(2131099858));
        } else {
            viewHolder.getCategoryText().setTextColor(context.getResources().getColor(2131099943));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, and each rebind installs a new
                // listener.
                categoryDataSource.onItemClick(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // getCategory must accept every index below the size of getCategories().
        return categoryDataSource.getCategories().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryText;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryText = itemView.findViewById(R.id.category_text);
        }

        public TextView getCategoryText() {
            return categoryText;
        }
    }


}

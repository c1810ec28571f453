/*
 * Lists SMS contents from the type presenter, each with its text and a like counter, and routes
 * taps back to the presenter by position. getContent(position) supplies each row and
 * getContents().size() supplies the count. A row tap calls openContent, and a tap on the like view
 * calls toggleLike. The like state and number are redrawn from the same SmsContent at every bind.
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

import com.ansen.shape.AnsenTextView;
import com.app.module.protocol.bean.SmsContent;

import app.presenter.SmsTypePresenter2;

public class SmsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public SmsTypePresenter2 presenter;

    public SmsListAdapter(Context context, SmsTypePresenter2 presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sms_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // The position must be below getContents().size(), the count given to the RecyclerView.
        SmsContent content = presenter.getContent(position);
        viewHolder.getContentView().setText(content.getContent());
        // The selected state follows whether the content is liked, and it is reset on every bind
        // so recycled holders show the right state.
        viewHolder.getLikeView().setSelected(content.isLike());
        // Concatenation turns the count into a String. An int argument would be taken as a string
        // resource id by setText.
        viewHolder.getLikeView().setText(content.getLikeNumber() + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openContent(position);
            }
        });
        // The like view is a clickable child with its own listener, so its taps call toggleLike
        // and do not open the content.
        viewHolder.getLikeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleLike(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getContents().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView contentView;

        public AnsenTextView likeView;

        public View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            likeView = itemView.findViewById(R.id.tv_like);
            rootView = itemView.findViewById(R.id.v_root);
        }

        /**
         * Package-private getters that the adapter uses during binding.
         */
        TextView getContentView() {
            return contentView;
        }

        AnsenTextView getLikeView() {
            return likeView;
        }

    }
}

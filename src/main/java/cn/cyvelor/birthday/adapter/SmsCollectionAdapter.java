/*
 * Lists the SMS items from the collection presenter, each with its text and a like counter, and
 * routes row taps and like taps back to the presenter by position. getLike(position) supplies each
 * row and getLikeList().size() supplies the count, so the presenter must keep the two consistent.
 * The like view shows its selected state and its number from the same SmsLike at every bind.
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
import com.app.module.protocol.bean.SmsLike;

import h.SmsCollectionPresenter;

public class SmsCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public SmsCollectionPresenter presenter;

    public SmsCollectionAdapter(Context context, SmsCollectionPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(2131493019, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // The position must be below getLikeList().size(), the count reported to the RecyclerView.
        SmsLike smsLike = presenter.getLike(position);
        viewHolder.getContentView().setText(smsLike.getContent());
        // The selected state mirrors whether the item is liked, and it is set on every bind so
        // recycled holders do not keep another row's state.
        viewHolder.getLikeView().setSelected(smsLike.isLike());
        // Concatenation makes the count a String. A bare int would go to the setText overload that
        // expects a string resource id.
        viewHolder.getLikeView().setText(smsLike.getLikeNumber() + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });
        // The like view is a clickable child with its own listener, so a tap on it calls
        // onLikeClick and does not trigger the row's onItemClick.
        viewHolder.getLikeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLikeClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getLikeList().size();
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

package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenTextView;
import com.app.module.protocol.bean.SmsContent;

import cn.cyvelor.birthday.R;

import app.presenter.SmsTypePresenter2;

/**
 * Lists the SMS contents of SmsTypePresenter2 using the same row layout as the plain content list.
 * Each row shows the text, plus a like view whose selected state and number come from the content.
 * A tap on the row opens the content through the presenter. A tap on the like view calls
 * toggleLike for that position, and the change appears once the row is rebound.
 */
public class SmsContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private SmsTypePresenter2 presenter;

    public SmsContentListAdapter(Context context, SmsTypePresenter2 presenter) {
        this.context = context;

        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getContents().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SmsContentListViewHolder viewHolder = (SmsContentListViewHolder) holder;
        // Read by position from the same presenter list that getItemCount measures.
        final SmsContent smsContent = presenter.getContent(position);

        SmsContentListViewHolder.getContentText(viewHolder).setText(smsContent.getContent());

        // Set on every bind so a recycled row never shows another content's like state.
        SmsContentListViewHolder.getLikeText(viewHolder).setSelected(smsContent.isLike());
        // The count is concatenated with an empty string so setText receives text.
        SmsContentListViewHolder.getLikeText(viewHolder).setText(smsContent.getLikeNumber() + "");

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openContent(position);
            }
        });
        // The like view has its own listener, so a tap on it toggles the like without also opening
        // the content.
        SmsContentListViewHolder.getLikeText(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleLike(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_content_list, parent, false);
        return new SmsContentListViewHolder(view);
    }


    /**
     * Caches the content and like views found once in the inflated row.
     */
    public class SmsContentListViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        private AnsenTextView likeText;

        public SmsContentListViewHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.content_text);

            likeText = itemView.findViewById(R.id.like_text);
            itemView.findViewById(R.id.send_icon);
        }

        public static TextView getContentText(SmsContentListViewHolder viewHolder) {
            return viewHolder.contentText;
        }

        public static AnsenTextView getLikeText(SmsContentListViewHolder viewHolder) {
            return viewHolder.likeText;
        }
    }
}

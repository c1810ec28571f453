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

import app.presenter.SmsContentPresenter;

/**
 * Lists SMS contents from SmsContentPresenter. Each row shows the text and a like view whose
 * selected state and label come from the content's like flag and like count. A tap on the row goes
 * to openContent with that row's position. The like view has its own listener, which takes taps on
 * it away from the row's listener.
 */
public class SmsContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private SmsContentPresenter presenter;

    public SmsContentAdapter(Context context, SmsContentPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getSmsContents().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SmsContentViewHolder viewHolder = (SmsContentViewHolder) holder;
        // Read by position from the presenter list that getItemCount measures.
        final SmsContent smsContent = presenter.getSmsContent(position);
        SmsContentViewHolder.getContentText(viewHolder).setText(smsContent.getContent());

        // The selected state is set on every bind so a recycled row does not keep another
        // content's like mark.
        SmsContentViewHolder.getLikeText(viewHolder).setSelected(smsContent.isLike());
        // Concatenating with an empty string turns the count into text before it reaches setText.
        SmsContentViewHolder.getLikeText(viewHolder).setText(smsContent.getLikeNumber() + "");

        // The captured position comes from this bind, so the adapter must be rebound after the
        // presenter's list changes for taps to stay correct.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openContent(position);
            }
        });
        SmsContentViewHolder.getLikeText(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSmsContent(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_content_list, parent, false);
        return new SmsContentViewHolder(view);
    }

    /**
     * Holds the content text and like views, looked up once per inflated row.
     */
    public class SmsContentViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        private AnsenTextView likeText;

        public SmsContentViewHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.content_text);

            likeText = itemView.findViewById(R.id.like_text);
            itemView.findViewById(R.id.send_icon);
        }

        public static TextView getContentText(SmsContentViewHolder viewHolder) {
            return viewHolder.contentText;
        }

        public static AnsenTextView getLikeText(SmsContentViewHolder viewHolder) {
            return viewHolder.likeText;
        }
    }
}

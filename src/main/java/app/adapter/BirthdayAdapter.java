/*
 * Shows each birthday record held by a CalendarPresenter as a card with an avatar, date, day count
 * and a description chosen by the record's type. The adapter keeps no list of its own: the item
 * count and every row are read from the presenter by position, so the presenter's list must change
 * before the adapter is notified. Binding fills the text for types 0, 1 and 2, draws a shadow
 * behind the card and wires a click that passes the row position to the presenter's
 * removeBirthday.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.app.dao.module.BirthdayDM;

import app.calendar.decor.ShadowBackgroundDrawable;
import app.glide.ImageLoader;
import app.helper.BirthdayUtils;
import app.presenter.CalendarPresenter;
import app.util.DisplayUtils;

/**
 * 生日数据
 */
public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.BirthdayHolder> {

    private Context context;
    private CalendarPresenter presenter;
    /**
     * Created once per adapter and reused for the avatar of every bound row.
     */
    private ImageLoader imageLoader;

    public BirthdayAdapter(Context context, CalendarPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.imageLoader = new ImageLoader();
    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayHolder holder, final int position) {
        // Position must be below presenter.getBirthdays().size(), the same count that getItemCount
        // reports.
        BirthdayDM birthday = presenter.getBirthday(position);
        // The date line is the birthday_time prefix followed by getDateString(true); for type 2
        // records with a negative count it is overwritten further down with the anniversary_time
        // prefix.
        holder.getDateText().setText(context.getString(R.string.birthday_time) +
                birthday.getDateString(true));
        // Collapsed on every bind, so a recycled row never shows this view.
        holder.getHiddenText().setVisibility(View.GONE);
        // The URL goes through BirthdayUtils.toImageUrl first, and the type's icon resource is
        // shown if loading fails.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(birthday.getAvatarUrl()),
                holder.getAvatar(), BirthdayUtils.getIconRes(birthday.getType()));
        //距今的天数
        long duration = birthday.getDurationDays();
        //是否当天
        if (duration == 0) {
            // A count of zero shows the today string instead of "0".
            holder.getCountText().setText(R.string.today);
        } else {
            // Other counts are shown as plain numbers; for a type 2 record a negative count is
            // replaced by its absolute value below, so -5 is shown as "5".
            holder.getCountText().setText(duration + "");
        }

        // Type 0 titles the card with the name and types 1 and 2 with getTitle; any other type
        // sets neither the title nor the description.
        if (birthday.getType() == 0) {
            holder.getTitleText().setText(birthday.getName());
            if (duration == 0) {
                holder.getDescText().setText(R.string.baby_day_birthday_tip);
            } else {
                holder.getDescText().setText(R.string.baby_day_day_tip);
            }
        } else if (birthday.getType() == 1) {
            holder.getTitleText().setText(birthday.getTitle());
            // With a passed-year count of 3, the birthday itself shows "3" followed by
            // birthday_next_tip, and other days pass 3 as the argument of birthday_age; a count of
            // 0 or less uses birthday_day_tip.
            int year = birthday.getPassedYear();
            if (year > 0) {
                if (duration == 0) {
                    holder.getDescText().setText(year + context.getString(R.string.birthday_next_tip));
                } else {
                    holder.getDescText().setText(context.getString(R.string.birthday_age, year));
                }
            } else {
                holder.getDescText().setText(R.string.birthday_day_tip);
            }
        } else if (birthday.getType() == 2) {
            holder.getTitleText().setText(birthday.getTitle());
            // A negative count takes a separate path: a different date prefix, a "before"
            // description and the count made positive.
            if (duration < 0) {
                holder.getDateText().setText(context.getString(R.string.anniversary_time) + birthday.getDateString(true));
                holder.getDescText().setText(R.string.anniversary_day_before_tip);
                holder.getCountText().setText(Math.abs(duration) + "");
            } else {
                if (duration == 0) {
                    // On the anniversary itself the description repeats the title; on later days
                    // the title is the argument of anniversary_next_tip.
                    holder.getDescText().setText(birthday.getTitle());
                } else {
                    holder.getDescText().setText(context.getString(R.string.anniversary_next_tip, birthday.getTitle()));
                }
            }
        }
        // The shadow uses the two drawable colours and two 6dp sizes converted to pixels for this
        // display.
        ShadowBackgroundDrawable.applyShadow(holder.getContainer(),
                context.getResources().getColor(R.color.drawable_start_color),
                DisplayUtils.dpToPx(context, 6),
                context.getResources().getColor(R.color.drawable_end_color),
                DisplayUtils.dpToPx(context, 6), 0, 0);
        // The listener is replaced on every bind and carries the position from that bind; a click
        // asks the presenter to remove that record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeBirthday(position);
            }
        });
    }

    @NonNull
    @Override
    public BirthdayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthday_layout,
                parent, false);
        BirthdayHolder holder = new BirthdayHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return presenter.getBirthdays().size();
    }

    /**
     * Looks up the row's views once when the holder is made, so binding only sets their content.
     */
    public class BirthdayHolder extends RecyclerView.ViewHolder {

        private TextView titleText, dateText, countText, descText, hiddenText;
        private ImageView avatar;
        private RelativeLayout container;

        public BirthdayHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.container);
            avatar = view.findViewById(R.id.avatar);
            titleText = view.findViewById(R.id.name_text);
            dateText = view.findViewById(R.id.time_text);
            countText = view.findViewById(R.id.count_text);
            descText = view.findViewById(R.id.desc_text);
            TextView daysTipText = view.findViewById(R.id.days_tip_text);
            hiddenText = view.findViewById(R.id.hidden_text);
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getHiddenText() {
            return hiddenText;
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getCountText() {
            return countText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public TextView getDescText() {
            return descText;
        }

        public RelativeLayout getContainer() {
            return container;
        }
    }
}

/*
 * Fills birthday rows from a BirthdayDataSource and sends taps and long presses back to it. The
 * data source supplies the row count, the record at each position, the display settings and the
 * highlight-all flag. onCreateViewHolder inflates one row layout, and ViewHolder looks up its
 * child views once. onBindViewHolder first writes default values for the date line, avatar, day
 * count and age visibility. It then overrides them according to the record's type, 0, 1 or 2, and
 * finally sets the type label and the background color.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenRelativeLayout;
import com.ansen.shape.AnsenTextView;
import com.app.dao.module.BirthdayDM;

import cn.cyvelor.birthday.R;

import datasource.BirthdayDataSource;

import util.CommonUtils;

import image.ImageLoader;

public class BirthdayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created in the constructor and shared by all rows, so each bind only starts a load into the
     * row's avatar view.
     */
    public ImageLoader imageLoader;
    public Context context;
    public BirthdayDataSource dataSource;


    public BirthdayAdapter(Context context, BirthdayDataSource dataSource) {

        this.context = context;
        this.dataSource = dataSource;
        imageLoader = new ImageLoader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The same numeric layout id is inflated by CalendarBirthdayAdapter, so ViewHolder must
        // find its views in that shared layout. The false argument leaves attaching the view to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(2131492999, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns this ViewHolder for any viewType.
        ViewHolder viewHolder = (ViewHolder) holder;
        BirthdayDM data = dataSource.getBirthday(position);
        // Default date line. For type 0 it is overwritten below according to the home-target
        // setting, and for type 2 it is overwritten when the date has passed.
        viewHolder.getDateText().setText(context.getString(2131821299) + data.getDateString(true));
        // The type icon is set at once, so a recycled row drops its old image before the URL load
        // starts. The same icon is then passed as the placeholder.
        viewHolder.getAvatar().setImageResource(CommonUtils.getTypeIcon(data.getType()));

        //avatar
        String avatarUrl = CommonUtils.getImageUrl(data.getAvatarUrl());
        imageLoader.loadWithPlaceholder(avatarUrl, viewHolder.getAvatar(), CommonUtils.getTypeIcon(data.getType()));

        //days
        long surplusDays = data.getSurplusDays();
        // A zero day count shows a fixed string instead of a number. Any other count is shown as
        // is, so 12 shows "12" and -3 shows "-3" unless type 2 replaces it below.
        viewHolder.getDaysText().setText(surplusDays == 0 ? context.getString(2131821318) : "" + surplusDays);
        // Age is hidden on every bind and is shown again only for type 0 records that keep their
        // year. Without this, a recycled row would keep an age from its previous record.
        viewHolder.getAgeText().setVisibility(View.GONE);

        // Type 0 rows use the name, and the status string depends on whether the day is today
        // (surplusDays 0).
        if (data.getType() == 0) {

            viewHolder.getNameText().setText(data.getName());

            if (surplusDays == 0) {
                viewHolder.getStatusText().setText(2131820673);
            } else {
                viewHolder.getStatusText().setText(2131820589);
            }

            //age
            if (!data.isIgnoreYear()) {
                viewHolder.getAgeText().setVisibility(View.VISIBLE);
                // The suffix appended to the calculated age depends on the calendar type. Calendar
                // types 1 and 0 each use their own string.
                if (data.getCalenderType() == 1) {
                    viewHolder.getAgeText().setText(data.calculationAge() + context.getString(2131821023));
                } else if (data.getCalenderType() == 0) {
                    viewHolder.getAgeText().setText(data.calculationAge() + context.getString(2131821555));
                }

            }

            // Setting 0 keeps the prefix plus the record's date, 1 uses the prefix plus the target
            // day, and 2 shows getAllTargetDay with no prefix. Any other value leaves the default
            // date line written at the start of the bind.
            int showTarget = dataSource.getSettings().getHomeTargetShow();
            if (showTarget == 0) {
                viewHolder.getDateText().setText(context.getString(2131821299) + data.getDateString(true));
            } else if (showTarget == 1) {
                viewHolder.getDateText().setText(context.getString(2131821299) + data.getTargetDay(true));
            } else if (showTarget == 2) {
                viewHolder.getDateText().setText(data.getAllTargetDay());
            }


        } else if (data.getType() == 1) {

            viewHolder.getNameText().setText(data.getTitle());

            // For type 1, the status depends on the passed years. With a year of 3 on the day
            // itself, it shows "3" plus a suffix string. On other days it passes 3 as the format
            // argument of a string. A year of 0 or less shows a fixed string.
            int year = data.getPassedYear();

            if (year > 0) {
                if (surplusDays == 0) {
                    viewHolder.getStatusText().setText(year + context.getString(2131820604));
                } else {
                    viewHolder.getStatusText().setText(context.getString(2131820588, year));
                }
            } else {
                viewHolder.getStatusText().setText(2131820944);
            }

        } else if (data.getType() == 2) {

            viewHolder.getNameText().setText(data.getName());

            // For type 2, a negative count means the date is behind. The date prefix and status
            // change, and the day count drops the sign, so -4 shows "4". On the day it shows the
            // record's abbreviation text.
            if (surplusDays < 0) {
                viewHolder.getDateText().setText(context.getString(2131821278) + data.getDateString(true));
                viewHolder.getStatusText().setText(2131820796);
                viewHolder.getDaysText().setText("" + Math.abs(surplusDays));
            } else if (surplusDays == 0) {
                viewHolder.getStatusText().setText(data.getAbbreviationText());
            } else if (surplusDays > 0) {
                viewHolder.getStatusText().setText(context.getString(2131820794));
            }
        }


        // findViewById returns null when the inflated layout has no view with that id, and this
        // check lets the row work without it.
        if (viewHolder.getTypeText() != null) {
            viewHolder.getTypeText().setText(CommonUtils.getTypeName(data.getType()));
        }


        // Pinned rows, or every row when highlight-all is on, get one color, and the rest get
        // another. Both branches set a color, so recycled rows are reset.
        if (data.isTop()) {
            viewHolder.getContainerLayout().setBackgroundColor(context.getResources().getColor(2131099683));
        } else {
            if (dataSource.isHighlightAll()) {
                viewHolder.getContainerLayout().setBackgroundColor(context.getResources().getColor(2131099683));
            } else {
                viewHolder.getContainerLayout().setBackgroundColor(context.getResources().getColor(2131100050));
            }
        }


        //event handling
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on each bind, so it reports the position from the most
                // recent bind of this row.
                dataSource.onItemClick(position);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dataSource.onItemLongClick(position, view);
                // Returning true consumes the long press, so no click follows when the finger
                // lifts.
                return true;
            }
        });


    }


    @Override
    public int getItemCount() {
        // The count comes from getBirthdays(), so getBirthday must accept every index below its
        // size.
        return dataSource.getBirthdays().size();
    }


    /**
     * Holds the row's child views, found once when the row is inflated and reused on each rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AnsenRelativeLayout containerLayout;
        public TextView typeText;
        public ImageView avatar;
        public TextView nameText, dateText, daysText, statusText, ageText;
        public AnsenTextView badgeText;

        public ViewHolder(View itemView) {
            super(itemView);

            containerLayout = itemView.findViewById(R.id.container_layout);
            typeText = itemView.findViewById(R.id.type_text);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            dateText = itemView.findViewById(R.id.date_text);
            daysText = itemView.findViewById(R.id.days_text);
            statusText = itemView.findViewById(R.id.status_text);
            ageText = itemView.findViewById(R.id.age_text);
            badgeText = itemView.findViewById(R.id.badge_text);
        }

        public TextView getDateText() {
            return dateText;
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getDaysText() {
            return daysText;
        }

        public TextView getAgeText() {
            return ageText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getTypeText() {
            return typeText;
        }

        public AnsenRelativeLayout getContainerLayout() {
            return containerLayout;
        }
    }


}

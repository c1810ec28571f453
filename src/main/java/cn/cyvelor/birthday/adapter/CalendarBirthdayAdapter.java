/*
 * Fills calendar rows with birthday records from a CalendarDataSource, using the same row layout
 * and the same type-based text rules as BirthdayAdapter. Unlike that adapter, it sets no type
 * label or background color, and it handles only plain clicks, which report the position to the
 * data source. Each bind writes the default date, avatar, day count and hidden age first, then
 * overrides them for record types 0, 1 and 2.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dao.module.BirthdayDM;

import cn.cyvelor.birthday.R;

import datasource.CalendarDataSource;

import util.CommonUtils;

import image.ImageLoader;

public class CalendarBirthdayAdapter extends RecyclerView.Adapter<CalendarBirthdayAdapter.ViewHolder> {

    /**
     * One loader serves all rows, created in the constructor.
     */
    public ImageLoader imageLoader;
    public Context context;
    public CalendarDataSource calendarDataSource;

    public CalendarBirthdayAdapter(Context context, CalendarDataSource calendarDataSource) {
        this.context = context;
        this.calendarDataSource = calendarDataSource;
        imageLoader = new ImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The numeric id is the same layout BirthdayAdapter inflates, so the view ids looked up in
        // ViewHolder come from that shared layout.
        View view = LayoutInflater.from(context).inflate(2131492999, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BirthdayDM data = calendarDataSource.getBirthday(position);

        // The default prefix plus the date, replaced later for type 0 by the target-show setting
        // and for type 2 when the date has passed.
        holder.getDateText().setText(context.getString(2131821299) + data.getDateString(true));

        // Setting the type icon first clears any image left by the row's previous record, and the
        // same icon serves as the load placeholder.
        holder.getAvatar().setImageResource(CommonUtils.getTypeIcon(data.getType()));

        //avatar
        String avatarUrl = CommonUtils.getImageUrl(data.getAvatarUrl());
        imageLoader.loadWithPlaceholder(avatarUrl, holder.getAvatar(), CommonUtils.getTypeIcon(data.getType()));

        //days
        long surplusDays = data.getSurplusDays();
        // Today (0) shows a fixed string. Other counts are printed directly, for example 7 as "7".
        holder.getDaysText().setText(surplusDays == 0 ? context.getString(2131821318) : "" + surplusDays);
        // Hidden by default so that a recycled row cannot show a previous record's age. Only type
        // 0 rows that keep the year turn it back on.
        holder.getAgeText().setVisibility(View.GONE);

        if (data.getType() == 0) {

            holder.getNameText().setText(data.getName());
            if (surplusDays == 0) {
                holder.getStatusText().setText(2131820673);
            } else {
                holder.getStatusText().setText(2131820589);
            }

            //age
            if (!data.isIgnoreYear()) {
                holder.getAgeText().setVisibility(View.VISIBLE);
                // The age suffix depends on the calendar type, 1 or 0, and each value has its own
                // string.
                if (data.getCalenderType() == 1) {
                    holder.getAgeText().setText(data.calculationAge() + context.getString(2131821023));
                } else if (data.getCalenderType() == 0) {
                    holder.getAgeText().setText(data.calculationAge() + context.getString(2131821555));
                }

            }

            // Reads the same home-target setting as the home list. 0 shows the prefix plus the
            // date, 1 shows the prefix plus the target day, and 2 shows getAllTargetDay alone.
            int showTarget = calendarDataSource.getSettings().getHomeTargetShow();
            if (showTarget == 0) {
                holder.getDateText().setText(context.getString(2131821299) + data.getDateString(true));
            } else if (showTarget == 1) {
                holder.getDateText().setText(context.getString(2131821299) + data.getTargetDay(true));
            } else if (showTarget == 2) {
                holder.getDateText().setText(data.getAllTargetDay());
            }


        } else if (data.getType() == 1) {
            holder.getNameText().setText(data.getTitle());
            // With 2 passed years, the status is "2" plus a suffix on the day itself, and
            // otherwise a formatted string with 2 as its argument. A value of 0 or less shows a
            // fixed string.
            int year = data.getPassedYear();
            if (year > 0) {
                if (surplusDays == 0) {
                    holder.getStatusText().setText(year + context.getString(2131820604));
                } else {
                    holder.getStatusText().setText(context.getString(2131820588, year));
                }
            } else {
                holder.getStatusText().setText(2131820944);
            }
        } else if (data.getType() == 2) {
            holder.getNameText().setText(data.getName());

            // For type 2, a negative count marks a date already past. The prefix and status
            // switch, and the count loses its sign, so -10 shows "10".
            if (surplusDays < 0) {
                holder.getDateText().setText(context.getString(2131821278) + data.getDateString(true));
                holder.getStatusText().setText(2131820796);
                holder.getDaysText().setText("" + Math.abs(surplusDays));
            } else if (surplusDays == 0) {
                holder.getStatusText().setText(data.getAbbreviationText());
            } else if (surplusDays > 0) {
                holder.getStatusText().setText(context.getString(2131820794));
            }
        }

        //event handling
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the most recent bind, because each bind installs a new
                // listener.
                calendarDataSource.onItemClick(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // getBirthdays().size() sets the row count, and getBirthday must serve each index below
        // it.
        return calendarDataSource.getBirthdays().size();
    }


    /**
     * Looks up the row's views once per inflated row. The binding code reads them only through the
     * getters below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public ImageView avatar;
        public TextView nameText, dateText, daysText, statusText, ageText;

        public ViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            daysText = (TextView) itemView.findViewById(R.id.days_text);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
            tagText = (TextView) itemView.findViewById(R.id.tag_text);
            ageText = (TextView) itemView.findViewById(R.id.age_text);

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
    }


}

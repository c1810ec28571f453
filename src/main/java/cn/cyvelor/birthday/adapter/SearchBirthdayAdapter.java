/*
 * Shows search results from BirthdaySearcher, laying out each BirthdayDM row by its type: 0 is a
 * birthday, 1 an anniversary and 2 a festival, as the inline comments mark. The common fields are
 * set first: date, avatar with a type-based error icon, day count, user id and remarks. The type
 * branch then fills the name and status and may override the date and day texts. The day count
 * from initDurationDays drives the branches: 0 means today, and for festivals a negative value
 * means the day has passed. Tapping a row calls selectBirthday with its position.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenRelativeLayout;
import com.app.dao.module.BirthdayDM;

import app.presenter.BirthdaySearcher;

import app.helper.BirthdayUtils;

import app.calendar.decor.ShadowBackgroundDrawable;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;


import app.glide.ImageLoader;

import app.util.DisplayUtils;

public class SearchBirthdayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BirthdaySearcher presenter;
    private ImageLoader helper;

    public SearchBirthdayAdapter(Context context, BirthdaySearcher presenter) {
        this.context = context;
        this.presenter = presenter;
        this.helper = new ImageLoader();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AnsenRelativeLayout container;
        private ImageView avatar;
        private TextView dateText;
        private TextView daysText;
        private TextView yearsText;
        private TextView userIdText;
        private TextView remarkText;
        private TextView nameText;
        private TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name_text);
            dateText = itemView.findViewById(R.id.birthday_date_text);
            daysText = itemView.findViewById(R.id.days_text);
            statusText = itemView.findViewById(R.id.status_text);
            yearsText = itemView.findViewById(R.id.years_text);
            userIdText = itemView.findViewById(R.id.user_id_text);
            remarkText = itemView.findViewById(R.id.remark_text);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getResults().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_birthday, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BirthdayDM birthday = presenter.getBirthday(position);

        long days = birthday.initDurationDays();
        // getDateString(true) supplies the text after the notice-date label; for a festival that
        // has passed, this line is replaced further down.
        viewHolder.dateText.setText(context.getString(R.string.notice_date) + birthday.getDateString(true));
        // If the avatar URL fails to load, the icon resource for the birthday's type is shown
        // instead.
        helper.loadWithError(BirthdayUtils.toImageUrl(birthday.getAvatarUrl()), viewHolder.avatar,
                BirthdayUtils.getIconRes(birthday.getType()));
        // Zero days shows the today label in place of a number.
        viewHolder.daysText.setText(days == 0 ? context.getString(R.string.text_today) :  days + "");
        // The years text is hidden on every bind, so a recycled row never keeps the years of
        // another result; only the birthday branch can show it again.
        viewHolder.yearsText.setVisibility(View.GONE);
        viewHolder.userIdText.setText("(用户id:" + birthday.getUserId() + ")");
        viewHolder.remarkText.setText(viewHolder.itemView.getContext().getString(R.string.text_note) + birthday.getRemarks());

        if (birthday.getType() == 0){//生日
            viewHolder.nameText.setText(birthday.getName());
            if (days == 0){
                viewHolder.statusText.setText(R.string.birthday_yet);
            }
            else{
                viewHolder.statusText.setText(R.string.days_to_go);
            }

            // Ages are shown only when the stored date's year counts; a birthday with ignoreYear
            // set keeps the years text hidden.
            if (!birthday.isIgnoreYear()){
                viewHolder.yearsText.setVisibility(View.VISIBLE);
                DateTime date1 = new DateTime(birthday.getDate());
                DateTime date2 = DateTime.now();
                // Whole years from the stored date to today, shown with the year label.
                Period datePeriod = new Period(date1.toLocalDate(), date2.toLocalDate(), PeriodType.years());
                viewHolder.yearsText.setText(datePeriod.getYears() + context.getString(R.string.text_year));//已经度过的年龄
            }
        }else if (birthday.getType() == 1){//纪念日
            viewHolder.nameText.setText(birthday.getTitle());

            // An anniversary with at least one passed year shows either the years plus a label, on
            // the day itself, or the notice_days format filled with the year count. Zero or fewer
            // passed years falls back to the tomorrow-anniversary notice.
            int years = birthday.getPassedYear();
            if (years > 0){
                if (days == 0){
                    viewHolder.statusText.setText(years + context.getString(R.string.notice_years));
                }
                else
                    viewHolder.statusText.setText(context.getString(R.string.notice_days, years));
            }
            else{
                viewHolder.statusText.setText(R.string.notice_tomorrow_anniversary);
            }

        }else if (birthday.getType() == 2){//节日
            viewHolder.nameText.setText(birthday.getName());

            //节日
            if (days < 0){
                viewHolder.dateText.setText(context.getString(R.string.notice_festival_date) + birthday.getDateString(true));
                viewHolder.statusText.setText(R.string.notice_days_gone);
                viewHolder.daysText.setText("" + Math.abs(days));
            }
            else if (days == 0){
                // On the day itself the status is just the festival's abbreviation text; on later
                // days that text goes into the days-later format.
                viewHolder.statusText.setText(birthday.getAbbreviationText());
            }
            else{
                viewHolder.statusText.setText(context.getString(R.string.notice_days_later, birthday.getAbbreviationText()));
            }
        }

        //色块
        ShadowBackgroundDrawable.applyShadow(viewHolder.container,
                context.getResources().getColor(R.color.tips_background_color),
                DisplayUtils.dpToPx(context, 6),
                context.getResources().getColor(R.color.birthday_item_shadow),
                DisplayUtils.dpToPx(context, 6),0,0);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.selectBirthday(position);
            }
        });
    }
}

/*
 * Renders birthday search results, reading each row from BirthdaySearcher by adapter position and
 * sizing the list from its results, so the adapter must be notified whenever those results change.
 * onCreateViewHolder inflates a row and wraps it in BirthdayViewHolder, which caches the row's
 * child views. onBindViewHolder fills those views according to the record's type, loads the avatar
 * through one shared ImageLoader, and sends row taps back to the presenter through selectBirthday.
 */
package app.adapter;

import org.joda.time.base.BaseDateTime;
import org.joda.time.PeriodType;
import org.joda.time.Period;
import org.joda.time.Interval;
import org.joda.time.DateTime;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenRelativeLayout;
import com.app.dao.module.BirthdayDM;

import cn.cyvelor.birthday.R;

import app.calendar.decor.ShadowBackgroundDrawable;
import app.glide.ImageLoader;
import app.helper.BirthdayUtils;
import app.presenter.BirthdaySearcher;
import app.util.DisplayUtils;

public class BirthdayAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to resolve strings, colors and dp sizes while binding.
     */
    private Context context;
    private BirthdaySearcher presenter;

    /**
     * Created once with the adapter and reused for every row's avatar.
     */
    private ImageLoader imageLoader;

    public BirthdayAdapter2(Context context, BirthdaySearcher presenter) {
        this.context = context;
        this.presenter = presenter;

        this.imageLoader = new ImageLoader();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthday_list, parent, false);
        return new BirthdayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates BirthdayViewHolder
        // instances.
        BirthdayViewHolder viewHolder = (BirthdayViewHolder) holder;

        BirthdayDM birthday = presenter.getBirthday(position);
        // Every type gets this date line by default. The type 2 branch below overwrites it with
        // the passed-date prefix when the date is already behind.
        BirthdayViewHolder.getItemLayout(viewHolder).setText(context.getString(R.string.date_string) + birthday.getDateString(true));

        // Loads the converted avatar URL into the avatar view. If the load fails, it falls back to
        // the icon chosen by record type.
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(birthday.getAvatarUrl()), BirthdayViewHolder.getAvatar(viewHolder), BirthdayUtils.getIconRes(birthday.getType()));

        final long surplusDays = birthday.getSurplusDays();
        // When surplusDays is 0, the today string replaces the number. Any other value is
        // concatenated into a String before it is shown.
        BirthdayViewHolder.getDaysText(viewHolder).setText(surplusDays == 0 ? context.getString(R.string.it_is_today) : ("" + surplusDays));

        // Reset to hidden on every bind because a recycled row may still show the age line from an
        // earlier type 0 record. Only the branch below makes it visible again.
        BirthdayViewHolder.getDateText(viewHolder).setVisibility(View.GONE);

        BirthdayViewHolder.getUserIdText(viewHolder).setText("(用户id:" + birthday.getUserId() + ")");

        // Type 0 shows the name and a reminder phrase. The phrase switches to the today wording
        // when surplusDays is 0.
        if (birthday.getType() == 0) {
            BirthdayViewHolder.getNameText(viewHolder).setText(birthday.getName());
            if (surplusDays == 0) {
                BirthdayViewHolder.getYearText(viewHolder).setText(R.string.remands_it_is_today);
            } else {
                BirthdayViewHolder.getYearText(viewHolder).setText(R.string.remands_is_what);
            }

            // The extra line appears only when the year is not ignored. It shows period.getYears()
            // followed by the year suffix.
            if (!birthday.isIgnoreYear()) {
                BirthdayViewHolder.getDateText(viewHolder).setVisibility(View.VISIBLE);
                BaseDateTime birth = new DateTime(birthday.getDate());
                BaseDateTime today = DateTime.now();

                // Whole years come from a standard period over the interval from the stored date
                // to now. Interval requires the stored instant not to be after now. A date 30
                // years and one day ago gives a period of 30 years plus a day, so 30 is shown; one
                // day short of 30 years gives 29.
                Period period = new Interval(birth.getMillis(), today.getMillis()).toPeriod(PeriodType.standard());

                BirthdayViewHolder.getDateText(viewHolder).setText(period.getYears() + context.getString(R.string.msg_suffix_year));
            }
        } else if (birthday.getType() == 1) {
            BirthdayViewHolder.getNameText(viewHolder).setText(birthday.getTitle());
            int passedYear = birthday.getPassedYear();
            if (passedYear > 0) {
                if (surplusDays == 0) {
                    BirthdayViewHolder.getYearText(viewHolder).setText(passedYear + context.getString(R.string.years_festival));
                } else {
                    // getString with a format argument substitutes passedYear, for example 3, into
                    // the resource's placeholder.
                    BirthdayViewHolder.getYearText(viewHolder).setText(context.getString(R.string.school_of_years, passedYear));
                }
            } else {
                BirthdayViewHolder.getYearText(viewHolder).setText(R.string.first_celebration);
            }
        } else if (birthday.getType() == 2) {
            BirthdayViewHolder.getNameText(viewHolder).setText(birthday.getName());
            if (surplusDays < 0) {
                BirthdayViewHolder.getItemLayout(viewHolder).setText(context.getString(R.string.date_string_passed) + birthday.getDateString(true));
                BirthdayViewHolder.getYearText(viewHolder).setText(R.string.remands_has_passed);
                BirthdayViewHolder.getDaysText(viewHolder).setText("" + Math.abs(surplusDays));
            } else if (surplusDays == 0) {
                // On the day itself, the abbreviation text is shown alone. On later days it is
                // inserted into the anniversary_remands format.
                BirthdayViewHolder.getYearText(viewHolder).setText(birthday.getAbbreviationText());
            } else {
                BirthdayViewHolder.getYearText(viewHolder).setText(context.getString(R.string.anniversary_remands, birthday.getAbbreviationText()));
            }
        }

        // Reapplies the shadow background to the detail layout on every bind. It uses the
        // indicator color, the transparent color and two 6 dp sizes converted to pixels by
        // DisplayUtils.
        ShadowBackgroundDrawable.applyShadow(BirthdayViewHolder.getDetailText(viewHolder), context.getResources().getColor(R.color.background_indicator), DisplayUtils.dpToPx(context, 6),
                context.getResources().getColor(R.color.transparent), DisplayUtils.dpToPx(context, 6), 0, 0);

        // The listener captures the position from this bind. A tap reports the right record only
        // while the adapter is rebound after the presenter's results change.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectBirthday(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts straight from the presenter's current results, the same source getBirthday
        // indexes into.
        return presenter.getResults().size();
    }


    /**
     * Looks up each child view once when the row is created, so binding does not repeat
     * findViewById. getItemLayout returns the TextView found under item_layout, and getDetailText
     * returns the AnsenRelativeLayout found under detail_text.
     */
    public class BirthdayViewHolder extends RecyclerView.ViewHolder {

        private TextView d;

        private AnsenRelativeLayout a;
        private ImageView b;
        private TextView c;

        private TextView e;
        private TextView f;
        private TextView g;
        private TextView h;

        public BirthdayViewHolder(@NonNull View itemView) {
            super(itemView);

            a = itemView.findViewById(R.id.detail_text);
            b = itemView.findViewById(R.id.avatar);
            c = itemView.findViewById(R.id.name_text);

            d = itemView.findViewById(R.id.item_layout);

            e = itemView.findViewById(R.id.days_text);
            f = itemView.findViewById(R.id.year_text);
            g = itemView.findViewById(R.id.date_text);
            h = itemView.findViewById(R.id.user_id_text);
        }

        public static TextView getItemLayout(BirthdayViewHolder viewHolder) {
            return viewHolder.d;
        }

        public static ImageView getAvatar(BirthdayViewHolder viewHolder) {
            return viewHolder.b;
        }

        public static TextView getDaysText(BirthdayViewHolder viewHolder) {
            return viewHolder.e;
        }

        public static TextView getDateText(BirthdayViewHolder viewHolder) {
            return viewHolder.g;
        }

        public static TextView getUserIdText(BirthdayViewHolder viewHolder) {
            return viewHolder.h;
        }

        public static TextView getNameText(BirthdayViewHolder viewHolder) {
            return viewHolder.c;
        }

        public static TextView getYearText(BirthdayViewHolder viewHolder) {
            return viewHolder.f;
        }

        public static AnsenRelativeLayout getDetailText(BirthdayViewHolder viewHolder) {
            return viewHolder.a;
        }
    }
}

/*
 * Renders the presenter's birthdays and events as cards showing a name, a date line, a day count
 * and a status line, plus an age on some rows. onCreateViewHolder and onBindViewHolder both read
 * the presenter's show type: 0 selects the item_event layout with a drawn shadow, and 1 selects
 * item_event2 with gradient colours chosen by position. The bind first fills default texts and
 * then overrides them by the event's type value 0, 1 or 2. Taps go to openBirthday and long
 * presses to showMenu, both by position.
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

import androidx.recyclerview.widget.RecyclerView;

import app.helper.BirthdayUtils;
import app.presenter.BirthdayListPresenter2;
import app.calendar.decor.ShadowBackgroundDrawable;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenRelativeLayout;
import com.ansen.shape.AnsenTextView;
import com.app.dao.module.BirthdayDM;

import app.glide.ImageLoader;
import app.util.DisplayUtils;

/**
 * 日历事件适配器
 */
public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public BirthdayListPresenter2 listener;
    public ImageLoader imageLoader;

    public EventAdapter(Context context, BirthdayListPresenter2 listener) {
        this.context = context;
        this.listener = listener;
        this.imageLoader=new ImageLoader();
    }

    @Override
    public int getItemCount() {
        return listener.getBirthdays().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, final int position) {
        EventViewHolder holder=(EventViewHolder)holder2;
        // The date line defaults to the title string plus the date; the type 0 and type 2 branches
        // may replace it below.
        BirthdayDM bean= listener.getBirthday(position);
        EventViewHolder.getDateView(holder).setText(context.getString(R.string.text_calendar_show_title)+ bean.getDateString(true));
        // The type icon is set directly and is passed again as the error image for the avatar
        // load.
        EventViewHolder.getAvatarView(holder).setImageResource(BirthdayUtils.getIconRes(bean.getType()));
        imageLoader.loadWithError(BirthdayUtils.toImageUrl(bean.getAvatarUrl()), EventViewHolder.getAvatarView(holder),BirthdayUtils.getIconRes(bean.getType()));

        // The day count drives the big number: 0 shows the "today" string, and any other value
        // shows the number itself. Type 2 rewrites negative counts below.
        long days=bean.getSurplusDays();
        EventViewHolder.getDaysView(holder).setText(days==0?context.getString(R.string.today):(days+""));
        // The age view is hidden by default, and only type 0 rows whose year is not ignored turn
        // it back on.
        EventViewHolder.getAgeView(holder).setVisibility(View.GONE);
        if(bean.getType()==0) {
            EventViewHolder.getNameView(holder).setText(bean.getName());
            if(days==0)
                EventViewHolder.getStatusView(holder).setText(R.string.success);
            else
                EventViewHolder.getStatusView(holder).setText(R.string.happy_birthday);

            if (!bean.isIgnoreYear()) {
                EventViewHolder.getAgeView(holder).setVisibility(View.VISIBLE);
                BaseDateTime birthday = new DateTime(bean.getDate());
                BaseDateTime now = DateTime.now();
                // Only a birthday earlier than now gets an age text; for example, one 30 years and
                // 11 months back shows 30 followed by the year-old suffix.
                if (now.getMillis() > birthday.getMillis()) {
                    // whole years between the birthday and now
                    Period period = new Interval(birthday.getMillis(), now.getMillis()).toPeriod(PeriodType.standard());
                    EventViewHolder.getAgeView(holder).setText(period.getYears() + context.getString(R.string.text_year_old));
                }
            }
            // The stored homeTargetShow value selects the date line. 0 shows the title plus the
            // date, 1 the title plus the target day, and 2 the full target-day text with no title
            // prefix. Any other value keeps the default set above.
            int targetShow=listener.getInt("homeTargetShow");
            if(targetShow==0){
                EventViewHolder.getDateView(holder).setText(context.getString(R.string.text_calendar_show_title)+bean.getDateString(true));
            }else if(targetShow==1){
                EventViewHolder.getDateView(holder).setText(context.getString(R.string.text_calendar_show_title)+bean.getTargetDay(true));
            }else if(targetShow==2){
                EventViewHolder.getDateView(holder).setText(bean.getAllTargetDay());
            }
        }else if(bean.getType()==1){
            EventViewHolder.getNameView(holder).setText(bean.getTitle());
            // A passed-year count above 0 is shown in the status line, as the count plus the
            // anniversary string on the day itself and through already_years on other days. A
            // count of 0 or less shows already_begin.
            int yr=bean.getPassedYear();
            if(yr>0){
                if(days==0)
                    EventViewHolder.getStatusView(holder).setText(yr+context.getString(R.string.anniversary));
                else
                    EventViewHolder.getStatusView(holder).setText(context.getString(R.string.already_years,yr));
            }else{
                EventViewHolder.getStatusView(holder).setText(R.string.already_begin);
            }
        }else if(bean.getType()==2){
            EventViewHolder.getNameView(holder).setText(bean.getName());
            // A negative day count means the date has passed. The title switches to
            // text_calendar_show_title2 and the count is shown as its absolute value, so -3 shows
            // 3.
            if(days<0){
                EventViewHolder.getDateView(holder).setText(context.getString(R.string.text_calendar_show_title2)+bean.getDateString(true));
                EventViewHolder.getStatusView(holder).setText(R.string.have_been_finish);
                EventViewHolder.getDaysView(holder).setText((Math.abs(days))+"");
            }else{
                if (days==0)
                    EventViewHolder.getStatusView(holder).setText(bean.getAbbreviationText());
                else
                    EventViewHolder.getStatusView(holder).setText(context.getString(R.string.is_will));
            }
        }

        // Show type 0 gets a shadow background through ShadowBackgroundDrawable. Show type 1 sets
        // a start and an end colour from getColorPair(position) and calls resetBackground only
        // after both are set.
        if(listener.getShowType()==0) {
            ShadowBackgroundDrawable.applyShadow(EventViewHolder.getGradientLayout(holder), context.getResources().getColor(R.color.colorShadow), DisplayUtils.dpToPx(context, 6), context.getResources().getColor(R.color.color_transparent), DisplayUtils.dpToPx(context, 6), 0, 0);
        }else if(listener.getShowType()==1){
            int[] colorPair = BirthdayUtils.getColorPair(position);
            EventViewHolder.getGradientLayout(holder).setStartColor(colorPair[0]);
            EventViewHolder.getGradientLayout(holder).setEndColor(colorPair[1]);
            EventViewHolder.getGradientLayout(holder).resetBackground();
        }
        // typeLabel comes from findViewById, which returns null when the inflated layout has no
        // view with that id.
        if(EventViewHolder.getTypeLabel(holder)!=null) {
            EventViewHolder.getTypeLabel(holder).setText(BirthdayUtils.getTitleRes(bean.getType()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openBirthday(position);
            }
        });
        // Returning true consumes the long press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.showMenu(position, view);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // All holders share one view type, so a holder's layout is fixed when it is created. After
        // the show type changes, existing rows keep their old layout until new holders are
        // created.
        if(listener.getShowType()==0)
            layoutId=R.layout.item_event;
        else
            layoutId=R.layout.item_event2;
        View view = LayoutInflater.from(context).inflate(layoutId,parent, false);
        return new EventViewHolder(view);
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView dateView;
        public TextView statusView;
        public ImageView avatarView;
        public TextView daysView;
        public TextView ageView;
        public AnsenRelativeLayout gradientLayout;
        public TextView typeLabel;

        /**
         * These static accessors only return the holder's fields; onBindViewHolder reaches every
         * view through them.
         */
        public static TextView getDateView(EventViewHolder holder) {
            return holder.dateView;
        }

        public static ImageView getAvatarView(EventViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getDaysView(EventViewHolder holder) {
            return holder.daysView;
        }

        public static TextView getAgeView(EventViewHolder holder) {
            return holder.ageView;
        }

        public static TextView getNameView(EventViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getStatusView(EventViewHolder holder) {
            return holder.statusView;
        }

        public static AnsenRelativeLayout getGradientLayout(EventViewHolder holder) {
            return holder.gradientLayout;
        }

        public static TextView getTypeLabel(EventViewHolder holder) {
            return holder.typeLabel;
        }

        public EventViewHolder(View itemView) {
            super(itemView);

            gradientLayout=(AnsenRelativeLayout)itemView.findViewById(R.id.rl_event);
            typeLabel=(TextView) itemView.findViewById(R.id.typeLabel);
            avatarView = (ImageView) itemView.findViewById(R.id.imgHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            dateView = (TextView) itemView.findViewById(R.id.tvBirthdayStatus);
            daysView = (TextView) itemView.findViewById(R.id.tvCurrentStatus);
            statusView=(TextView)itemView.findViewById(R.id.state_text);
            ageView = (TextView) itemView.findViewById(R.id.tvContent);
            AnsenTextView donwView = (AnsenTextView) itemView.findViewById(R.id.down_text);
        }
    }
}

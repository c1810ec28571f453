package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.glide.AppDialog;
import app.helper.MixedTextFormatter;
import app.helper.ResTextFormatter;

import cn.qqtheme.framework.wheelview.widget.DateTimeWheelLayout;
import cn.cyvelor.birthday.R;

public class DatePickerDialog extends AppDialog {

    /**
     * These are initialized before the constructor body runs, so both formatters exist when they
     * are handed to the wheel layout.
     */
    public e.a.a.a.b.a dateFormatter = new MixedTextFormatter();
    public e.a.a.a.b.h_2 timeFormatter = new ResTextFormatter();

    public TextView titleView;
    public DateTimeWheelLayout wheelLayout;
    public DateSelectedCallback callback;

    public interface DateSelectedCallback {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * dateTypeRes is a string resource id used as the title.
     */
    public DatePickerDialog(Context context, int dateTypeRes, DateSelectedCallback callback) {
        super(context, R.style.BottomDialog);
        this.callback = callback;
        setContentView(R.layout.dialog_select_date);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置点击外部取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.titleView);
        titleView.setText(dateTypeRes);

        wheelLayout = findViewById(R.id.dateWheelLayout);
        wheelLayout.setStyle(R.style.WheelStyle);
        wheelLayout.n(0, -1);
        // The earliest selectable date is 1 January 1900, 00:00. No default value is passed here.
        e.a.a.a.c.b startValue = new e.a.a.a.c.b(1900, 1, 1, 0, 0);
        e.a.a.a.c.b endValue = e.a.a.a.c.b.h();
        wheelLayout.o(startValue, endValue, null);
        wheelLayout.setDateFormatter(dateFormatter);
        wheelLayout.setTimeFormatter(timeFormatter);

        findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
        findViewById(R.id.confirmBtn).setOnClickListener(clickListener);
    }

    /**
     * Replaces the range set in the constructor and also sets the preselected value.
     */
    public void setRange(e.a.a.a.c.b startValue, e.a.a.a.c.b endValue, e.a.a.a.c.b defaultValue) {
        wheelLayout.o(startValue, endValue, defaultValue);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancelBtn) {
                dismiss();
            } else if (v.getId() == R.id.confirmBtn) {
                // Values are read from the wheels at confirm time, not tracked while scrolling.
                int year = wheelLayout.getSelectedYear();
                int month = wheelLayout.getSelectedMonth();
                int day = wheelLayout.getSelectedDay();
                // With a null callback the dialog still closes.
                if (callback != null) {
                    callback.onDateSelected(year, month, day);
                }
                dismiss();
            }
        }
    };
}

/*
 * Bottom-sheet dialog wrapping a DateTimeWheelLayout for picking a year, month and day. The
 * constructor sets a title from a string resource and styles the wheels. It also limits them to
 * DateTime(1900, 1, 1, 0, 0) through DateTime.now() and attaches the two formatters; setRange can
 * replace those bounds later. Confirm reads the three selected wheel values, passes them to
 * DateSelectedCallback when one is set, and dismisses either way.
 */
package app.dialog;

import app.util.date.DateTime;
import cn.qqtheme.framework.wheelview.entity.DatimeEntity;
import cn.qqtheme.framework.wheelview.contract.TimeFormatter;
import cn.qqtheme.framework.wheelview.contract.DateFormatter;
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
     * These formatters are handed to the wheel layout in the constructor, so assigning new objects
     * to these fields afterwards does not change the wheels.
     */
    public DateFormatter dateFormatter = new MixedTextFormatter();
    public TimeFormatter timeFormatter = new ResTextFormatter();

    public TextView titleView;
    public DateTimeWheelLayout wheelLayout;
    public DateSelectedCallback callback;

    public interface DateSelectedCallback {
        void onDateSelected(int year, int month, int day);
    }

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
        // dateTypeRes is a string resource id, so it goes through the resource-id overload of
        // setText.
        titleView.setText(dateTypeRes);

        wheelLayout = findViewById(R.id.dateWheelLayout);
        wheelLayout.setStyle(R.style.WheelStyle);
        wheelLayout.setMode(0, -1);
        DateTime startValue = new DateTime(1900, 1, 1, 0, 0);
        DateTime endValue = DateTime.now();
        // No default value is passed, so the initial selection is left to the wheel layout.
        wheelLayout.setRange(startValue, endValue, (DatimeEntity) null);
        wheelLayout.setDateFormatter(dateFormatter);
        wheelLayout.setTimeFormatter(timeFormatter);

        findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
        findViewById(R.id.confirmBtn).setOnClickListener(clickListener);
    }

    /**
     * Call after construction to replace the initial bounds. Unlike the constructor, this also
     * sets a default selection.
     */
    public void setRange(DateTime startValue, DateTime endValue, DateTime defaultValue) {
        wheelLayout.setRange(startValue, endValue, defaultValue);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancelBtn) {
                dismiss();
            } else if (v.getId() == R.id.confirmBtn) {
                // Values are read straight from the wheels without conversion, so the callback
                // gets the wheel layout's own month and day numbering.
                int year = wheelLayout.getSelectedYear();
                int month = wheelLayout.getSelectedMonth();
                int day = wheelLayout.getSelectedDay();
                if (callback != null) {
                    callback.onDateSelected(year, month, day);
                }
                // The dialog dismisses even when no callback is set.
                dismiss();
            }
        }
    };
}

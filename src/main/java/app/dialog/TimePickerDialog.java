/*
 * A bottom sheet with a date-and-time wheel that opens at the current hour and minute. Confirm
 * passes only the selected hour and minute to the callback and then closes. The title can be set
 * from a resource or from text, and setTime moves the wheels to another time.
 */
package app.dialog;

import app.util.date.DateTime;
import cn.qqtheme.framework.wheelview.entity.TimeEntity;
import cn.qqtheme.framework.wheelview.contract.TimeFormatter;
import cn.qqtheme.framework.wheelview.contract.DateFormatter;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.qqtheme.framework.wheelview.widget.DateTimeWheelLayout;
import cn.cyvelor.birthday.R;

import app.glide.AppDialog;
import app.helper.MixedTextFormatter;
import app.helper.ResTextFormatter;

import java.util.Calendar;

/**
 * 时间选择框
 *
 */

public class TimePickerDialog extends AppDialog {

	private OnTimeSetListener callback;
	private DateTimeWheelLayout wheelLayout;
	private TextView titleView;

	private TimeFormatter timeFormatter = new ResTextFormatter();
	private DateFormatter dateFormatter = new MixedTextFormatter();

	public TimePickerDialog(Context context, OnTimeSetListener callback) {
		super(context,R.style.dialogTheme);
		this.callback = callback;
		setContentView(R.layout.time_picker_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		wheelLayout = (DateTimeWheelLayout) findViewById(R.id.wheel_layout);

		wheelLayout.setStyle(R.style.SampleTheme);

		wheelLayout.setMode(-1, 1);
		// The selectable range runs from the current moment to DateTime.farFuture().
		DateTime start = DateTime.now();
		DateTime end = DateTime.farFuture();

		// The start time is read separately from Calendar so the wheels open at the current hour
		// and minute.
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		TimeEntity time = new TimeEntity(hour,minute);
		wheelLayout.setRange(start,end,time);
		wheelLayout.setDateFormatter(dateFormatter);
		wheelLayout.setTimeFormatter(timeFormatter);

		titleView = (TextView) findViewById(R.id.tv_title);
		
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
	}
	
	@Override
	public void setTitle(int resid) {
		setTitleText(getContext().getString(resid));
	}

	public void setTime(int hour,int minute){

		TimeEntity time = new TimeEntity(hour,minute);
		// Only sets the default shown; the callback still receives whatever the wheels show when
		// confirm is tapped.
		wheelLayout.setDefaultValue(time);
	}
	
	public void setTitleText(String text){
		titleView.setText(text);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_cancel){
				dismiss();
			}else if(v.getId() == R.id.btn_confirm){
				// The selected date is not read here; only the hour and minute reach the callback.
				int hour = wheelLayout.getSelectedHour();
				int minute = wheelLayout.getSelectedMinute();

				if(callback != null){
					callback.onTimeSet(hour,minute);
				}
				dismiss();
			}
		}
	};
	
	public interface OnTimeSetListener {
		void onTimeSet(int hour,int minute);
	}
}

/*
 * A bottom sheet for choosing reminder offsets, counted in days before the date, plus a toggle for
 * continued reminding. The seven fixed options live in reminders and are shared with the adapter,
 * so setSelectedValues marks items in place and the adapter's selection is read back on confirm.
 * Confirm joins the chosen options into two comma-separated strings, passes them with the toggle
 * state to the callback, and closes.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReminderDateAdapter;
import app.glide.AppDialog;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.ReminderDate;

import com.ansen.shape.AnsenTextView;

import java.util.ArrayList;
import java.util.List;

public class ReminderDialog extends AppDialog {

	private List<ReminderDate> reminders;
	private ReminderDateAdapter reminderAdapter;

	private AnsenTextView toggleView;

	private OnReminderConfirmListener callback;

	private RecyclerView reminderList;

	private boolean showOption;

	public ReminderDialog(Context context, OnReminderConfirmListener callback) {
		super(context,R.style.dialogTheme);
		this.callback = callback;
		setContentView(R.layout.reminder_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		toggleView = (AnsenTextView) findViewById(R.id.tv_toggle); 
		
		reminderList = (RecyclerView) findViewById(R.id.recyclerView);
		reminderList.setLayoutManager(new LinearLayoutManager(getContext()));
		// buildReminders also assigns the reminders field, which setSelectedValues later walks.
		reminderAdapter = new ReminderDateAdapter(getContext(),buildReminders(),toggleView);
		reminderList.setAdapter(reminderAdapter);
		
		toggleView.setOnClickListener(clickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_cancel){
				dismiss();
			}else if(v.getId() == R.id.btn_confirm){
				saveSelection();
			}else if(v.getId() == R.id.tv_toggle){
				// When setToggleState was given show=true, the toggle is locked and a tap only
				// shows a hint.
				if(showOption){
					showToastRes(R.string.tip_not_selectable);
					return;
				}
				toggleView.setSelected(!toggleView.isSelected());
			}
		}
	};
	
	private List<ReminderDate> buildReminders(){
		reminders = new ArrayList<>();
		reminders.add(new ReminderDate(getContext().getString(R.string.option_on_birthday),
				0));

		reminders.add(new ReminderDate(getContext().getString(R.string.option_one_day_before),
				1));

		reminders.add(new ReminderDate(getContext().getString(R.string.option_three_day_before),
				3));

		reminders.add(new ReminderDate(getContext().getString(R.string.option_week_before),
				7));

		reminders.add(new ReminderDate(getContext().getString(R.string.option_half_month_before),
				15));

		reminders.add(new ReminderDate(getContext().getString(R.string.option_one_month_before),
				30));

		// -1 marks the "none" option; saveSelection leaves it out of both output strings.
		reminders.add(new ReminderDate(getContext().getString(R.string.reminder_none),
				-1));

		return reminders;
	}
	
	/**
	 * Makes the toggle visible whatever show is; show only decides whether taps may change it.
	 */
	public void setToggleState(boolean show,boolean selected){
		showOption = show;
		toggleView.setVisibility(View.VISIBLE);
		toggleView.setSelected(selected);
	}
	
	public void setSelectedValues(String selectedValues){
		// Expects integers separated by commas; for example, "1,7" selects the options with values
		// 1 and 7. A non-numeric part makes parseInt throw. Options are only ever selected here,
		// never cleared.
		String[] values = selectedValues.split(",");
		for(ReminderDate date : reminders){
			for(String value : values){
				if(date.getValue() == Integer.parseInt(value)){
					date.setSelect(true);
				}
			}
		}
		reminderAdapter.notifyDataSetChanged();
	}
	
	private void saveSelection(){
		List<ReminderDate> items = reminderAdapter.getSelectedDates();
		// At least one option must be chosen; otherwise a hint is shown and the dialog stays open.
		if(items.isEmpty()){
			showToastRes(R.string.tip_reminder_empty);
			return;
		}
		
		String content = "";
		String value = "";
		
		for(int i = 0 ; i < items.size(); i ++){
			ReminderDate date = items.get(i);
			if(date.getValue() == -1){
				continue;
			}
			
			// A comma follows every item except the one at the last index, so picking values 1 and
			// 7 gives value "1,7", with content holding the two labels joined the same way.
			if(i == items.size()-1){
				content = content + date.getContent();
				value = value + date.getValue();
			}else{
				content = content + date.getContent() + ",";
				value = value + date.getValue() + ",";
			}
		}
		
		if(callback != null){
			callback.onConfirm(content, value, toggleView.isSelected());
		}
		
		dismiss();
	}
	
	public interface OnReminderConfirmListener {
		void onConfirm(String content, String value, boolean continueRemind);
	}
}

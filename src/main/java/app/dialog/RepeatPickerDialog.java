/*
 * A bottom sheet with two linked wheels for a repeat rule: a count and a unit, where the first
 * entry of each means forever. The wheel listener keeps the two wheels consistent. Confirm reports
 * the count position, the unit's display text and a fixed unit code.
 */
package app.dialog;

import cn.qqtheme.framework.wheelview.contract.OnWheelSelectedListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.qqtheme.framework.wheelview.widget.WheelView;
import cn.cyvelor.birthday.R;

import app.glide.AppDialog;
import app.helper.BirthdayUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RepeatPickerDialog extends AppDialog {

	private WheelView numberWheel;
	private WheelView unitWheel;
	private OnRepeatSelectedListener callback;

	private List<String> repeatNumbers = new ArrayList<>();
	private List<String> repeatUnits = new ArrayList<>();

	public RepeatPickerDialog(Context context,int type,OnRepeatSelectedListener callback) {
		super(context,R.style.dialogTheme);
		setContentView(R.layout.layout_repeat_picker_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true); 
		
		this.callback = callback;
		numberWheel = (WheelView) findViewById(R.id.wheelview);

		// Each position equals its repeat count: 0 is forever, and position i (1 to 99) shows the
		// n_count text followed by i, so confirm needs no separate mapping.
		for(int i = 0; i <= 99; i++){
			if(i == 0){
				repeatNumbers.add(context.getString(R.string.forever));
			}else{
				repeatNumbers.add(context.getString(R.string.n_count)+i);
			}
		}
		numberWheel.setData(repeatNumbers);

		unitWheel = (WheelView) findViewById(R.id.wheelview2);

		// Type 1 leaves out the week unit, so unit positions differ by type; units are therefore
		// mapped by their text, not their position.
		if(type == 1){
			repeatUnits.add(context.getString(R.string.forever));
			repeatUnits.add(context.getString(R.string.month));
			repeatUnits.add(context.getString(R.string.year));
			repeatUnits.add(context.getString(R.string.day));
		}else {
			repeatUnits.add(context.getString(R.string.forever));
			repeatUnits.add(context.getString(R.string.month));
			repeatUnits.add(context.getString(R.string.year));
			repeatUnits.add(context.getString(R.string.week));
			repeatUnits.add(context.getString(R.string.day));
		}

		unitWheel.setData(repeatUnits);



		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		findViewById(R.id.btn_confirm).setOnClickListener(clickListener);

		numberWheel.setWheelSelectedListener(wheelListener);
		unitWheel.setWheelSelectedListener(wheelListener);
	}
	
	OnWheelSelectedListener wheelListener = new OnWheelSelectedListener(){

		@Override
		public void onItemSelected(WheelView wheel, int index, Object item) {
			// Choosing forever on either wheel moves the other wheel to forever. Choosing a real
			// entry while the other wheel still shows forever moves the other to position 1.
			// Example: picking count 3 while the unit shows forever scrolls the unit wheel to
			// month.
			if(wheel == numberWheel){
				if(index > 0){
					int value = unitWheel.getCurrentItemPosition();
					if(value == 0){
						unitWheel.scrollTo(1);
					}
				}else{
					unitWheel.scrollTo(0);
				}
				Logger.logInfo("选择重复数量:" + item);
			}else if(wheel == unitWheel){
				if(index > 0){
					int value = numberWheel.getCurrentItemPosition();
					if(value == 0){
						numberWheel.scrollTo(1);
					}
				}else{
					numberWheel.scrollTo(0);
				}
				Logger.logInfo("选择重复周期:" + item);
			}
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Cancel has no action of its own; both buttons fall through to the dismiss below.
			if(v.getId() == R.id.btn_cancel){
			}else if(v.getId() == R.id.btn_confirm){
				int numberPosition = numberWheel.getCurrentItemPosition();

				int unitPosition = unitWheel.getCurrentItemPosition();

				// The count position is passed on as is, because position equals count.
				String unit = repeatUnits.get(unitPosition);

				if(callback != null){
					callback.onRepeatSelected(numberPosition,unit,toUnitCode(unit));
				}
			}
			dismiss();
		}
	};

	private String toUnitCode(String unit){
		// Compares against the localized labels, so the result does not depend on list order;
		// forever and any unmatched text give an empty string.
		if(TextUtils.equals(getContext().getString(R.string.month),unit)){
			return "month";
		}else if(TextUtils.equals(getContext().getString(R.string.week),unit)){
			return "week";
		}else if(TextUtils.equals(getContext().getString(R.string.day),unit)){
			return "day";
		}else if(TextUtils.equals(getContext().getString(R.string.year),unit)){
			return "year";
		}
		return "";
	}

	public void setDefaultValue(int repeatNumber,String repeatUnit){

		Logger.logInfo("setDefaultValue repeatNumber:"+repeatNumber);

		// Both -1 and 0 select forever. Any other number selects the entry whose text is n_count
		// followed by that number, e.g. 5 selects position 5.
		if(repeatNumber == -1 || repeatNumber == 0){
			numberWheel.setDefaultItemPosition(0);
		}else{
			String number = getContext().getString(R.string.n_count)+repeatNumber;
			numberWheel.setDefaultItem(number);
		}

		// The stored unit code is turned back into display text so the wheel can select it by
		// text.
		String unit = BirthdayUtils.getRepeatUnitText(getContext(),repeatUnit);
		unitWheel.setDefaultItem(unit);
	}

	public interface OnRepeatSelectedListener {
		void onRepeatSelected(int repeatNumber,String key,String value);
	}
}

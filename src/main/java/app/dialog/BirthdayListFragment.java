/*
 * A full-screen search dialog over saved dates. Each text change is trimmed and passed to
 * BirthdaySearcher, which reports back through the PaddingView methods: setLoading redraws the
 * result list, and showMessage opens the detail screen that matches the chosen result's type. The
 * adapter is built with the same presenter, so both read one result set. Clearing the box empties
 * the presenter's results directly instead of searching.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BirthdayAdapter2;
import app.calendar.decor.ListDividerDecoration;
import app.mvp.view.PaddingView;
import app.presenter.BirthdaySearcher;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.CountdownDayDetailActivity;
import cn.cyvelor.birthday.activity.MemorialDayDetailActivity;

import com.app.dao.module.BirthdayDM;

public class BirthdayListFragment extends DialogFragment implements View.OnClickListener,PaddingView {
	
	private RecyclerView recyclerView;
	private EditText searchEdit;
	
	private BirthdayAdapter2 adapter;
	private BirthdaySearcher presenter;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why the full-screen theme is
		// applied here in onCreate.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.fullscreenDialogTheme);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_birthday_dialog,container,false);
		// Created before the adapter because the adapter is built with this presenter.
		presenter = new BirthdaySearcher(this);
		searchEdit = (EditText) view.findViewById(R.id.edt_keyword);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnEditorActionListener(editorActionListener);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
		recyclerView.setAdapter(adapter = new BirthdayAdapter2(getActivity(),presenter));
		// A one-column grid works as a plain vertical list, with a transparent divider between
		// rows.
		recyclerView.addItemDecoration(new ListDividerDecoration(getContext(),1,android.R.color.transparent,2.0F));
		
		//显示输入法
		showKeyboard(searchEdit);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void showKeyboard(EditText edit) {
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
	}

	@Override
	public void setLoading(boolean loading) {
		// The loading flag is ignored; any call redraws every row from the presenter's current
		// results.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showMessage(int position) {
		BirthdayDM module = presenter.getBirthday(position);
		// Type 0 opens a birthday, 1 a memorial day and 2 a countdown day; any other type opens
		// nothing. Example: a result of type 1 with id 42 starts MemorialDayDetailActivity with
		// "42".
		if(module.getType() == 0){
			String birthdayId = String.valueOf(module.getId());
			startDetailActivity(BirthdayDetailActivity.class,"" + birthdayId);
		}else if(module.getType() == 1){
			String memorialId = String.valueOf(module.getId());
			startDetailActivity(MemorialDayDetailActivity.class,"" + memorialId);
		}else if(module.getType() == 2){
			String countdownId = String.valueOf(module.getId());
			startDetailActivity(CountdownDayDetailActivity.class,"" + countdownId);
		}
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_cancel){
			// Runs before dismiss, while searchEdit still has a window token to hide the keyboard
			// from.
			hideKeyboard();
			dismiss();
		}
	}

	private void startDetailActivity(Class<? extends Activity> clazz,String id){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The detail screen receives the record id as a string under the key "str".
		bundle.putString("str", id);

		intent.putExtras(bundle);
		intent.setClass(getContext(), clazz);
		getContext().startActivity(intent);
	}
	
	private void hideKeyboard(){
		InputMethodManager manager = (InputMethodManager) getContext() .getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	} 
	
	TextWatcher textWatcher = new TextWatcher(){
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty box skips the search and empties the shared result list, so the list goes
			// blank at once.
			if(TextUtils.isEmpty(s)){
				presenter.getResults().clear();
				adapter.notifyDataSetChanged();
			}else{
				// Input is trimmed, so "  Ann " searches for "Ann"; input made only of spaces
				// reaches search as an empty string.
				presenter.search(s.toString().trim());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Search, next and done all just close the keyboard. Returning false lets the system
			// still handle the action.
			if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_ACTION_NEXT||actionId == EditorInfo.IME_ACTION_DONE) {
                String text = searchEdit.getText().toString().trim();
                hideKeyboard();
                return false;
            }
            return false;
		}
	};
}

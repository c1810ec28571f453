/*
 * A dialog that searches birthday records as the user types. Each text change either clears the
 * presenter's result list or calls SearchBirthdayPresenter.search. The presenter reports back
 * through onDataChanged, which refreshes the adapter, and the adapter reads rows from that same
 * presenter. Tapping a result arrives through onItemClick, which picks a detail activity from the
 * record's type and passes the record id as a string extra. The soft keyboard is shown when the
 * view is created and hidden on an editor action or on close.
 */
package cn.cyvelor.birthday.dialog;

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

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.CountdownDayDetailActivity;
import cn.cyvelor.birthday.activity.MemorialDayDetailActivity;
import cn.cyvelor.birthday.adapter.SearchBirthdayAdapter;
import cn.cyvelor.birthday.view.DividerItemDecoration;

import com.app.dao.module.BirthdayDM;

import view.SearchBirthdayView;

import presenter.SearchBirthdayPresenter;

public class SearchBirthdayFragment extends DialogFragment implements View.OnClickListener, SearchBirthdayView {
    public EditText searchInput;
    public RecyclerView resultList;

    public SearchBirthdayPresenter searchModel;
    public SearchBirthdayAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.InputDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_birthday, container, false);
        // The presenter is created before the adapter and the text watcher use it, since both read
        // its result list.
        searchModel = new SearchBirthdayPresenter(this);
        searchInput = view.findViewById(R.id.input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        view.findViewById(R.id.title_close).setOnClickListener(this);
        resultList = view.findViewById(R.id.result_list);
        // A grid with a span count of one lays results out as a single-column list.
        resultList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new SearchBirthdayAdapter(getActivity(), searchModel);
        resultList.setAdapter(adapter);

        resultList.addItemDecoration(new DividerItemDecoration(getContext(), 1, android.R.color.transparent, 2.0F));
        // The keyboard is raised at once so the user can type without tapping the field first.
        showKeyboard(searchInput);

        return view;
    }

    /**
     * The id travels under the key "str". getContext() is used, so this only works while the
     * fragment is attached.
     */
    public final void startDetailActivity(Class<? extends Activity> target, String id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("str", id);
        intent.putExtras(bundle);
        intent.setClass(getContext(), target);
        getContext().startActivity(intent);
    }


    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done, next and search actions only hide the keyboard, because searching already
            // happens on every text change. Returning false leaves the default handling of the
            // action in place.
            if(actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                String input = searchInput.getText().toString().trim();
                hideKeyboard();
            }
            return false;
        }
    };

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text clears the presenter's list in place and refreshes the adapter directly,
            // without a search call. Whitespace-only text is not empty here, so "  " leads to
            // search("") after trimming.
            if(TextUtils.isEmpty(s)) {
                searchModel.getBirthdays().clear();
                adapter.notifyDataSetChanged();
            } else {
                searchModel.search(s.toString().trim());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void showKeyboard(EditText editText) {
        // The field is made focusable before requestFocus, because requestFocus does nothing on a
        // view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void onDataChanged(boolean isSuccess) {
        // The list refreshes whether or not the presenter reports success, so the adapter always
        // shows the presenter's current list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        BirthdayDM birthdayDM = searchModel.getBirthday(position);
        // Types 0, 1 and 2 open the birthday, memorial day and countdown detail screens; any other
        // type opens nothing. The numeric id is turned into a string for the extra.
        if(birthdayDM.getType() == 0) { // 生日
           String birthdayId = String.valueOf(birthdayDM.getId());
           this.startDetailActivity(BirthdayDetailActivity.class, birthdayId);
        } else if(birthdayDM.getType() == 1) { // 纪念日
            String memorialdayId = String.valueOf(birthdayDM.getId());
            this.startDetailActivity(MemorialDayDetailActivity.class, memorialdayId);
        } else if(birthdayDM.getType() == 2) { // 倒计时
            String countdowndayId = String.valueOf(birthdayDM.getId());
            this.startDetailActivity(CountdownDayDetailActivity.class, countdowndayId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_close) {
            // The keyboard is hidden before dismiss, while searchInput still has a window token to
            // hide it from.
            hideKeyboard();
            dismiss();
        }
    }
}

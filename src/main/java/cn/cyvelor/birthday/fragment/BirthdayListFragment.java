/*
 * Lists contacts from a ContactDataSource so the user can select people, jump through the list by
 * index letter with a side bar, and submit a phone number entered in a dialog. initView attaches
 * the adapter and then loads the contacts, and initData wires the send button and the side bar.
 * refreshItem updates one row and shows or hides the selected-count bar. closeSelf dismisses any
 * open input dialog and finishes the host activity.
 */
package cn.cyvelor.birthday.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.adapter.BirthdayListAdapter;

import com.app.base.BaseFragment;
import com.gjiazhe.wavesidebar.WaveSideBar;

import dialog.PhoneInputDialog;

import iview.IBirthdayListView;

import app.glide.BasePresenter;

import presenter.ContactDataSource;

public class BirthdayListFragment extends BaseFragment implements IBirthdayListView, WaveSideBar.OnSelectIndexItemListener {

    public RecyclerView recyclerView;
    public PhoneInputDialog dialog;
    public WaveSideBar sideBar;
    /**
     * Created lazily in createPresenter; the adapter and every callback read contacts and
     * selection from it.
     */
    public ContactDataSource contactDataSource;
    public BirthdayListAdapter adapter;

    public static BirthdayListFragment newInstance() {
        return new BirthdayListFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        if (contactDataSource == null) {
            contactDataSource = new ContactDataSource(this);
        }
        return contactDataSource;
    }

    @Override
    public void showEmptyState(boolean success) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
        // With 3 selected, the count bar shows the formatted string parsed as HTML; with 0 it is
        // hidden.
        int num = contactDataSource.getSelectedCount();
        if(num > 0) {
            setViewVisibility(R.id.person_linear, View.VISIBLE);
            setViewText(R.id.person_num, Html.fromHtml(getString(R.string.send_person_num , num)));
        }else{
            setViewVisibility(R.id.person_linear, View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * contactDataSource must already exist here. Contacts are loaded only after the adapter is attached.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        inflateLayout(R.layout.fragment_birthday_list);
        super.initView(savedInstanceState);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new BirthdayListAdapter(contactDataSource, getContext()));
        sideBar = (WaveSideBar) findView(R.id.sideBar);
        contactDataSource.loadContacts();
    }

    @Override
    public void initData() {
        setOnClickListenerById(R.id.send_now, clickListener);
        sideBar.setOnSelectIndexItemListener(this);
    }

    @Override
    public void onSelectIndexItem(String letter) {
        // Linear scan from the top: the list scrolls to the first contact with a matching index,
        // and does nothing if no contact matches.
        for (int position = 0; position < contactDataSource.getContacts().size(); position++) {
            String index = contactDataSource.getContact(position).getIndex();
            if (index.equals(letter)) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                return;
            }
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.send_now) {
                dialog = new PhoneInputDialog(getActivity(), dialogListener);
                dialog.show();
            }
        }
    };

    public PhoneInputDialog.OnInputListener dialogListener = new PhoneInputDialog.OnInputListener() {
        @Override
        public void onInput(String number) {
            // An empty number only shows a toast; the dialog's own handling decides whether it
            // stays open.
            if (TextUtils.isEmpty(number)) {
                showToastRes(R.string.toast_phone_empty);
                return;
            }
            // A number equal to the current user's id is rejected before it is submitted.
            if (TextUtils.equals(contactDataSource.getCurrentUser().getId(), number)) {
                showToastRes(R.string.toast_phone_self);
                return;
            }
            contactDataSource.submitPhone(number);
        }
    };

    @Override
    public void closeSelf() {
        // The dialog is null until the send button has been pressed once.
        if (dialog != null) {
            dialog.dismiss();
        }
        getActivity().finish();
    }
}

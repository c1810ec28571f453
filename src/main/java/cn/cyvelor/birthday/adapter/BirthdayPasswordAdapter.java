/*
 * Binds the strings that DayPickerPresenter returns from getDay into a row with a single text
 * view, and passes taps to selectDay. The row count comes from getDays().size(), so getDay must
 * accept every index below that size. The adapter stores nothing but the context and the
 * presenter, so any change in the list or the selection lives in the presenter.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import app.presenter.DayPickerPresenter;

/**
 * Shows one string per row from DayPickerPresenter and reports the tapped position back to it.
 */
public class BirthdayPasswordAdapter extends RecyclerView.Adapter<BirthdayPasswordAdapter.ViewHolder> {

    public Context context;
    public DayPickerPresenter passwordDataSource;

    public BirthdayPasswordAdapter(Context context, DayPickerPresenter passwordDataSource) {
        this.context = context;
        this.passwordDataSource = passwordDataSource;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with false lets the row take layout params from the RecyclerView
        // without being attached to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthday_password, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String password = passwordDataSource.getDay(position);

        holder.getPasswordText().setText(password);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is what selectDay receives. Rebinding the row
                // replaces this listener.
                passwordDataSource.selectDay(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return passwordDataSource.getDays().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView passwordText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The field named passwordText is bound to the view with id days_text in the row
            // layout.
            passwordText = itemView.findViewById(R.id.days_text);
        }

        public TextView getPasswordText() {
            return passwordText;
        }
    }
}

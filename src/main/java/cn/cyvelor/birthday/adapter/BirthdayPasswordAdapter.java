package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;

import datasource.PasswordDataSource;

/**
 * Shows one string per row from PasswordDataSource and reports the tapped position back to it.
 */
public class BirthdayPasswordAdapter extends RecyclerView.Adapter<BirthdayPasswordAdapter.ViewHolder> {

    public Context context;
    public PasswordDataSource passwordDataSource;

    public BirthdayPasswordAdapter(Context context, PasswordDataSource passwordDataSource) {
        this.context = context;
        this.passwordDataSource = passwordDataSource;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(2131493001, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String password = passwordDataSource.getPassword(position);

        holder.getPasswordText().setText(password);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDataSource.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from getPasswords(). getPassword() must accept every position below it.
        return passwordDataSource.getPasswords().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView passwordText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // In this row layout the text lives in the view with id days_text.
            passwordText = itemView.findViewById(R.id.days_text);
        }

        public TextView getPasswordText() {
            return passwordText;
        }
    }
}

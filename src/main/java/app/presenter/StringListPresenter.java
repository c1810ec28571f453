/*
 * Keeps a list of strings that a view reads by position, and forwards item actions to that view.
 */
package app.presenter;

import app.mvp.view.MessageCountView;

import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串列表控制器
 */
public class StringListPresenter extends BasePresenter {

    public MessageCountView view;

    public List<String> items = new ArrayList<>();

    @Override
    public ActivityView getView() {
        return view;
    }

    public StringListPresenter(MessageCountView view) {
        this.view = view;
    }

    public List<String> getItems() {
        return items;
    }

    /**
     * Replaces the reference, so later changes to the passed list show through getItems and
     * getItem.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Leaves items unchanged; only the position is passed to view.showMessage.
     */
    public void removeItem(final int position) {
        view.showMessage(position);
    }
}

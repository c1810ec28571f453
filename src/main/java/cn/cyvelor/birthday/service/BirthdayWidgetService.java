/*
 * Answers each list widget's request for rows with a new BirthdayRemoteViewsFactory. The factory
 * is built on the application context and gets the widget's own intent.
 */
package cn.cyvelor.birthday.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.BirthdayRemoteViewsFactory;

/**
 * Hands the list widgets their rows (BirthdayRemoteViewsFactory).
 */
public class BirthdayWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new BirthdayRemoteViewsFactory(getApplicationContext(), intent);
    }
}

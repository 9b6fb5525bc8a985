package alrevik.english.spanish.adapter;

import android.content.Context;

import alrevik.english.spanish.model.entity.MoreApp;

import java.util.ArrayList;

/**
 * Our other apps in Settings' list: the same rows as DictionaryUsAdapter (icon, name, store page on tap).
 */
public class UsAppAdapter extends DictionaryUsAdapter {

    public UsAppAdapter(Context ct, ArrayList<MoreApp> list) {
        super(ct, list);
    }
}

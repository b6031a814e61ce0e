/*
 * Keeps the hot words as a Gson JSON list under one preferences key. Until something is saved,
 * load builds the list from the home_hot_words array, splitting each "id|title" entry at the first
 * '|'. getHotWord reads a position from a fresh load, and saveHotWord rotates the shown word to
 * the end and writes the whole list back.
 */
package com.veltetor.homepages;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetor.R;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.homepages.hotwords.db.HotWordsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The search bar's hot words in the order they are to be shown, kept in preferences (first: the app's own list).
 * A word that was shown moves to the end, so the next one comes up next time.
 */
public class HotWordsRepository {
    private static final String PREFS = "hot_words";
    private static final String KEY = "words";

    public static HotWordsEntity getHotWord(int index) {
        List<HotWordsEntity> words = load();
        // An out-of-range index, or an empty list, gives null.
        return index >= 0 && index < words.size() ? words.get(index) : null;
    }

    public static void saveHotWord(HotWordsEntity shown) {
        if (shown == null) {
            return;
        }
        List<HotWordsEntity> words = load();
        for (int i = 0; i < words.size(); i++) {
            if (TextUtils.equals(words.get(i)._id, shown._id)) {
                // With words a, b, c and b shown, the order becomes a, c, b. Even when no id
                // matches, the list is written, so the first save also stores the bundled list and
                // later loads come from preferences.
                words.add(words.remove(i));
                break;
            }
        }
        CompatBrowser.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(words)).apply();
    }

    private static List<HotWordsEntity> load() {
        Context context = CompatBrowser.getApplication();
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json != null) {
            return new Gson().fromJson(json, new TypeToken<List<HotWordsEntity>>() { }.getType());
        }
        List<HotWordsEntity> words = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.home_hot_words)) {
            HotWordsEntity word = new HotWordsEntity();
            // An entry without '|' makes substring throw, so every array entry must contain one.
            word._id = item.substring(0, item.indexOf('|'));
            word.title = item.substring(item.indexOf('|') + 1);
            word.isStatistics = 1;
            words.add(word);
        }
        return words;
    }
}

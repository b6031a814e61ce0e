/*
 * A bus event that wraps one hot-word entity, which may be null, so receivers must check it.
 */
package com.veltetor.utils.eventmodel;

import com.veltetor.homepages.hotwords.db.HotWordsEntity;

/**
 * The hot word the search bar now shows (null: none).
 */
public class HotWordsEvent {
    public HotWordsEntity hotWord;

    public HotWordsEvent(HotWordsEntity hotWord) {
        this.hotWord = hotWord;
    }
}

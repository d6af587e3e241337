/*
 * Tracks which news ids the user has read. The list is loaded once from the "bee_readed_news"
 * database when the singleton is built, answers lookups from memory, and appends new ids both to
 * memory and to the database.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.DbUtils;
import com.android.pc.ioc.db.sqlite.Selector;
import com.taldatec.beenews.model.ReadedEntiy;

import java.util.ArrayList;
import java.util.List;

public class ReadedNewsManager {
    private static ReadedNewsManager instance;
    private List<ReadedEntiy> readedList = new ArrayList<>();
    final String dbName = "bee_readed_news";
    private DbUtils db;

    private ReadedNewsManager() {
        db = Ioc.getIoc().getDb(null, dbName);
        // findAll may return null on an empty or missing table, which is replaced by an empty
        // list.
        readedList = db.findAll(Selector.from(ReadedEntiy.class));
        if (readedList == null) {
            readedList = new ArrayList<>();
        }
    }

    public static ReadedNewsManager getInstance() {
        if (instance == null) {
            synchronized (ReadedNewsManager.class) {
                if (instance == null) {
                    instance = new ReadedNewsManager();
                }
            }
        }
        return instance;
    }

    public boolean isReaded(int newsId) {
        boolean readed = false;
        // This is a linear scan by id, so cost grows with the number of read items.
        for (ReadedEntiy r : readedList) {
            if (r.getId() == newsId) {
                readed = true;
                break;
            }
        }
        return readed;
    }

    public void markReaded(int newsId) {
        boolean readed = isReaded(newsId);

        // 没有保存过,则保存到列表
        if (!readed) {
            ReadedEntiy it = new ReadedEntiy();
            it.setId(newsId);
            try {
                // The id is added to memory before the database save, so if the save fails it
                // still counts as read until the process restarts.
                readedList.add(it);
                db.save(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

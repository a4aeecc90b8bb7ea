/*
 * Lazily builds a single DaoSession over the "nhk_radio" database and keeps it in a volatile
 * singleton. Creation uses double-checked locking, so at most one instance is created across
 * threads. The constructor needs App.getContext(), which App.onCreate sets before its first call.
 */
package com.dratedex.nhkradio.database;

import com.dratedex.nhkradio.App;
import com.dratedex.nhkradio.gen.DaoMaster;
import com.dratedex.nhkradio.gen.DaoSession;

public class DatabaseManager {
    private static volatile DatabaseManager instance = null;
    public DaoSession daoSession;
    private DatabaseManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getContext(), "nhk_radio");
        DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        daoSession = master.newSession();
    }
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }
}

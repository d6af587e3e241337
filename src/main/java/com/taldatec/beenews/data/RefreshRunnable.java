/*
 * Runs one news-list request for NewsDataManager. With refresh set, it resets paging and asks for
 * page 0; otherwise it loads from minDataId. It uses lastDataId to avoid requesting the same page
 * twice. Results go through parseNewsJson and are reported as event messages.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.internet.ResponseEntity;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.util.StringUtils;

class RefreshRunnable implements Runnable {
    final NewsDataManager manager;
    final boolean refresh;

    RefreshRunnable(NewsDataManager manager, boolean refresh) {
        this.manager = manager;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (!refresh) {
            // this page was already requested: report that there is nothing more to load
            if (manager.minDataId == manager.lastDataId) {
                EventManager.getInstance().sendMessage(8001);
                manager.lastDataId = -1;
                return;
            }
            // Records which page is being requested. Example: minDataId 50 and lastDataId -1
            // request page 50; if parsing leaves minDataId at 50, the next call hits the guard,
            // sends 8001 and resets lastDataId to -1.
            manager.lastDataId = manager.minDataId;
        } else {
            manager.minDataId = 0;
            manager.lastDataId = -1;
        }

        // A null response sends 8001, while an empty body sends 2001.
        ResponseEntity entity = NetworkUtils.getNewsListSync(refresh ? 0 : manager.minDataId);
        if (entity == null) {
            EventManager.getInstance().sendMessage(8001);
            return;
        } else {
            String response = entity.getContentAsString();
            if (StringUtils.isEmpty(response)) {
                EventManager.getInstance().sendMessage(2001);
                return;
            }
            synchronized (this) {
                boolean success = false;
                int orgminId = manager.minDataId;
                success = manager.parseNewsJson(response, refresh);
                if (!success && !refresh) {
                    // On a failed load-more, lastDataId keeps the requested id, so an identical
                    // retry is caught by the guard above.
                    manager.lastDataId = orgminId;
                }
                EventManager.getInstance().sendMessage(success ? 8000 : 8001);
            }
        }
    }
}

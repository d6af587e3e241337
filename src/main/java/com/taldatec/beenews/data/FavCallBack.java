/*
 * Network callback that forwards each favorites response to its FavDataManager's
 * handleFavoriteResponse; stop always returns false.
 */
package com.taldatec.beenews.data;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;

class FavCallBack implements AjaxCallBack {
    final FavDataManager owner;

    FavCallBack(FavDataManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean stop() {
        return false;
    }

    @Override
    public void callBack(ResponseEntity response) {
        owner.handleFavoriteResponse(response);
    }
}

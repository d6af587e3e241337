/*
 * Runs when OK is pressed in the logout dialog. It uploads the current favorite ids and subscribe
 * ids, then starts the logout request.
 */
package com.taldatec.beenews.account;

import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.ui.CommonDialog;

import java.util.ArrayList;

final class LogoutAction implements CommonDialog.OnButtonClickListener {
	@Override
	public void onButtonClick() {
		// Each upload has its own try, so a failure with favorites still lets the subscriptions go
		// out, and logout runs after both either way.
		try {
			ArrayList<NewsEntity> news = FavDataManager.getInstance()
					.getFavorites();
			// A null list skips that upload only.
			if (news != null) {
				ArrayList<Integer> listIntegers = new ArrayList<Integer>();
				for (NewsEntity item : news) {
					listIntegers.add(item.getId());
				}
				AccountSession.postFavList(listIntegers);
			}
		} catch (Exception e) {
			Logger.debug("Provider", "退出登录 上抛数据出错", e);
		}

		try {
			ArrayList<SubscribeEntity> list = SubscribeManager.getInstance()
					.getSubscribes();
			if (list != null) {
				ArrayList<Integer> listIntegers = new ArrayList<Integer>();
				for (SubscribeEntity item : list) {
					listIntegers.add(Integer.valueOf(item.getSubAppid()));
				}
				AccountSession.postSubList(listIntegers);
			}
		} catch (Exception e) {
			Logger.debug("Provider", "退出登录 上抛数据出错", e);
		}

		AccountManager.logout();
	}
}

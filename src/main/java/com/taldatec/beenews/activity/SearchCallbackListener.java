/*
 * Keeps a reference to the search fragment and accepts CategoryLoadListener results from the list
 * view without acting on the bundle.
 */
package com.taldatec.beenews.activity;

import android.os.Bundle;

import com.taldatec.beenews.account.AccountSession;

class SearchCallbackListener
  implements AccountSession.CategoryLoadListener
{
  final SearchNewsFragment paramSearchNewsFragment;

  SearchCallbackListener(SearchNewsFragment paramSearchNewsFragment)
  {
    this.paramSearchNewsFragment = paramSearchNewsFragment;
  }

  public void onResult(Bundle paramBundle)
  {
  }
}

/*
 * Click handler for the search fragment's more button: it opens CategoryActivity using the
 * fragment's stored host activity as context.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.view.View;

import com.taldatec.beenews.R;

class MoreClickListener
  implements View.OnClickListener
{
  final SearchNewsFragment paramSearchNewsFragment;

  MoreClickListener(SearchNewsFragment paramSearchNewsFragment)
  {
    this.paramSearchNewsFragment = paramSearchNewsFragment;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.paramSearchNewsFragment.activity, CategoryActivity.class);
    this.paramSearchNewsFragment.startActivity(localIntent);
    // overridePendingTransition has to come right after startActivity so the show/no-op animation
    // pair applies to that launch.
    this.paramSearchNewsFragment.activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
  }
}

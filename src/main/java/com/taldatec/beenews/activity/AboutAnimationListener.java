package com.taldatec.beenews.activity;

import android.view.View;
import android.view.animation.Animation;

class AboutAnimationListener implements Animation.AnimationListener {

    final AboutActivity activity;

    AboutAnimationListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.appIconView.setVisibility(View.VISIBLE);
        activity.appIconView.clearAnimation();

        if(activity.appIconView == activity.about_appicon)
        {
            activity.appIconView = activity.about_appname;
        }
        else if(activity.appIconView == activity.about_appname)
        {
            activity.appIconView = activity.tvVersion;
        }        
        else if(activity.appIconView == activity.tvVersion)
        {
            activity.appIconView = activity.thanks;
        }
        else if(activity.appIconView == activity.thanks)
        {
            activity.appIconView = activity.copyright;
        }
        else{
            return;
        }

        activity.appIconView.startAnimation(activity.fadeAnimation);
    }

}

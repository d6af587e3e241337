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
        activity.fadingView.setVisibility(View.VISIBLE);
        activity.fadingView.clearAnimation();

        if(activity.fadingView == activity.about_appicon)
        {
            activity.fadingView = activity.about_appname;
        }
        else if(activity.fadingView == activity.about_appname)
        {
            activity.fadingView = activity.tvVersion;
        }        
        else if(activity.fadingView == activity.tvVersion)
        {
            activity.fadingView = activity.thanks;
        }
        else if(activity.fadingView == activity.thanks)
        {
            activity.fadingView = activity.copyright;
        }
        else{
            return;
        }

        activity.fadingView.startAnimation(activity.fadeAnimation);
    }

}

package com.belvolio.nfootbalt2;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity: lays out the screen, titles it and loads its ads.
 */

public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getScreenTitle();

    public abstract String[] getActivityClasses();

    protected abstract String getTitleText();

    protected abstract boolean shouldShowPrompt();

    protected abstract boolean isAdSupported();

    protected abstract void initLayout();

    public void loadAds() {
    }

    protected void setupActivity() {
        initLayout();
        setTitle(getTitleText());
        if (isAdSupported()) {
            loadAds();
        }
    }

    public static class PromptHelper {
        /**
         * The prompt kind "none" means the screen never prompts.
         */
        public boolean shouldPrompt(Context context, String kind) {
            return !"none".equals(kind);
        }
    }
}

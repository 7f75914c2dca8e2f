// Stand-in for com.wellebex.gmubase.manager.HybridCore (hybrid app host, not served here): holds the host's current page.
package com.wellebex.gmubase.manager;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public class HybridCore {
    private static final HybridCore INSTANCE = new HybridCore();
    private final PageManager pageManager = new PageManager();

    public static HybridCore getInstance() {
        return INSTANCE;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public static class PageManager {
        private WeakReference<FragmentActivity> current = new WeakReference<>(null);

        public FragmentActivity getCurrentActivity() {
            return current.get();
        }

        public void setCurrentActivity(FragmentActivity activity) {
            current = new WeakReference<>(activity);
        }
    }
}

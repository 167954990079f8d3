package com.fenleto.expertplus.activity;

import o2.g_2;

/**
 * Overrides a() with no action. The fields and b() that the activity uses come from g_2.
 */
public final class StartupStateHandler extends g_2 {


    public StartupStateHandler() {
        super();
    }

    @Override
    public void a() {
    }
}

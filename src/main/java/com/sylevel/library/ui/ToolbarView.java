package com.sylevel.library.ui;

import android.view.MenuItem;
import android.view.View;

interface ToolbarView {

    void finishPage();
    void hideLoading();
    void showLoading();
    void addMenuItem(MenuItem menuItem);
    void setMenuItem(MenuItem menuItem);
    void barLeftClick(View view);

    void setBackRes(int res);
    void setTitleRes(int res);
    void showLoading(String title);
    void setTitleWithColor(String title, int color);

    void setSubtitleRes(int res);
    void setSubtitle(String subtitle);
    void setSubtitleWithColor(String subtitle, int color);

    void setLeftText(String title);
    void setRightText(String title);

    void setHint(String hint);
}

package com.mitano.lancareweb.natives.ui.listmenu.view;

/**
 * A menu view that is told when it is shown and hidden.
 */
public interface ViewBaseAction {
    void show();

    void hide();
}

package com.mitano.lancareweb.natives.home;
public class HomeUserDump {
    public static String dump(android.view.View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : "") + "\n";
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s += dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        return s;
    }
}

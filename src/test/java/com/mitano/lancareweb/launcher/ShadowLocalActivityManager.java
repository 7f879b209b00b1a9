package com.mitano.lancareweb.launcher;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part of a TabActivity's embedded activities (Robolectric can't launch them through ActivityThread):
 * each id's activity is built once by Robolectric, with the group as parent; only the current one is resumed, and
 * the group's pause/stop/destroy reach them all, as LocalActivityManager in single mode does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager real;
    private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    private final Map<String, Boolean> started = new LinkedHashMap<>();
    private String currentId;
    private boolean resumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        Activity parent = ReflectionHelpers.getField(real, "mParent");
        if (currentId != null && !currentId.equals(id) && resumed) children.get(currentId).pause();
        ActivityController<? extends Activity> child = children.get(id);
        if (child == null) {
            Class<? extends Activity> cls = parent.getClassLoader().loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class);
            child = Robolectric.buildActivity(cls, intent).create();
            ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
            ReflectionHelpers.setField(Activity.class, child.get(), "mEmbeddedID", id); // its results come back to it
            children.put(id, child);
        }
        currentId = id;
        if (resumed) resume(id);
        return child.get().getWindow();
    }

    private void resume(String id) {
        if (!Boolean.TRUE.equals(started.put(id, true))) children.get(id).start().postCreate(null);
        children.get(id).resume();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : children.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        return children.containsKey(id) ? children.get(id).get() : null;
    }

    @Implementation
    protected void dispatchResume() {
        resumed = true;
        if (currentId != null) resume(currentId);
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (resumed && currentId != null) children.get(currentId).pause();
        resumed = false;
    }

    @Implementation
    protected void dispatchStop() {
        for (Map.Entry<String, Boolean> e : started.entrySet()) {
            if (e.getValue()) children.get(e.getKey()).stop();
            e.setValue(false);
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> child : children.values()) child.destroy();
        children.clear();
        started.clear();
        currentId = null;
    }
}

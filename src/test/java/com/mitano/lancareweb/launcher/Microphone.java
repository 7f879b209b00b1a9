package com.mitano.lancareweb.launcher;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The phone's microphone for MediaRecorder: when the app's recorder stops, the file it was told to write holds what was heard. */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    /** The recording the microphone hears next (the launcher's `mic FILE`). */
    public static File heard;

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (heard == null || getOutputPath() == null) return;
        try {
            Files.copy(heard.toPath(), Paths.get(getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("the recorder wrote " + heard.length() + " bytes to " + getOutputPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

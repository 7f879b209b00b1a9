// Stand-in for the MIUI SoundRecorder (net.micode.soundrecorder): records with MediaRecorder, adds the file to
// the MediaStore (which names the file's place, as on Android 10 and later) and hands its content Uri back as the result data.
package net.micode.soundrecorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class SoundRecorder extends Activity {

    private MediaRecorder recorder;
    private File file;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button = new Button(this);
        button.setText("录音");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                } else {
                    stop();
                }
            }
        });
        setContentView(button);
    }

    private void start() {
        file = new File(getExternalFilesDir(null), "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            button.setText("停止");
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "无法录音", Toast.LENGTH_SHORT).show();
        }
    }

    private void stop() {
        try {
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/amr");
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (c != null && c.moveToFirst()) {
            File kept = new File(c.getString(0));
            kept.getParentFile().mkdirs();
            file.renameTo(kept);
        }
        if (c != null) {
            c.close();
        }
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}

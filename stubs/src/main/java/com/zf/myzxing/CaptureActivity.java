// Stand-in for the myzxing scanner module (com.zf.myzxing): the same picture-based reader as
// com.android.scanner.CaptureActivity, answering the "result" extra.
package com.zf.myzxing;

public class CaptureActivity extends com.android.scanner.CaptureActivity {
}

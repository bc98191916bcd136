// Stand-in for ZXingLib's CaptureFragment (com.dkaishu.zxinglib.activity), the QR scan screen.
// THE CAMERA IS A STAND-IN: there is no camera preview. The fragment shows a grey camera area with a word (and the
// layout given through CodeUtils.setFragmentArgs on top of it), and the device stand-in "shows the camera a picture"
// by calling showPicture(filePath). The picture is decoded with zxing core and the AnalyzeCallback is called. After a
// successful scan the camera stops decoding until continuePreview() is called.
package com.dkaishu.zxinglib.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private boolean paused;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        analyzeCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.GRAY);
        TextView word = new TextView(inflater.getContext());
        word.setText("相机");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        root.addView(word, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        if (layoutId != 0) {
            inflater.inflate(layoutId, root, true);
        }
        return root;
    }

    /** The device stand-in shows the camera the picture in this file. Ignored while the preview is paused. */
    public void showPicture(String filePath) {
        if (paused || analyzeCallback == null) {
            return;
        }
        Bitmap bitmap = CodeUtils.load(filePath);
        String text = CodeUtils.decode(bitmap);
        if (text != null) {
            paused = true;
            analyzeCallback.onAnalyzeSuccess(bitmap, text);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }

    /** Resumes decoding after a successful scan. */
    public void continuePreview() {
        paused = false;
    }
}

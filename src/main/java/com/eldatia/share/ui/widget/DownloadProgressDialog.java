/*
 * Shows a full-screen progress dialog with a circular bar and a message that the user cannot
 * close, so the screen stays blocked until code calls dismiss. setProgress, show and dismiss hand
 * their work to ThreadUtils.runOnUiThread, so they can be called from the thread doing the
 * download.
 */
package com.eldatia.share.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.utils.ShapeDrawableUtils;

import sg.bigo.common.ThreadUtils;

/**
 * 下载进度的dialog，用于阻止进度过程中用户的操作
 */
public final class DownloadProgressDialog extends Dialog {
    CircleProgressBar progressBar;
    TextView          messageView;

    public DownloadProgressDialog(@NonNull Context context, String message) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.dialog_download_progress);

        // The views are looked up here, not in onCreate, so setProgress and
        // setOnMessageClickListener work before show.
        progressBar = findViewById(R.id.circle_progress_bar);
        messageView = findViewById(R.id.text);
        messageView.setText(message);
        ShapeDrawableUtils.createSolid(R.color.colorb4000000, 10f).applyTo(findViewById(R.id.ll_container));

        // Neither the back key nor a touch outside closes the dialog; only dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // No dimming behind the dialog; the container background set in the constructor is its
            // only backdrop.
            getWindow().setDimAmount(0f);
        }
    }

    public final void setProgress(final int progress) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }

    public final void setOnMessageClickListener(View.OnClickListener listener) {
        messageView.setOnClickListener(listener);
    }

    @Override
    public final void dismiss() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This calls the Dialog implementation directly, because calling dismiss() here
                // would re-enter this override and post again endlessly.
                DownloadProgressDialog.super.dismiss();
            }
        });
    }

    @Override
    public final void show() {
        // 在ui线程中显示
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadProgressDialog.super.show();
            }
        });
    }
}

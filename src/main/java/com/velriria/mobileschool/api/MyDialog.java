/*
 * Shows a non-cancelable loading dialog that closes itself after a timeout. show builds the Dialog
 * and starts a thread that sleeps for the given milliseconds. If dismiss has not cleared the
 * dialog by then, that thread dismisses it and posts message 1, and the handler turns that message
 * into a timeout toast. dismiss and the timeout check both lock this instance, so only one of them
 * sees a non-null dialog.
 */
package com.velriria.mobileschool.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velriria.mobileschool.R;

/**
 * 自定义加载提示框，可设置超时时间
 */
public class MyDialog {
    /**
     * The no-argument Handler binds to the Looper of the thread constructing MyDialog, so
     * construction needs a thread that has a Looper, such as the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (MyDialog.this.dialog != null) {
                MyDialog.this.dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    Toast.makeText(MyDialog.this.context, "服务器请求超时", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        };
    };

    private Dialog dialog;
    private Context context;

    public MyDialog(Context context) {
        this.context = context;
    }

    // 显示并设置超时
    public void show(final int time) {
        this.dialog = new Dialog(context, R.style.MyDialogStyle);
        this.dialog.setContentView(R.layout.dialog_ios);

        // The user can neither back out nor tap outside; only dismiss or the timeout closes it.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);

        this.dialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    synchronized (MyDialog.this) {
                        if (MyDialog.this.dialog != null) {
                            MyDialog.this.dismiss();
                            MyDialog.this.handler.sendEmptyMessage(1);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 隐藏
    public synchronized void dismiss() {
        // Nulling the field tells the timeout thread the dialog is already closed: show(5000),
        // dismiss at 2 s, and the thread wakes at 5 s, finds null and shows no toast.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}

package com.synerel.sdk.customui.dialog;

import android.content.DialogInterface;

/**
 * CustomDialogBuilder按钮的点击监听，可以决定点击后对话框是否关闭
 */
public interface CustomDialogOnClickListener extends DialogInterface.OnClickListener {

    /**
     * 按钮点击后(onClick之后)调用
     *
     * @param dialog 当前对话框
     * @return true 关闭对话框；false 对话框保持显示
     */
    public boolean triggerDismiss(DialogInterface dialog);
}

/*
 * Keeps one shared list of the dialogs on screen, with the last element as the top. Adding an
 * existing dialog moves it to the top rather than adding it twice.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前显示中的对话框栈(最后显示的在顶部)
 */
public class DialogStack {

    private static final DialogStack INSTANCE = new DialogStack();

    /**
     * Plain ArrayList in show order; index size-1 is the top dialog.
     */
    private final List<Dialog> mDialogs = new ArrayList<>();

    public static DialogStack getInstance() {
        return INSTANCE;
    }

    public boolean containsDialog(Dialog dialog) {
        return mDialogs.contains(dialog);
    }

    /** 加入或移到顶部 */
    public void addDialog(Dialog dialog) {
        // Removing first keeps each dialog listed once: with [A, B], adding A again gives [B, A].
        mDialogs.remove(dialog);
        mDialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        mDialogs.remove(dialog);
    }

    public Dialog getTopDialog() {
        // Returns null when no dialog is listed.
        return mDialogs.isEmpty() ? null : mDialogs.get(mDialogs.size() - 1);
    }

    /** 顶部对话框的类名, 没有时为 "" */
    public String getTopDialogName() {
        Dialog top = getTopDialog();
        return top == null ? "" : top.getClass().getSimpleName();
    }
}

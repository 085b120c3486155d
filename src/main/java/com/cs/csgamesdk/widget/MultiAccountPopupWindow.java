/*
 * Lists the saved accounts in a popup. The constructor loads them once, shows their user names
 * through an ArrayAdapter, and maps a tapped row back to the Account at the same position. The
 * listener is read only when a row is tapped, so setOnItemClickListener works at any point before
 * that.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the saved login accounts. A click hands the account to the listener and
 * closes the list.
 */
public class MultiAccountPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(Account account);
    }

    private OnItemClickListener mListener;

    public MultiAccountPopupWindow(Context context, int width) {
        super(context);
        List<Account> saved = CommonUtil.getAllAccount("cslogin");
        // A null result becomes an empty list, so the popup opens with no rows instead of
        // throwing.
        final List<Account> accounts = saved == null ? new ArrayList<Account>() : saved;
        List<String> names = new ArrayList<>();
        for (Account account : accounts) {
            names.add(account.getUserName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context,
                ResourceUtil.getLayoutId(context, "cs_multi_account_popup_window_item"), names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Positions match because names was filled from accounts in the same order.
                    mListener.onItemClick(accounts.get(position));
                }
                // The popup closes after every tap, even when no listener is set.
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable together with outside-touchable lets a tap outside or the back key close the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}

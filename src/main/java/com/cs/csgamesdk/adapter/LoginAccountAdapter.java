/*
 * Backs a list view of saved accounts: each row comes from the "cs_adapter_accountfind" layout,
 * found by name through ResourceUtil, and is reused when the list passes back a recycled view.
 * getView fills the row's two text views with the account's user name and password. The adapter
 * keeps the caller's list itself rather than a copy, so count and rows follow that list as it is
 * at the moment they are asked for.
 */
package com.cs.csgamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 历史登录账号列表: 每行显示用户名和保存的密码
 */
public class LoginAccountAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Read live by getCount and getView, so removing items without notifying the adapter can make
     * getView index past the end.
     */
    private final List<Account> mAccounts;

    public LoginAccountAdapter(Context context, List<Account> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is given; a reused row keeps its views and just gets
        // new text below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_adapter_accountfind"), parent, false);
        }
        Account account = mAccounts.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_accountfind_username"))).setText(account.getUserName());
        ((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_accountfind_logintime"))).setText(account.getPassword());
        return convertView;
    }
}

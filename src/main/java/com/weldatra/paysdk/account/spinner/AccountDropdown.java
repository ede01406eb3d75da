/*
 * Shows a popup list of saved accounts under the account field, fills in the account and its saved
 * password when a row is tapped, and deletes an account from both the list and UserDao when its
 * row's delete button is pressed. The public activity, accountInput and passwordInput fields must
 * be set before showDropdown is called. The accounts list is shared by showDropdown, onItemClick
 * and the adapter, so a list position refers to the same entry in all three.
 */
package com.weldatra.paysdk.account.spinner;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldatra.paysdk.storage.AccountHistoryEntry;
import com.weldatra.paysdk.storage.UserDao;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountDropdown implements AdapterView.OnItemClickListener {
    public EditText accountInput;

    public EditText passwordInput;

    private PopupWindow popup;

    public Activity activity;

    private List<String> accounts = new ArrayList<String>();

    private AccountAdapter adapter;

    public void showDropdown() {

        UserDao dao = new UserDao(activity);
        // The store is opened and closed on every call, including the early return when no
        // accounts are saved.
        dao.open();
        try {
            List<AccountHistoryEntry> list = dao.queryAll();
            accounts.clear();
            for(AccountHistoryEntry entry : list) {
                accounts.add(entry.account);
            }
            // With no saved accounts, no popup is built and the method returns.
            if(accounts.size() <= 0) {
                dao.close();
                return;
            } else {
                //逆向输出
                List<String> accountsTmp = new ArrayList<String>();
                // Reverses the order returned by queryAll, e.g. [a, b, c] becomes [c, b, a];
                // add(i, ...) with i equal to the current size just appends.
                for(int i=0; i<accounts.size(); i++) {
                    //装配逆向输出的反转序列
                    accountsTmp.add(i, accounts.get(accounts.size()-1-i));
                }
                accounts = accountsTmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dao.close();

        ListView listview = new ListView(activity);
        listview.setBackgroundResource(ResourceUtils.getIdByName(activity, "drawable",
                "icon_spinner_listview_background"));
        listview.setVerticalScrollBarEnabled(false);
        listview.setDividerHeight(0);
        listview.setDivider(null);
        listview.setOnItemClickListener(this);
        adapter = new AccountAdapter();
        listview.setAdapter(adapter);

        // The popup is 4 px narrower than the account field and 200 px tall; the x offset of 2
        // centres it under the field and the y offset of -5 pulls it up over the field's bottom
        // edge.
        popup = new PopupWindow(listview, accountInput.getWidth() - 4, 200);
        popup.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.showAsDropDown(accountInput, 2, -5);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes the reversed list, matching the order the adapter shows.
        accountInput.setText(accounts.get(position));
        UserDao dao = new UserDao(activity);
        dao.open();
        String password = null;
        try {
            // If no entry is found or the lookup throws, password stays null and the password
            // field is cleared.
            AccountHistoryEntry entry = dao.findByAccount(accounts.get(position));
            password = entry.password;
        } catch (Exception e) {

        }
        dao.close();
        passwordInput.setText(password);
        popup.dismiss();
    }

    class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row's account text is captured here so the delete listener removes that account
            // from the store by name.
            StringBuffer accountText = new StringBuffer("");
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(
                        ResourceUtils.getIdByName(activity, "layout",
                                "item_spinner_numbers"), null);
                holder.numberText = convertView
                        .findViewById(ResourceUtils.getIdByName(activity, "id",
                                "tv_number"));
                holder.deleteButton = convertView
                        .findViewById(ResourceUtils.getIdByName(activity, "id",
                                "ib_delete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.numberText.setText(accounts.get(position));

            accountText.append(holder.numberText.getText().toString().trim());

            // The delete button carries its row position; unboxing it to int in the listener makes
            // remove work by index, not by object.
            holder.deleteButton.setTag(Integer.valueOf(position));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    accounts.remove(position);
                    adapter.notifyDataSetChanged();

                    //删除账号
                    UserDao dao = new UserDao(activity);
                    dao.open();
                    dao.deleteByAccount(accountText.toString());
                    dao.close();

                    // The popup closes once the last account is deleted.
                    if (accounts.size() == 0) {
                        popup.dismiss();
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Caches a row's two child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView numberText;
        public ImageButton deleteButton;
    }

}

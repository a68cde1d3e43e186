/*
 * Adapter for a ClearEditText drop-down of saved login account names, where each row has a delete
 * button. Filtering matches prefixes against a snapshot list, mUnfilteredData, taken on the first
 * filter pass, and publishResults then swaps the result into mList. getCount, getItem and getView
 * all read mList. Deleting a row removes the name from the adapter, from mList and from the
 * snapshot, rewrites the comma-separated history in shared preferences, clears the last-login name
 * and its password when they match, and hides the drop-down when no rows remain.
 */
package com.evderix.jcoplus.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LoginAccountAdapter extends ArrayAdapter<String> implements Filterable {

    private Context context;
    /**
     * Rows currently shown; starts as the caller's list and is replaced by each filter result.
     */
    private List<String> mList;
    /**
     * Full list used as the filter source; stays null until the first filter pass.
     */
    private ArrayList<String> mUnfilteredData;
    public ArrayFilter mFilter;
    private ClearEditText clearEditText;

    public LoginAccountAdapter(Context context, ClearEditText clearEditText, int resourceId, List<String> list) {
        // The same list object is handed to ArrayAdapter, so the inherited remove() also acts on
        // it.
        super(context, resourceId, list);
        this.context = context;
        this.mList = list;
        this.clearEditText = clearEditText;
    }

    public LoginAccountAdapter(Context context, ClearEditText clearEditText, List<String> list) {
        this(context, clearEditText, 0, list);
        this.mList = list;
        this.context = context;
        // Creates the filter eagerly; getFilter() builds it lazily if this constructor was not
        // used.
        mFilter = getFilter();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches a ViewHolder only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.login_account_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.mAcc = (TextView) convertView.findViewById(R.id.account_name);
            viewHolder.mDelete = (Button) convertView.findViewById(R.id.account_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String userName = mList.get(position);
        if (userName != null) {
            viewHolder.mAcc.setText(userName);
            viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    remove(userName);
                    mList.remove(userName);
                    // After an empty-prefix filter, mList is the snapshot object itself, so the
                    // identity check stops the same name from being removed twice.
                    if (mUnfilteredData != null && mUnfilteredData != mList) {
                        mUnfilteredData.remove(userName);
                    }

                    String account = SharedPreferencesUtil.getHistoryAccountName();
                    if (!TextUtils.isEmpty(account)) {
                        // History is stored as names joined by commas. For example, deleting "b"
                        // from "a,b,c" leaves ["a","c"]. Only the first match is removed.
                        List<String> list = new ArrayList<String>(Arrays.asList(account.split(",")));
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (it.next().equals(userName)) {
                                it.remove();
                                break;
                            }
                        }
                        // Joins the remaining names with commas and no trailing comma; ["a","c"]
                        // becomes "a,c", and an empty list becomes "".
                        String content = "";
                        if (!DataUtil.isEmpty(list)) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                content += list.get(i);
                                if (i < (size - 1)) {
                                    content += ",";
                                }
                            }
                        }
                        if (SharedPreferencesUtil.getLastLoginAccountName().equals(userName)) {
                            SharedPreferencesUtil.setLastLoginAccountName("");// 如果删除的是上次登录的账号需要清空本地保存的登录的账号 
                            SharedPreferencesUtil.setAccountPwd(userName, "");// 下一次进来因本地无保存的账号所以没有密码 
                        }
                        SharedPreferencesUtil.setHistoryAccountName(content);
                        // Hides the drop-down when the last visible row is deleted. This runs only
                        // when the stored history was non-empty.
                        if (getCount() <= 0 && clearEditText.isShown()) {
                            clearEditText.dismissDropDown();
                        }
                    }
                }
            });
        }
        return convertView;
    }
    
    // 获取过滤器
    @Override
    public ArrayFilter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }
    
    class ArrayFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<String>(mList);
            }
            // A null or empty prefix returns the snapshot itself, not a copy.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString();
                ArrayList<String> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();
                ArrayList<String> newValues = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    String pref = unfilteredValues.get(i);
                    if (pref != null) {
                        // The match is case-sensitive, so "ab" matches "abc" but not "Abc". Null
                        // entries are skipped.
                        if (pref.startsWith(prefixString)) {
                            newValues.add(pref);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread. An empty result invalidates the view rather than
            // just refreshing it.
            mList = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    class ViewHolder {
        public TextView mAcc;

        public Button mDelete;
    }

}

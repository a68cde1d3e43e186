/*
 * Shows a bottom-anchored, full-width list of strings with a check mark on one row and reports the
 * tapped row's position through a callback. The constructor inflates the layout, sizes the window
 * and wires the views. The inner adapter reads the list and the marked index straight from the
 * dialog's fields, and a holder caches each row's views. Tapping a row neither dismisses the
 * dialog nor moves the check mark, so the caller decides what happens next through the dialog
 * passed to the callback.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;

import java.util.List;

public class CommonSelectDialog extends Dialog {
    private Context mContext;
    private ListView mListView;
    private TextView mTitle;
    private CommonSelectAdapter adapter;
    private List<String> mListData;
    /**
     * Index of the row that shows the check mark; it is set once in the constructor and never
     * changed by a click.
     */
    private int mCurrIndex = 0;
    private String strTitle;
    /**
     * Stays null until setOnDialogCallback is called, and row taps made before then are dropped.
     */
    private OnDialogCallback callback;
    private ImageButton ivClose;

    public interface OnDialogCallback{
        void onItemSelect(CommonSelectDialog dialog, int index);
    }

    public CommonSelectDialog(Context context, List<String> channelList,String title,int currentIndex){
        super(context, R.style.common_dialog_style);
        mContext = context;
        mListData = channelList;
        mCurrIndex = currentIndex;
        strTitle = title;
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_common_select_popup, null);
        // The content is given full width and wrap-content height, so the sheet grows with the
        // list up to what the window allows.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = getWindow();
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width plus bottom gravity makes the dialog sit as a sheet along the bottom edge of
        // the screen.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        // The views are wired only after setContentView, because initView looks them up in the
        // inflated tree.
        initView(view);
    }

    private void initView(View view) {
        mTitle = view.findViewById(R.id.common_select_title);
        mTitle.setText(strTitle);

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mListView = view.findViewById(R.id.common_select_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(callback != null){
                    // Passes the adapter position, which equals the index into mListData, together
                    // with the dialog so the callback can dismiss it.
                    callback.onItemSelect(CommonSelectDialog.this,position);
                }
            }
        });
        adapter = new CommonSelectAdapter();
        mListView.setAdapter(adapter);

        // Runs after setAdapter, so the selection applies to a list that already has its rows.
        scrollToIndex();

    }

    /**
     * Scrolls the list so the marked row is shown. An out-of-range index such as -1, or 5 for a
     * 5-item list, is ignored and the list stays at the top.
     */
    private void scrollToIndex(){
        if(mCurrIndex >= 0 && mCurrIndex < mListData.size()){
            mListView.setSelection(mCurrIndex);
        }
    }

    public CommonSelectDialog setOnDialogCallback(OnDialogCallback callback){
        this.callback = callback;
        return this;
    }

    public static CommonSelectDialog create(Context context, List<String> channelList,String title,int currentIndex){
        CommonSelectDialog dialog = new CommonSelectDialog(context, channelList,title,currentIndex);
        return dialog;
    }

    /**
     * Each row shows the string at the same position in mListData, and the check mark appears only
     * on the row at mCurrIndex.
     */
    public class CommonSelectAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list yields an empty list view instead of a failure here.
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the string, so callers of getItem get an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, and only new rows are inflated
            // and looked up.
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_select,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            setData(holder,position);
            return convertView;
        }

        private void setData(ViewHolder holder, int position) {
            holder.tvChannel.setText(mListData.get(position));
            if(position == mCurrIndex){
                holder.ivCheck.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the check mark's space, so every row's text
                // lines up the same way; a recycled row must also be reset here, or an old check
                // would carry over.
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

    class ViewHolder{
        TextView tvChannel;
        ImageView ivCheck;

        public ViewHolder(View view){
            tvChannel = view.findViewById(R.id.item_common_select_text);
            ivCheck = view.findViewById(R.id.item_common_select_check);
        }
    }
}

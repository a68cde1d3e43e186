/*
 * Lists the .tgz files kept in a temporary tgz folder and lets the user either pick one to send to
 * a set of LAN devices or select several to delete. onCreate reads the intent's type: 1 is
 * pick-and-upgrade with a serialized device list, 2 is delete mode, and 3 first copies a shared
 * file from a content Uri into the folder and then acts as mode 2. The copy and the upgrade both
 * run on background threads and return to the UI thread to close the loading state. list backs the
 * adapter and is rebuilt from the folder by refreshData.
 */
package com.evderix.jcoplus.lan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.lan.bean.LanDevBean;
import com.evderix.jcoplus.lan.bean.LanFileBean;
import com.evderix.jcoplus.lan.utils.LanUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.adapter.SimpleAdapter;
import com.evderix.jcoplus.ui.adapter.SimpleViewHolder;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ToastUtil;
import com.evderix.jcoplus.util.file.FileHelper;
import com.evderix.jcoplus.util.log.WLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * lan file activity
 */
public class LanFileActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewBtn)
    Button viewBtn;

    private SimpleAdapter<LanFileBean> adapter;
    /**
     * 1 means pick one file to send to selects, and 2 means multi-select delete; mode 3 is stored
     * as 2.
     */
    private int type;
    private File fileDir;
    private List<LanDevBean> selects;
    private LoadingDialog dialog;
    /**
     * True from the start of upgrade until its thread finishes. It blocks a second upgrade, and
     * while it is true, dismissing the dialog closes the screen.
     */
    private boolean upgradeIng = false;

    /**
     * Shared with the adapter, so it is cleared and refilled in place, never replaced.
     */
    private final List<LanFileBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_file);
        ButterKnife.bind(this);

        // Creates the folder up front so copyFile can write into it and listFiles has a directory
        // to read.
        this.fileDir = new File(FileHelper.getInstance().getTemporaryDir(), "tgz");
        if (!fileDir.isDirectory()) {
            fileDir.mkdirs();
        }

        // Stays disabled until an item is selected; setEnable turns it back on.
        viewBtn.setEnabled(false);
        Intent biz = getIntent() == null ? new Intent() : getIntent();
        int mode = biz.getIntExtra("type", 0);
        this.type = mode;

        if (1 == mode) {
            selects = (List<LanDevBean>) biz.getSerializableExtra("selects");
            if (selects == null || selects.isEmpty()) {
                finish();
            }
            initViews();
            initData();
        } else if (2 == mode) {
            initViews();
            initData();
        } else if (3 == mode && biz.hasExtra("uri")) {
            // Received files are shown in delete mode, so type must be 2 before initViews labels
            // the button and the title.
            type = 2;
            initViews();
            // Instead of calling initData here, the list is filled after the copy finishes, or at
            // once when the Uri is not a .tgz.
            receiveUri((Uri) biz.getParcelableExtra("uri"), true);
        } else {
            finish();
            return;
        }

        // Created only on paths that keep the screen open; upgrade relies on it existing.
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // Dismissing during an upgrade closes the screen, while the sending thread carries on.
        dialog.setOnDismissListener(dialog-> {
            if (upgradeIng) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A further Uri delivered to this instance is copied into the same folder and the list is
        // reloaded.
        if (intent.hasExtra("uri")) {
            receiveUri((Uri) intent.getParcelableExtra("uri"), false);
        }
    }

    private void initViews() {
        viewBtn.setText(getString(type == 1 ? R.string.ota_ipc_update : R.string.delete));
        tlTitle.setTitle(type == 1 ? R.string.lf_select : R.string.lf_manage);

        this.adapter = new SimpleAdapter<LanFileBean>(this, list, R.layout.item_lan_file) {
            @Override
            public void onBind(int position, SimpleViewHolder holder, LanFileBean item) {
                holder.setText(R.id.tvName, item.file.getName());
                ((ImageView) holder.getView(R.id.ivSelect)).setActivated(item.select);
                holder.itemView.setOnClickListener(view -> {
                    // In mode 1 only one item can be selected: each bean is set to whether it is
                    // the tapped one, so tapping A and then B leaves only B selected. In mode 2 a
                    // tap toggles just that item.
                    if (1 == LanFileActivity.this.type) {
                        for (LanFileBean bean : list) {
                            bean.select = bean == item;
                        }
                    } else {
                        item.select = !item.select;
                    }
                    LanFileActivity.this.adapter.notifyDataSetChanged();

                    LanFileActivity.this.setEnable();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void receiveUri(Uri uri, boolean createNew) {
        String path = uri.getPath();
        // A Uri without a .tgz path is not copied; the current folder contents are shown instead.
        if (path == null || !path.endsWith(".tgz")) {
            initData();
            return;
        }

        // get file name
        String separator = "/";
        // Keeps only the last path segment, so /x/y/fw.tgz becomes fw.tgz.
        int i = path.lastIndexOf(separator);
        if (i >= 0) {
            path = path.substring(i + separator.length());
        }

        // copy file
        copyFile(uri, path);
    }

    private void copyFile(Uri uri, String fileName) {
        loading();
        new Thread(()-> {
            InputStream is = null;
            OutputStream os = null;
            File file = null;
            try {
                is = this.getContentResolver().openInputStream(uri);

                String dot = ".";
                // Splits at the last dot so the number goes before the extension. For example,
                // with fw.tgz and fw-1.tgz already present, the copy is saved as fw-2.tgz.
                String name = fileName.substring(0, fileName.lastIndexOf(dot));
                String suffix = fileName.substring(fileName.lastIndexOf(dot));
                // set file
                file = new File(fileDir, fileName);
                int idx = 1;
                while (file.exists()) {
                    // to next
                    file = new File(fileDir, name + "-" + idx++ + suffix);
                }
                os = new FileOutputStream(file);
                byte[] data = new byte[100 * 1024];
                int len;
                // Copies in 100 KB chunks until read returns no more bytes.
                while ((len = is.read(data)) > 0) {
                    os.write(data, 0, len);
                }
            } catch (Exception e) {
                WLog.i("copyFile error:" + e.getMessage());
                // A non-null os means the output file was opened, so the partly written copy is
                // deleted and not listed.
                if (os != null) {
                    file.delete();
                }
                ToastUtil.show(R.string.operation_exception);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // runs on main thread
            runOnUiThread(()-> {
                // Runs whether or not the copy succeeded, so loading always ends and the list
                // matches what is on disk.
                cancelLoading();
                initData();
            });
        }).start();
    }

    private void initData() {
        refreshData();
    }

    private void refreshData() {
        viewBtn.setEnabled(false);

        // clear
        list.clear();

        // set data
        File[] files = fileDir.listFiles();
        // listFiles gives null when the folder is missing or unreadable; using an empty array then
        // yields an empty list.
        List<File> bs = Arrays.asList(files == null ? new File[0] : files);
        // sort
        Collections.sort(bs, (file, o)-> Long.compare(o.lastModified(), file.lastModified()));
        for (File file : bs) {
            // Skips subfolders and other files, so only .tgz files become rows, and each starts
            // unselected.
            if (file.isFile() && file.getName().endsWith(".tgz")) {
                // new item
                list.add(new LanFileBean(file, false));
            }
        }

        // Every refresh drops all selections, which matches the button being disabled at the
        // start.
        adapter.notifyDataSetChanged();
    }

    private void setEnable() {
        boolean select = false;
        for (LanFileBean bean : list) {
            if (bean.select) {
                select = true;
                break;
            }
        }
        viewBtn.setEnabled(select);
    }

    @OnClick(R.id.viewBtn)
    void viewBtn() {
        if (type == 1) {
            // select
            if (upgradeIng) {
                return;
            }
            File selectFile = null;
            for (LanFileBean bean : list) {
                if (bean.select) {
                    selectFile = bean.file;
                    break;
                }
            }
            if (selectFile == null) {
                return;
            }

            // Copied into a final local because selectFile is reassigned above and the anonymous
            // callback can only capture final values.
            File finalSelectFile = selectFile;
            SureDialog.create(mContext, getString(R.string.sure_update_new_version))
                    .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(SureDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(SureDialog dialog) {
                            dialog.dismiss();
                            // upgrade
                            upgrade(finalSelectFile);
                        }
                    }).show();
        } else if (type == 2) {
            // manage
            for (LanFileBean bean : list) {
                // Deletes each selected file. A file whose delete fails comes back in the list
                // after refreshData.
                if (bean.select) {
                    bean.file.delete();
                }
            }
            refreshData();
            ToastUtil.show(R.string.delete_success);
        }
    }

    private void upgrade(File selectFile) {
        upgradeIng = true;
        if (!dialog.isShowing()) dialog.show();

        // Sends the file to the devices one after another on a single thread, passing each
        // device's ip, the value 8006 and the file. The result of each call is not checked here.
        new Thread(()-> {
            // start
            for (LanDevBean s : selects) {
                LanUtils.upgrade(s.ip, 8006, selectFile);
            }
            // over
            runOnUiThread(()-> {
                // The screen may already be closing after the dialog was dismissed; in that case
                // no UI is touched.
                if (isFinishing()) {
                    return;
                }
                upgradeIng = false;
                if (dialog.isShowing()) dialog.dismiss();
                ToastUtil.show(R.string.lf_send_over);
            });
        }).start();
    }
}

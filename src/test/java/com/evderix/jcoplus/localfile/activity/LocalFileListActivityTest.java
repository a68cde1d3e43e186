/*
 * Exercises the local album and picture screens against real files. Each test signs in through
 * LiveSupport.start with its own account, grants media permissions and writes files into
 * directories FileHelper looks up by the signed-in user's name. It then opens the album and waits
 * for the list adapter. album and tapFirst open the list and click its first picture. The
 * PictureInfoActivity intent that click started is then built by hand, because Robolectric records
 * started activities without launching them. tearDown signs out after every test.
 */
package com.evderix.jcoplus.localfile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evderix.caihongyun.R;
import com.evderix.jcoplus.TestSupport;
import com.evderix.jcoplus.ipcview.LiveSupport;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.account.util.UserUtil;
import com.evderix.jcoplus.util.file.FileHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The local album over files put where FileHelper keeps the user's snapshots and recordings. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileListActivityTest {

    /**
     * Runs after each test whether it passed or failed, so the next test's sign-in starts fresh.
     */
    @After
    public void tearDown() {
        TestSupport.signOut();
    }

    /**
     * Writes a 16x9 ARGB bitmap as PNG, so the album finds a decodable image. PNG is lossless, so
     * the quality of 100 has no effect. Try-with-resources closes the stream before the file is
     * returned, so its bytes are on disk when the album scans.
     */
    private static File picture(File dir, String name) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Opens the album as the user centre does and waits for its scan. */
    private static LocalFileListActivity album() {
        // IMAGE_TYPE BOTH is the extra the user centre passes when it opens the album.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFileListActivity.class)
                .putExtra("IMAGE_TYPE", ImageType.BOTH);
        LocalFileListActivity a = Robolectric.buildActivity(LocalFileListActivity.class, intent).setup().get();
        ExpandableListView list = a.findViewById(R.id.image_expandable_listview);
        // The result of the wait is ignored; the album is returned even if the adapter never
        // arrived, and the caller's assertions catch that.
        TestSupport.idleUntil(() -> list.getExpandableListAdapter() != null, 30);
        return a;
    }

    /** Taps the first picture of the album's list. */
    private static Intent tapFirst(LocalFileListActivity a) {
        ExpandableListView list = a.findViewById(R.id.image_expandable_listview);
        // An ExpandableListView creates row views only when it is measured and laid out. Without
        // this layout at 1080x2000 exactly, the findViewById below would find no row image.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // findViewById returns the first matching view in the tree, which is the image of the
        // first laid-out row.
        list.findViewById(R.id.local_file_img).performClick();
        TestSupport.idle();
        // Returns the intent the click started, or null if it started none.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aSnapshotIsListedShownAndDeleted() throws IOException {
        LiveSupport.start("13800000901");
        LiveSupport.grantMediaPermissions();
        File snap = picture(FileHelper.s().getSnapshotDir(UserUtil.getInstance().getUserName()), "cam_ch01_20261216120000.png");
        LocalFileListActivity a = album();
        ExpandableListView list = a.findViewById(R.id.image_expandable_listview);
        // Keeps the adapter of the video tab, so the wait below can see by identity when the
        // picture tab has replaced it.
        android.widget.ExpandableListAdapter videos = list.getExpandableListAdapter();
        // The album opens on its videos (none), the marked tab; a tap marks the pictures and greys the videos.
        TextView pictureTab = a.findViewById(R.id.tv_pic);
        TextView videoTab = a.findViewById(R.id.tv_video);
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_file_empty_file_rl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_video_line).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.v_pic_line).getVisibility());
        // The colors are read before the switch; afterwards the picture tab must take the marked
        // color and the video tab the unmarked one.
        int marked = videoTab.getCurrentTextColor();
        int unmarked = pictureTab.getCurrentTextColor();
        pictureTab.performClick();
        TestSupport.idleUntil(() -> list.getExpandableListAdapter() != videos, 30);
        assertEquals(View.GONE, a.findViewById(R.id.local_file_empty_file_rl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_pic_line).getVisibility());
        assertEquals(marked, pictureTab.getCurrentTextColor());
        assertEquals(unmarked, videoTab.getCurrentTextColor());
        // Equal red, green and blue components mean the unmarked color is a grey.
        assertTrue(Color.red(unmarked) == Color.green(unmarked) && Color.green(unmarked) == Color.blue(unmarked));
        Intent view = tapFirst(a);
        assertEquals(PictureInfoActivity.class.getName(), view.getComponent().getClassName());

        PictureInfoActivity info = Robolectric.buildActivity(PictureInfoActivity.class, view).setup().get();
        info.findViewById(R.id.local_file_delete).performClick();
        // The delete button opens a confirmation dialog; the file is removed only after its OK
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        // Waits for both the removal and the page closing, since the toast and the finish follow
        // the delete.
        TestSupport.idleUntil(() -> !snap.exists() && info.isFinishing(), 30);
        assertFalse(snap.exists());
        assertEquals(info.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aRecordingOpensInThePlayer() throws IOException {
        LiveSupport.start("13800000902");
        LiveSupport.grantMediaPermissions();
        String user = UserUtil.getInstance().getUserName();
        // The thumbnail gets the recording's base name. The .mp4 is an empty file, and
        // createNewFile returns false if the file already exists, which the assertion catches.
        picture(FileHelper.s().getRecordThumbsDir(user), "cam_ch01_20261216120000.jpg");
        File video = new File(FileHelper.s().getRecordDir(user), "cam_ch01_20261216120000.mp4");
        assertTrue(video.createNewFile());
        LocalFileListActivity a = album();
        Intent view = tapFirst(a);
        PictureInfoActivity info = Robolectric.buildActivity(PictureInfoActivity.class, view).setup().get();
        info.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(LocalRecordActivity.class.getName(), play.getComponent().getClassName());
        // The player is handed the recording by its absolute path in the record_path extra.
        assertEquals(video.getAbsolutePath(), play.getStringExtra("record_path"));
        Robolectric.buildActivity(LocalRecordActivity.class, play).setup();
        // The player is built and idled with the empty file; the test passes as long as nothing
        // throws.
        TestSupport.idle();
    }

    @Test
    public void anEmptyAlbumSaysSo() {
        LiveSupport.start("13800000903");
        LiveSupport.grantMediaPermissions();
        // No files were written for this account, so the scan finds nothing.
        LocalFileListActivity a = album();
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_file_empty_file_rl).getVisibility());
    }

    @Test
    public void aSnapshotIsSavedToTheGalleryAndShared() throws IOException {
        LiveSupport.start("13800000904");
        LiveSupport.grantMediaPermissions();
        picture(FileHelper.s().getSnapshotDir(UserUtil.getInstance().getUserName()), "cam_ch01_20261216130000.png");
        LocalFileListActivity a = album();
        ExpandableListView list = a.findViewById(R.id.image_expandable_listview);
        android.widget.ExpandableListAdapter videos = list.getExpandableListAdapter();
        a.findViewById(R.id.tv_pic).performClick();
        // Switches to the pictures tab and waits for its adapter, as in
        // aSnapshotIsListedShownAndDeleted.
        TestSupport.idleUntil(() -> list.getExpandableListAdapter() != videos, 30);
        PictureInfoActivity info = Robolectric.buildActivity(PictureInfoActivity.class, tapFirst(a)).setup().get();
        info.findViewById(R.id.local_file_save).performClick();
        // The save toast is checked right after the click, with no idling.
        assertEquals(info.getString(R.string.file_save_success), ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.local_file_share).performClick();
        Intent share = shadowOf(info).getNextStartedActivity();
        // Sharing goes through a chooser; the wrapped intent in EXTRA_INTENT carries the image
        // type.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("image/*", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void downloadedCloudRecordingsHaveTheirOwnAlbum() throws IOException {
        LiveSupport.start("13800000905");
        LiveSupport.grantMediaPermissions();
        // A single file in the cloud-record directory.
        picture(FileHelper.s().getCloudRecordDir(UserUtil.getInstance().getUserName()), "cam_20261216140000.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalCloudFileListActivity.class)
                .putExtra("IMAGE_TYPE", ImageType.BOTH);
        LocalCloudFileListActivity a = Robolectric.buildActivity(LocalCloudFileListActivity.class, intent).setup().get();
        ExpandableListView list = a.findViewById(R.id.image_expandable_listview);
        TestSupport.idleUntil(() -> list.getExpandableListAdapter() != null, 30);
        // The one file makes a single group, and the empty view stays hidden.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(View.GONE, a.findViewById(R.id.local_file_empty_file_rl).getVisibility());
    }
}

/*
 * Walks one signed-up user through UserInfoActivity against a server started for each test. Each
 * field is edited through its own UI: the nickname screen, the sex list dialog, the date dialog,
 * the gallery pick with UCrop, and then the camera with the system crop. Each change is submitted
 * and then read back on a fresh screen built from what the server returns. imagePathLocal becoming
 * "" is used as the signal that loading or submitting has finished, so most waits poll it. The
 * helpers wait for result intents, write small PNG files, and search view trees by exact text or
 * by view type.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.server.AppServer;
import com.ecton.app.R;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * J20 User info view and edit: nickname (a too short one refused), sex and birthday from the pickers
 * and an avatar from the gallery and the crop, then one from the camera and the system crop, are
 * uploaded with perInfoSubmit and come back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobTest {

    /**
     * Started fresh in every setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Clears the statically held user so that only the account signed up in the test is logged
        // in.
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editsAreUploadedAndShownAgain() throws Exception {
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800000020", "abc12345"));
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The phone number is shown masked: the first three and last four of its eleven digits
        // stay, and the middle four become asterisks.
        assertEquals("138****0020", ((TextView) info.findViewById(R.id.mobile)).getText().toString());
        final View submit = info.findViewById(R.id.submit);
        AppTestSupport.waitFor(() -> "".equals(info.imagePathLocal)); // getpersonInfo answered
        // With nothing edited yet, submit stays disabled.
        assertFalse(submit.isEnabled());

        // Nickname on its own screen.
        info.findViewById(R.id.nickName_edit).performClick();
        // The nickname screen is built from the intent the info screen sent, and its result is
        // later fed back by hand with receiveResult, because Robolectric does not route results
        // between activities built separately.
        ShadowActivity.IntentForResult nickStart = started(info);
        UpdateNickNameActivity nick = Robolectric.buildActivity(UpdateNickNameActivity.class, nickStart.intent).setup().get();
        // Runs posted main-looper work before the toolbar is searched for its confirm button.
        shadowOf(Looper.getMainLooper()).idle();
        EditText nickField = nick.findViewById(R.id.nick_name);
        nickField.setText("abc");
        // A three-character nickname is refused with the 4–20 character toast, and the screen
        // stays open.
        clickText(nick.findViewById(R.id.toolbar), "确定");
        assertEquals("请输入4-20个字符作为昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        nickField.setText("小明同学");
        clickText(nick.findViewById(R.id.toolbar), "确定");
        assertTrue(nick.isFinishing());
        shadowOf(info).receiveResult(nickStart.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小明同学", ((TextView) info.findViewById(R.id.nickName_edit)).getText().toString());
        // A changed field enables submit.
        assertTrue(submit.isEnabled());

        // Sex: the first row of the picker; birthday: the date the picker offers (today).
        info.findViewById(R.id.sexLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Finds the first ListView in the dialog and selects position 0 with a null view and id 0.
        // The expected text is read from the adapter, so the test does not depend on the row's
        // wording.
        ListView rows = find(picker.getWindow().getDecorView(), ListView.class);
        rows.performItemClick(null, 0, 0);
        String sex = String.valueOf(rows.getAdapter().getItem(0));
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals(sex, ((TextView) info.findViewById(R.id.sex_edit)).getText().toString());
        info.findViewById(R.id.dateLayout).performClick();
        // Confirming the date dialog without changes keeps its preset date. The regex then
        // requires a four-digit year, a two-digit month and a two-digit day, each followed by its
        // character.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String birthday = ((TextView) info.findViewById(R.id.date_edit)).getText().toString();
        assertTrue(birthday, birthday.matches("\\d{4}年\\d{2}月\\d{2}日"));

        // Avatar: gallery pick, then the crop tool's output.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.userImageLayout).performClick();
        // The avatar row opens a popup; its gallery option must start an ACTION_GET_CONTENT
        // request.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.selector).performClick();
        ShadowActivity.IntentForResult pick = started(info);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // An 8×8 solid-colour PNG stands for the picked photo and is returned as the result's data
        // URI.
        File photo = png(new File(info.getFilesDir(), "photo.png"), 0xFF3366CC);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The pick result leads to a UCrop request. No crop screen runs, so the test writes the
        // cropped image itself to the output URI given in the request.
        ShadowActivity.IntentForResult crop = started(info);
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        png(new File(output.getPath()), 0xFF33CC66);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // After the crop, imagePathLocal holds the crop output path until a submit clears it.
        assertEquals(output.getPath(), info.imagePathLocal);

        submit.performClick();
        // Waits for both the success toast and the cleared path, so the upload has finished before
        // submit is checked again.
        AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && "".equals(info.imagePathLocal));
        assertFalse(submit.isEnabled());

        // What the server kept comes back on a fresh screen.
        final UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A new screen loads the profile from the server; the wait on imagePathLocal lets that
        // answer land first.
        AppTestSupport.waitFor(() -> "".equals(again.imagePathLocal));
        assertEquals("小明同学", ((TextView) again.findViewById(R.id.nickName_edit)).getText().toString());
        assertEquals(sex, ((TextView) again.findViewById(R.id.sex_edit)).getText().toString());
        assertEquals(birthday, ((TextView) again.findViewById(R.id.date_edit)).getText().toString());
        Bitmap avatar = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.user_image)).getDrawable()).getBitmap();
        assertNotNull(avatar);
        // A width of 8 shows that the uploaded 8×8 image is the one that came back.
        assertEquals(8, avatar.getWidth());

        // Avatar from the camera: its photo goes through the system crop (136), whose output is uploaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        again.findViewById(R.id.userImageLayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult camera = started(again);
        // The camera result carries an empty intent; the system-crop request that follows is what
        // the test then checks.
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult systemCrop = started(again);
        assertEquals(136, systemCrop.requestCode);
        // The test writes a red PNG where the system crop was told to put its output.
        png(new File(((Uri) systemCrop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xFFCC3333);
        shadowOf(again).receiveResult(systemCrop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(again.findViewById(R.id.submit).isEnabled());
        again.findViewById(R.id.submit).performClick();
        AppTestSupport.waitFor(() -> "".equals(again.imagePathLocal));
        final UserInfoActivity third = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AppTestSupport.waitFor(() -> "".equals(third.imagePathLocal));
        avatar = ((BitmapDrawable) ((ImageView) third.findViewById(R.id.user_image)).getDrawable()).getBitmap();
        // The pixel must be the camera image's red, not the colour of the earlier gallery upload,
        // so the second upload replaced the first.
        assertEquals(0xFFCC3333, avatar.getPixel(0, 0));
    }

    /** Waits for what the activity started for a result. */
    private static ShadowActivity.IntentForResult started(Activity activity) throws Exception {
        // peek waits without consuming the entry; get then removes it, so the next call sees the
        // following request.
        final ShadowActivity shadow = shadowOf(activity);
        AppTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * Writes an 8×8 ARGB_8888 bitmap of one colour as PNG, creating parent directories first
     * because the output paths may not exist yet; PNG is lossless, so the quality value has no
     * effect.
     */
    private static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Fails with the text as message if no view matches, then clicks and idles the main looper so
     * the click's effects run before the caller's checks.
     */
    private static void clickText(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly;
     * contentEquals also compares styled CharSequence text. Returns null when nothing matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

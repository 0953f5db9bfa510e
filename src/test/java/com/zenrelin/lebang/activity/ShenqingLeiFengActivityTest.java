/*
 * Fills in and submits the helper application form through its own screens, then checks the form's
 * gates and what reaches the server. The form starts its pickers, crops and sub-screens for a
 * result. The helpers answer each one by handing a result back through Robolectric's shadow
 * activity, and they wait on the form's private upload flags before going on. Submission is
 * checked three ways: a whole form reaches the review desk and the waiting screen, a missing field
 * or ID photo is stopped by a toast, and an ID number the server refuses leaves the form open.
 * ShenheReviewTest reuses the static helpers and ID_NUMBER for its own applicants.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.Screens;
import com.zenrelin.lebang.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to be a helper: the form, its uploads and sub-screens, the submission and its gate. */
@RunWith(RobolectricTestRunner.class)
public class ShenqingLeiFengActivityTest {
    /**
     * Shared with ShenheReviewTest. The refusal test uses a short number instead, so that the
     * server turns it down.
     */
    static final String ID_NUMBER = "330106199003074517";

    @Before
    public void setUp() {
        Screens.awaitServer();
        Screens.newProcess();
    }

    @Test
    public void aNewUserAppliesFromThePersonalTabAndWaitsForReview() throws Exception {
        String openid = loggedInUser();
        Activity main = personalTab().get();
        main.findViewById(R.id.ll_personal_application).performClick();
        // The intent started by the application entry is opened as a live activity, so the form's
        // own views can be clicked.
        Activity form = Screens.open(Screens.nextStarted());
        assertTrue(form instanceof ShenqingLeiFengActivity);

        // The head photo and the three ID photos each open a source dialog. The first ID photo
        // goes through the camera path and the others through the gallery, so both paths and all
        // four upload flags are exercised.
        form.findViewById(R.id.rl_touxiang).performClick();
        photoFromGallery(form);
        form.findViewById(R.id.iv_tianjia01).performClick();
        photoFromCamera(form);
        form.findViewById(R.id.iv_tianjia02).performClick();
        photoFromGallery(form);
        form.findViewById(R.id.iv_tianjia03).performClick();
        photoFromGallery(form);

        form.findViewById(R.id.rl_name).performClick();
        // openForResult only peeks at the request. answer later removes it from the queue once the
        // sub-screen has finished.
        Activity name = openForResult(form);
        ((EditText) name.findViewById(R.id.et_name)).setText("王小明");
        name.findViewById(R.id.rl_queding).performClick();
        answer(form, name);

        form.findViewById(R.id.rl_shenfen).performClick();
        Activity shenfen = openForResult(form);
        ((EditText) shenfen.findViewById(R.id.et_shenfen)).setText(ID_NUMBER);
        shenfen.findViewById(R.id.rl_queding).performClick();
        answer(form, shenfen);

        form.findViewById(R.id.rl_sex).performClick();
        tap("女");
        form.findViewById(R.id.rl_age).performClick();
        pickYear(1990);
        // The profession dialog is built from the form's data list, which the server fills, so the
        // test waits for that list to be non-empty before tapping a profession.
        assertTrue(Screens.waitFor(() -> !ReflectionHelpers.<List<?>>getField(form, "data").isEmpty(), 20000));
        form.findViewById(R.id.rl_zhiye).performClick();
        tap("教师");

        form.findViewById(R.id.rl_address).performClick();
        // The address nests two results: the place list answers the map, then the map answers the
        // form. The calls to answer must keep that order.
        Activity map = openForResult(form);
        map.findViewById(R.id.rl_gotoautotext).performClick();
        Activity places = openForResult(map);
        final ListView list = (ListView) places.findViewById(R.id.lv_fadan_address);
        // The place list fills from the network, so the test waits until the adapter holds at
        // least one entry and then clicks the first.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > 0, 20000));
        list.performItemClick(null, 0, 0);
        answer(map, places);
        map.findViewById(R.id.ll_fadan_queding).performClick();
        answer(form, map);

        assertEquals("王小明", text(form, R.id.tv_name));
        assertEquals(ID_NUMBER, text(form, R.id.tv_shenfen));
        assertEquals("女", text(form, R.id.tv_sex));
        assertEquals("教师", text(form, R.id.tv_zhiye));
        // Only the age row's first child, its fixed label, is checked. The year picked is not
        // asserted here.
        assertEquals("年龄", ((TextView) ((ViewGroup) form.findViewById(R.id.rl_age)).getChildAt(0)).getText().toString());
        String address = text(form, R.id.tv_address_name);
        assertFalse(address.isEmpty());

        // The queue is emptied so that the first intent started after the commit is the waiting
        // screen.
        drainStarted();
        form.findViewById(R.id.rl_commit).performClick();
        // awaitStarted waits for the submission's reply to start a screen, and that screen's texts
        // must include the waiting label.
        assertTrue(Screens.texts(Screens.open(Screens.awaitStarted())).contains("等待审核"));
        assertTrue(form.isFinishing());
        // The form caches "2" as "mstate", the value that the personal tab and the role chooser
        // route on.
        assertEquals("2", ACache.get(form).getAsString("mstate"));

        // The desk lists pending applications as JSON, and each field is matched as text rather
        // than parsed.
        String waiting = get("/stub/review");
        assertTrue(waiting, waiting.contains("\"openid\":\"" + openid + "\""));
        assertTrue(waiting, waiting.contains("\"name\":\"王小明\""));
        assertTrue(waiting, waiting.contains(ID_NUMBER));
        assertTrue(waiting, waiting.contains("\"profession\":\"教师\""));
        assertTrue(waiting, waiting.contains("\"address\":\"" + address + "\""));
        // The idpic key is searched for after this user's openid. The 9 skipped characters are the
        // key with its two quotes, the colon and the opening quote of the value. The value up to
        // the next quote must split on commas into three names, one for each ID photo.
        String idpic = waiting.substring(waiting.indexOf("\"idpic\":\"", waiting.indexOf(openid)) + 9);
        assertEquals(waiting, 3, idpic.substring(0, idpic.indexOf('"')).split(",").length);
    }

    @Test
    public void aDeletedIdPhotoOrAMissingFieldKeepsTheFormFromBeingSent() throws Exception {
        loggedInUser();
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ShenqingLeiFengActivity.class));
        // An empty form is stopped at its first check, the head photo.
        form.findViewById(R.id.rl_commit).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // With every field but the ID photos filled, the check moves on to the ID photos.
        fillAllButTheIdPhotos(form, ID_NUMBER);
        form.findViewById(R.id.rl_commit).performClick();
        assertEquals("您未完成上传身份证件照", ShadowToast.getTextOfLatestToast());

        for (int id : new int[]{R.id.iv_tianjia01, R.id.iv_tianjia02, R.id.iv_tianjia03}) {
            form.findViewById(id).performClick();
            photoFromGallery(form);
        }
        // a tap on an uploaded ID photo offers to delete it, and a deleted one must be uploaded again
        form.findViewById(R.id.iv_tianjia02).performClick();
        // Deleting one of the three photos is enough to fail the ID-photo check again.
        tap("删除");
        drainStarted();
        form.findViewById(R.id.rl_commit).performClick();
        assertEquals("您未完成上传身份证件照", ShadowToast.getTextOfLatestToast());
        // A second passes so that a submission sent late would have time to start a screen. None
        // is started and the form stays open.
        Screens.pass(1000);
        assertNull(Screens.nextStarted());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anApplicationTheServerRefusesIsNotShownAsWaiting() throws Exception {
        loggedInUser();
        Context app = RuntimeEnvironment.getApplication();
        Activity form = Screens.open(new Intent(app, ShenqingLeiFengActivity.class));
        // the ID number screen takes any text; the server refuses one that is no ID number
        fillAllButTheIdPhotos(form, "12345");
        for (int id : new int[]{R.id.iv_tianjia01, R.id.iv_tianjia02, R.id.iv_tianjia03}) {
            form.findViewById(id).performClick();
            photoFromGallery(form);
        }
        drainStarted();
        form.findViewById(R.id.rl_commit).performClick();
        // The server's refusal shows up as this toast, polled for up to 20000 ms.
        assertTrue(Screens.waitFor(() -> "申请失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()), 20000));
        Screens.pass(500);
        assertNull(Screens.nextStarted());
        assertFalse(form.isFinishing());
        // "mstate" stays "1" rather than becoming the waiting "2".
        assertEquals("1", ACache.get(app).getAsString("mstate"));
    }

    /** Head photo, name, ID number, sex, birth date, profession and address, as the form's own screens give them. */
    private static void fillAllButTheIdPhotos(final Activity form, String idNumber) {
        form.findViewById(R.id.rl_touxiang).performClick();
        photoFromGallery(form);
        form.findViewById(R.id.rl_name).performClick();
        // The name, ID and address screens are never opened. Their results are handed straight to
        // the form under the extras "name", "shenfen" and "address".
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "李四"));
        form.findViewById(R.id.rl_shenfen).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("shenfen", idNumber));
        form.findViewById(R.id.rl_address).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "文三花园"));
        form.findViewById(R.id.rl_sex).performClick();
        tap("男");
        form.findViewById(R.id.rl_age).performClick();
        pickYear(1985);
        // the profession list comes from the server
        assertTrue(Screens.waitFor(() -> !ReflectionHelpers.<List<?>>getField(form, "data").isEmpty(), 20000));
        form.findViewById(R.id.rl_zhiye).performClick();
        tap("学生");
    }

    /** 相册, a picture picked, then the crop's result: the picture is shown and uploaded. */
    static void photoFromGallery(Activity form) {
        tap("相册");
        // getNextStartedActivityForResult removes the pick from the queue, so the crop started
        // next is the next request that crop() takes.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked picture's content uri is returned as the result's data, and the form then
        // starts a crop from it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(form);
    }

    /** 拍照, the camera writes the photo, then the crop's result. */
    private static void photoFromCamera(Activity form) throws Exception {
        tap("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The camera intent carries the file the form will read the photo from. The test creates
        // the directory and writes a 640 by 480 JPEG there itself, then answers with no result
        // intent.
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(form);
    }

    /**
     * The form's ivIidentification field names the picture being taken. It is read before the crop
     * is answered and mapped through UPLOADED to the boolean field the form sets when that upload
     * has answered.
     */
    private static void crop(final Activity form) {
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        final String flag = UPLOADED.get(ReflectionHelpers.<String>getField(form, "ivIidentification"));
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // until the upload has answered
        assertTrue(Screens.waitFor(() -> ReflectionHelpers.<Boolean>getField(form, flag), 20000));
    }

    /** The form's flag for each picture's upload. */
    private static final Map<String, String> UPLOADED = new HashMap<String, String>();

    static {
        UPLOADED.put("iv_head", "headCheck");
        UPLOADED.put("iv_tianjia01", "iv_01_state");
        UPLOADED.put("iv_tianjia02", "iv_02_state");
        UPLOADED.put("iv_tianjia03", "iv_03_state");
    }

    /** Opens the screen the activity started for a result. */
    static Activity openForResult(Activity from) {
        // The request is only peeked at, so it stays queued for answer to take off once the screen
        // has finished.
        return Screens.open(shadowOf(from).peekNextStartedActivityForResult().intent);
    }

    /** The app started as a user starts it (the splash screen, then the main screen), on its personal tab. */
    static ActivityController<MainActivity> personalTab() {
        // With "isfitst" cached as "false", the splash starts the main screen instead of the
        // guide, as SplashActivityTest shows.
        ACache.get(RuntimeEnvironment.getApplication()).put("isfitst", "false");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Letting 2100 ms pass gives the splash time to start its next screen, and MainActivity is
        // then built from that intent.
        Screens.pass(2100);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup();
        // main_ll_three is the personal tab. The pause lets it load before the tab is used.
        main.get().findViewById(R.id.main_ll_three).performClick();
        Screens.pass(1500);
        return main;
    }

    /** A new user with a whole profile, logged in as the app's login caches it; its openid. */
    static String loggedInUser() {
        // true asks for a whole profile. SplashActivityTest passes false to get a user without
        // one.
        return Screens.loggedIn(Screens.newPhone(), true);
    }

    /** Hands a finished screen's result back to the one that opened it, as Android does. */
    static void answer(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        // Takes the caller's oldest pending request and answers it with the finished screen's
        // result code and intent, so the calls must follow the order in which the screens were
        // started.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Forgets the screens started so far (the pickers, the crops and the form's own screens). */
    static void drainStarted() {
        // nextStarted returns null once no started intent is left, which ends the loop.
        while (Screens.nextStarted() != null) {
        }
    }

    static void tap(String label) {
        Screens.tapInDialog(label);
    }

    private static void pickYear(int year) {
        // The year picker is searched for in the latest dialog's views. Its year is set, and the
        // dialog is then confirmed by its button label.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) findPicker(dialog.getWindow().getDecorView())).setValue(year);
        tap("确定");
    }

    private static View findPicker(View view) {
        // Depth-first and in child order: a picker returns itself, a group returns the first
        // picker found among its children, and anything else gives null.
        if (view instanceof NumberPicker) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's desk (not the app): GET path. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://www.app-backend.example" + path).openStream()) {
            // The \A delimiter makes next() return the whole stream as a single token. An empty
            // reply would make next() throw, and the try closes the stream either way.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}


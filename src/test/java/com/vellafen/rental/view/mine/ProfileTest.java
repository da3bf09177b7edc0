/*
 * Robolectric tests of two screens: the profile screen, with avatar, gender, birthday and area,
 * and the identity screen, with birthday, gender, both card photos and commit. Each test opens an
 * activity, taps views by id and answers every image picker the screen starts with a generated
 * one-colour PNG through pick. It then checks texts, colours and icons. A picked image counts as
 * shown once the centre pixel of the ImageView's bitmap has the colour that was written, so image
 * checks poll with waitUntil. The identity test opens MainActivity first so that it can check that
 * the success screen finishes the home screen.
 */
package com.vellafen.rental.view.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.view.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give Bitmap real pixel data, so the colour that pick writes into the PNG can be
 * read back by showsColour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestCase {

    @Test
    public void myInfoPicksAvatarGenderBirthdayAndArea() throws IOException {
        MyInfosActivity infos = open(MyInfosActivity.class);
        assertEquals("我的资料", text(infos, R.id.tv_header));

        // write granted, read denied: one picker for 333 and the settings toast
        click(infos, R.id.iv_avatar);
        // Tapping the avatar without the permissions first asks for them, and the write permission
        // comes first in the request.
        ShadowActivity.PermissionsRequest asked = shadowOf(infos).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The result is fed by hand with the same request code, so the screen's own permission
        // callback runs with read denied.
        infos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Lets posted work run before the toast is read.
        idle();
        assertEquals("请在设置中允许该权限", toast());
        pick(infos, 333, Color.RED);
        // The avatar can be set after receiveResult returns, so this polls instead of asserting
        // once.
        waitUntil(() -> showsColour(infos, R.id.iv_avatar, Color.RED));
        // both granted: one picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions are now granted to the application, so this tap must start the picker
        // straight away; pick asserts its request code and that only one picker was started.
        click(infos, R.id.iv_avatar);
        pick(infos, 333, Color.BLUE);

        click(infos, R.id.ll_woman);
        // assertChosen checks both rows, so tapping back to man below also proves the woman row
        // was reset.
        assertChosen(infos, R.id.tv_woman, R.id.iv_woman, R.id.tv_man, R.id.iv_man);
        click(infos, R.id.ll_man);
        assertChosen(infos, R.id.tv_man, R.id.iv_man, R.id.tv_woman, R.id.iv_woman);

        click(infos, R.id.tv_birthday);
        // The month argument is zero-based, as the expected text shows: 4 appears as 05.
        pickDate(1990, 4, 6);
        assertEquals("1990-05-06", text(infos, R.id.tv_birthday));

        click(infos, R.id.tv_area);
        // These are the two-int AppTestCase pick, not the image pick below; the two choices appear
        // in tv_area joined by one space.
        pick(2, 7);
        pick(1, 5);
        assertEquals("广东省 深圳市", text(infos, R.id.tv_area));

        click(infos, R.id.tv_idcard);
        // Only the started intent is checked; the identity screen is not opened from here.
        assertEquals(IdentityAuthActivity.class.getName(), nextStarted(infos).getComponent().getClassName());
    }

    @Test
    public void identityPicksBothCardsAndCommitLeadsHome() throws IOException {
        // Granted before opening, so the card rows start their pickers without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Kept so that its finishing can be asserted once the identity commit has gone through.
        MainActivity main = open(MainActivity.class);
        IdentityAuthActivity identity = open(IdentityAuthActivity.class);
        assertEquals("身份信息", text(identity, R.id.tv_header));

        click(identity, R.id.tv_birthday);
        // The zero-based month 11 appears as 12 in the text.
        pickDate(1985, 11, 31);
        assertEquals("1985-12-31", text(identity, R.id.tv_birthday));
        click(identity, R.id.ll_woman);
        assertChosen(identity, R.id.tv_woman, R.id.iv_woman, R.id.tv_man, R.id.iv_man);
        click(identity, R.id.ll_man);
        assertChosen(identity, R.id.tv_man, R.id.iv_man, R.id.tv_woman, R.id.iv_woman);

        click(identity, R.id.ll_front);
        // The front and reverse cards use their own request codes, 555 and 666, and each pick
        // checks that its tap started exactly one picker with that code.
        pick(identity, 555, Color.GREEN);
        click(identity, R.id.ll_reverse);
        pick(identity, 666, Color.BLUE);
        // Both images are checked together because either can be set after its result was
        // delivered.
        waitUntil(() -> showsColour(identity, R.id.iv_front, Color.GREEN)
                && showsColour(identity, R.id.iv_reverse, Color.BLUE));

        click(identity, R.id.btn_commit);
        assertTrue(identity.isFinishing());
        // follow gives the activity that identity started, here the success screen.
        Activity success = follow(identity);
        assertEquals("身份信息认证成功", text(success, R.id.tv_header));
        assertTrue("CloseHomeEvent closes the home screen", main.isFinishing());
        // The success screen ignores back: it must not finish.
        success.onBackPressed();
        assertFalse(success.isFinishing());
        click(success, R.id.btn_go_home);
        assertEquals(MainActivity.class.getName(), nextStarted(success).getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    /** Answers the picker the screen started last with a one-colour image file. */
    private static void pick(Activity activity, int requestCode, int colour) throws IOException {
        // Takes the pending start-for-result and checks that it is a content picker with the
        // expected request code before answering it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The file is named after the request code in the cache dir; repeated picks with the same
        // code overwrite it.
        File image = new File(activity.getCacheDir(), "pick" + requestCode + ".png");
        // The whole 20×20 bitmap is filled, so any pixel the view ends up showing, after scaling
        // too, has the colour.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The queue was just drained of the picker; another entry with the same code would mean
        // one tap started two pickers.
        ShadowActivity.IntentForResult earlier = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("a second picker", earlier == null || earlier.requestCode != requestCode);
        // Delivers RESULT_OK with a file URI as data to the activity's result callback, matched by
        // the picker's intent.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
    }

    /**
     * Returns false while the view holds no BitmapDrawable, for example before the picked image is
     * loaded, so a waitUntil on it keeps polling; otherwise it compares the centre pixel, (10, 10)
     * for a 20×20 bitmap.
     */
    private static boolean showsColour(Activity activity, int id, int colour) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == colour;
    }

    /**
     * A chosen row has black_32 text and the select icon; the other row has gray_96 text and the
     * unselect icon.
     */
    private static void assertChosen(Activity activity, int chosenText, int chosenIcon, int otherText, int otherIcon) {
        assertEquals(activity.getResources().getColor(R.color.black_32), ((TextView) activity.findViewById(chosenText)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.gray_96), ((TextView) activity.findViewById(otherText)).getCurrentTextColor());
        assertTrue(sameIcon(activity, chosenIcon, R.mipmap.img_select));
        assertTrue(sameIcon(activity, otherIcon, R.mipmap.img_unselect));
    }

    /**
     * Drawables inflated from the same resource share one cached ConstantState, so equal states
     * mean the view shows that mipmap.
     */
    private static boolean sameIcon(Activity activity, int id, int res) {
        Drawable shown = ((ImageView) activity.findViewById(id)).getDrawable();
        return shown.getConstantState() == ContextCompat.getDrawable(activity, res).getConstantState();
    }
}

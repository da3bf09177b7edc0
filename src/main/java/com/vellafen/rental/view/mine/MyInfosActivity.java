/*
 * Runs the profile editing screen: it sets the header, responds to taps on the avatar, identity,
 * gender, birthday and area rows, and shows each chosen value straight in the bound views. Picking
 * an avatar takes two steps. A tap asks for storage read and write permissions and opens the image
 * picker with request code 333 once they are granted. onActivityResult then loads the returned
 * compressed image into the avatar and keeps its path. Gender, birthday and area choices live only
 * in view state (colours, icons and text) and are not copied into fields.
 */
package com.vellafen.rental.view.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.utils.ImagePickerUtils;
import com.vellafen.rental.utils.ImageloaderUtil;
import com.vellafen.rental.utils.OptionsPickerViewUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import org.raphets.roundimageview.RoundImageView;

import java.util.List;

public class MyInfosActivity extends XActivity {

    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Compressed path of the last avatar picked, set in onActivityResult after a RESULT_OK reply
     * to request 333; it stays null until an image is picked.
     */
    private String iPath;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Fixed header title ("My profile"); nothing here reads incoming intent data.
        tvHeader.setText("我的资料");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_infos;
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen; its behaviour sits in the click handler and
        // onActivityResult.
        return null;
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError netError) {

    }

    @OnClick({R.id.backBtn, R.id.tv_idcard, R.id.ll_man, R.id.ll_woman, R.id.tv_birthday, R.id.tv_area, R.id.iv_avatar, R.id.btn_save})
    public void onViewClicked(View view) {
        // One handler serves every id listed in @OnClick; the tapped view's id picks the branch.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.iv_avatar:
                // requestEach emits one Permission per requested permission; distinct lets the
                // first grant and the first denial through, so the picker opens at most once.
                getRxPermissions().requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .distinct(GRANTED)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // If permission is denied, a toast asks the user to allow it in
                                // settings, and the picker is not opened.
                                if (permission.granted) {
                                    // 333 is the request code handled in onActivityResult
                                    ImagePickerUtils.callImageSelect(MyInfosActivity.this, true, true, 333);
                                } else {
                                    RxToast.showToast("请在设置中允许该权限");
                                }
                            }
                        });
                break;
            case R.id.tv_idcard:
                // Opens the identity verification screen with no extras and without waiting for a
                // result.
                Router.newIntent(this).to(IdentityAuthActivity.class).launch();
                break;
            case R.id.ll_man:
                // Gender works as a two-way toggle. The tapped option gets black_32 text and the
                // img_select icon, and the other gets gray_96 and img_unselect, so after any tap
                // exactly one looks selected. Tapping the option that is already selected just
                // applies the same settings again.
                tvMan.setTextColor(getResources().getColor(R.color.black_32));
                tvWoman.setTextColor(getResources().getColor(R.color.gray_96));
                ivMan.setImageResource(R.mipmap.img_select);
                ivWoman.setImageResource(R.mipmap.img_unselect);
                break;
            case R.id.ll_woman:
                tvWoman.setTextColor(getResources().getColor(R.color.black_32));
                tvMan.setTextColor(getResources().getColor(R.color.gray_96));
                ivMan.setImageResource(R.mipmap.img_unselect);
                ivWoman.setImageResource(R.mipmap.img_select);
                break;
            case R.id.tv_birthday:
                // The picker returns the chosen date as a ready string, which replaces the
                // birthday text unchanged; the position callback is not used.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String date) {
                        tvBirthday.setText(date);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }
                });
                break;
            case R.id.tv_area:
                // Uses the same callback shape as the birthday picker, but here the returned
                // string is the chosen area text.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showCityPickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String date) {
                        tvArea.setText(date);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the avatar and iPath
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                case 333:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used; any further items in the list are
                    // ignored.
                    LocalMedia localMedia = selectList.get(0);
                    // The compressed file, not the original, is both shown and remembered, so
                    // iPath matches the image displayed.
                    ImageloaderUtil.loadIamge(this, ivAvatar, localMedia.getCompressPath());
                    iPath = localMedia.getCompressPath();
                    break;
            }
        }
    }
}

/*
 * Collects a user's identity details: text fields, a birthday from a date picker, a gender chosen
 * by toggling two rows, and photos of the front and back of an ID card. Each photo pick first
 * requests storage permissions, then opens an image picker. The result comes back through
 * onActivityResult, where request code 555 means front and 666 means back; the compressed image is
 * shown and its path stored. The commit button opens the success screen and closes this one
 * without reading the entered fields.
 */
package com.vellafen.rental.view.mine;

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

import java.util.List;

public class IdentityAuthActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_use_date)
    TextView tvUseDate;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card_no)
    EditText etCardNo;
    @BindView(R.id.et_nation)
    EditText etNation;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_organization)
    EditText etOrganization;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_reverse)
    ImageView ivReverse;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.tv_reverse)
    TextView tvReverse;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.tv_note)
    TextView tvNote;
    /**
     * Compressed-image path of the front photo. Null until a pick returns with code 555.
     */
    private String ipathFront;
    /**
     * Compressed-image path of the back photo. Null until a pick returns with code 666.
     */
    private String ipathReverse;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("身份信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_identity_auth;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError error) {

    }


    @OnClick({ R.id.backBtn, R.id.tv_birthday, R.id.ll_man, R.id.ll_woman, R.id.ll_front, R.id
            .ll_reverse, R.id.tv_use_date, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            // Finishing here means Back from the success screen cannot return to this form.
            case R.id.btn_commit:
                Router.newIntent(this).to(IdentityAuthSuccessActivity.class).launch();
                finish();
                break;
            case R.id.tv_birthday:
                // The picker's formatted date string goes straight into the birthday text. The
                // position callback is left empty.
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(this, new OptionsPickerViewUtils
                        .OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String data) {
                        tvBirthday.setText(data);
                    }

                    @Override
                    public void opPickItemSelectedOpsition(int selectedPosition) {

                    }
                });
                break;
            case R.id.ll_front:
                // requestEach emits one Permission for each name requested; distinct lets the
                // first grant and the first denial through, so the picker opens at most once.
                getRxPermissions().requestEach("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .distinct(GRANTED)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    // Request code 555 routes the picker result to the front-photo
                                    // branch of onActivityResult.
                                    ImagePickerUtils.callIdCardSelect(IdentityAuthActivity.this, true,555);
                            }else {
                                  RxToast.showToast("请在设置中允许该权限");
                            }
                            }
                        });

                break;
            case R.id.ll_reverse:
                // Same permission flow as the front photo, but with request code 666 so the result
                // fills the back photo.
                getRxPermissions().requestEach("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                        .distinct(GRANTED)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    ImagePickerUtils.callIdCardSelect(IdentityAuthActivity.this, true,666);
                                }else {
                                    RxToast.showToast("请在设置中允许该权限");
                                }
                            }
                        });
                break;
            // Gender exists only as view styling, with no field behind it. Each tap restyles both
            // rows, so after any tap exactly one row looks selected.
            case R.id.ll_man:
                tvMan.setTextColor(getResources().getColor(R.color.black_32));
                tvWoman.setTextColor(getResources().getColor(R.color.gray_96));
                ivMan.setImageResource(R.mipmap.img_select);
                ivWoman.setImageResource(R.mipmap.img_unselect);
                break;
            case R.id.ll_woman:
                tvWoman.setTextColor(getResources().getColor(R.color.black_32));
                tvMan.setTextColor(getResources().getColor(R.color.gray_96));
                ivWoman.setImageResource(R.mipmap.img_select);
                ivMan.setImageResource(R.mipmap.img_unselect);
                break;
        }
    }
    /**
     * Only RESULT_OK replies are handled. A cancelled pick or any other request code leaves both
     * images and paths as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择结果回调

            if (resultCode == RESULT_OK) {
                switch (requestCode) {

                    case 555:
                        // Takes the first item of the picker's selection. Its compressed path is
                        // used both to display the image and as the stored front path.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        LocalMedia media = selectList.get(0);
                        ImageloaderUtil.loadIamge(this,ivFront,media.getCompressPath());
                        ipathFront = media.getCompressPath();
                        break;
                    case 666:
                        // Mirrors the front branch for the back photo, filling ivReverse and
                        // ipathReverse.
                        List<LocalMedia> selectLists = PictureSelector.obtainMultipleResult(data);
                        LocalMedia medias = selectLists.get(0);
                        ImageloaderUtil.loadIamge(this,ivReverse,medias.getCompressPath());
                        ipathReverse = medias.getCompressPath();
                        break;
                }
            }


    }

}
